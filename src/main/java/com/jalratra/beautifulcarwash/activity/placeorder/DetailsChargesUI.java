/*
 * Shows the charge breakdown for a car wash order, lets the user offset it with points and account
 * balance, and submits the order. The launching screen passes the address id, service time,
 * service ids, selected cars and a membership price bean as intent extras. initView reads these,
 * and initData wires up the list and listeners and then fetches the user's points and balance.
 * Each fetch rebuilds the base total in showPrice and then applies the checked deductions in
 * setPrice; the two methods share totalPrice and lastPrice. Tapping commit sends the order with
 * one flag per deduction box and opens either the payment screen or a success screen.
 */
package com.jalratra.beautifulcarwash.activity.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.PlaceOrderServerAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.CommitOrderBean;
import com.jalratra.beautifulcarwash.bean.MembershipPriceBean;
import com.jalratra.beautifulcarwash.bean.MyAvailableBean;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.CountUtils;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyListView;
import com.yanzhenjie.sofia.Sofia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailsChargesUI extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private MyListView mlv_place_service;
    private PlaceOrderServerAdapter placeOrderServerAdapter;
    private TextView tv_details_privileges;
    private TextView tv_commit;
    private TextView tv_integral;
    private TextView tv_balance;
    private TextView tv_total_prive;
    private TextView tv_defferent_price;
    private TextView tv_deduction;
    private CheckBox cb_integral;
    private CheckBox cb_balance;
    private EditText et_location;
    private EditText et_message;
    private List<MyCarListBean.DataBean> carList;
    private List<String> serviceList;
    private List<String> carIdList;
    private int addressId;
    private String time;
    private double integral;//积分
    private double balance;//余额
    /**
     * Sum of every car's total price in the adapter, set by showPrice and used as the base for the
     * points deduction.
     */
    private double totalPrice;
    /**
     * Amount still owed after deductions; showPrice resets it to totalPrice and setPrice lowers
     * it.
     */
    private double lastPrice;
    private MembershipPriceBean membershipPriceBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_details_charges;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("费用明细");
        // Is -1 when the extra is absent; it is sent unchanged as car_location_id.
        addressId = getIntent().getIntExtra("addressId", -1);
        time = getIntent().getStringExtra("time");
        serviceList = getIntent().getStringArrayListExtra("serviceList");
        // carList must be present because the loop below dereferences it; its ids, in list order,
        // become the love_car_id[] values.
        carList = (List<MyCarListBean.DataBean>) getIntent().getSerializableExtra("carList");
        membershipPriceBean = (MembershipPriceBean) getIntent().getSerializableExtra("MembershipPriceBean");
        carIdList = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            carIdList.add(carList.get(i).getId());
        }
        placeOrderServerAdapter = new PlaceOrderServerAdapter(mContext, carList, R.layout.item_place_order_service);
        mlv_place_service = findViewById(R.id.mlv_place_service);
        tv_details_privileges = findViewById(R.id.tv_details_privileges);
        tv_commit = findViewById(R.id.tv_commit);
        tv_integral = findViewById(R.id.tv_integral);
        tv_balance = findViewById(R.id.tv_balance);
        tv_total_prive = findViewById(R.id.tv_total_prive);
        tv_defferent_price = findViewById(R.id.tv_defferent_price);
        tv_deduction = findViewById(R.id.tv_deduction);
        et_location = findViewById(R.id.et_location);
        et_message = findViewById(R.id.et_message);
        cb_integral = findViewById(R.id.cb_integral);
        cb_balance = findViewById(R.id.cb_balance);
    }

    @Override
    protected void initData() {
        // ORing in the underline flag keeps the paint's existing flags.
        tv_details_privileges.getPaint().setFlags(tv_details_privileges.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        placeOrderServerAdapter.setDetailList(membershipPriceBean.getData());
        mlv_place_service.setAdapter(placeOrderServerAdapter);

        tv_commit.setOnClickListener(this);
        cb_integral.setOnCheckedChangeListener(this);
        cb_balance.setOnCheckedChangeListener(this);

        // Totals are first computed when this request returns.
        getMyAvailable();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                String parked_position = et_location.getText().toString().trim();
                String user_message = et_message.getText().toString().trim();
                String integralS;
                String balanceS;
                // 1 means apply the deduction and 2 means do not; the server receives these as the
                // integral and balance parameters.
                if (cb_integral.isChecked()) {
                    integralS = "1";
                } else {
                    integralS = "2";
                }

                if (cb_balance.isChecked()) {
                    balanceS = "1";
                } else {
                    balanceS = "2";
                }

                commitOrder(serviceList, carIdList, String.valueOf(addressId), time, parked_position, user_message, integralS, balanceS);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's points and balance, then rebuilds the price display from scratch.
     * showPrice resets lastPrice to the full total before setPrice applies whichever boxes are
     * checked. That is why every checkbox change calls this method again instead of adjusting the
     * current figures.
     */
    public void getMyAvailable() {
        OkGo.<MyAvailableBean>post("https://carwash-api.example/user/order/my_available")
                .params("token", token)
                .execute(new JsonCallback<MyAvailableBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<MyAvailableBean> response) {
                        MyAvailableBean myAvailableBean = response.body();
                        if (0 == myAvailableBean.getError_code()) {
                            integral = Double.valueOf(myAvailableBean.getData().getIntegral());
                            balance = Double.valueOf(myAvailableBean.getData().getBalance());
                            showPrice();
                            tv_balance.setText(myAvailableBean.getData().getBalance());
                            tv_integral.setText(MUtils.subZeroAndDot(String.valueOf(myAvailableBean.getData().getIntegral())));
                            // Deduction is shown at 100 points per currency unit; for example,
                            // 2500 points display as 25 after MUtils.doubleZero.
                            if (0 == Double.valueOf(myAvailableBean.getData().getIntegral())) {
                                tv_deduction.setText("0.00");
                            } else {
                                tv_deduction.setText(MUtils.doubleZero((Double.valueOf(myAvailableBean.getData().getIntegral()) / 100)));
                            }
                        }
                        // Runs even when error_code is nonzero, using the points, balance and
                        // lastPrice left from the previous successful fetch.
                        setPrice();
                    }
                });
    }

    /**
     * Adds goods_id[] and love_car_id[] as repeated URL parameters, one per list entry. On status
     * 1 it opens ChoosePayTypeUI with the order id and the total currently displayed, which is the
     * amount after deductions, and closes this screen. Any other status opens PaySuccessUI without
     * finishing this screen.
     */
    public void commitOrder(List<String> goods_id, List<String> love_car_id, String car_location_id, String service_time, String parked_position, String user_message, String integral, String balance) {
        OkGo.<CommitOrderBean>post("https://carwash-api.example/user/order/reservation_setting")
                .params("token", token)
                .addUrlParams("goods_id[]", goods_id)
                .addUrlParams("love_car_id[]", love_car_id)
                .params("car_location_id", car_location_id)
                .params("service_time", service_time)
                .params("parked_position", parked_position)
                .params("user_message", user_message)
                .params("integral", integral)
                .params("balance", balance)
                .execute(new JsonCallback<CommitOrderBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<CommitOrderBean> response) {
                        CommitOrderBean commitOrderBean = response.body();
                        if (0 == commitOrderBean.getError_code()) {
                            if (1 == commitOrderBean.getData().getStatus()) {
                                Intent intent = new Intent(mContext, ChoosePayTypeUI.class);
                                intent.putExtra("orderId", commitOrderBean.getData().getOrder_id());
                                intent.putExtra("totalMoney", tv_total_prive.getText().toString().trim());
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(mContext, PaySuccessUI.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * A box cannot stay checked when its amount is zero: a toast explains why and the box is
     * unchecked. Otherwise both checking and unchecking trigger a fresh fetch that rebuilds every
     * price text.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_integral:
                if (0 == integral) {
                    ToastUtils.showShort("积分为0，不可抵扣");
                    cb_integral.setChecked(false);
                } else {
                    getMyAvailable();
                }
                break;
            case R.id.cb_balance:
                if (0 == balance) {
                    ToastUtils.showShort("余额为0，不可抵扣");
                    cb_balance.setChecked(false);
                } else {
                    getMyAvailable();
                }
                break;
        }
    }

    /**
     * Adds up each adapter item's total price and membership saving as BigDecimal and shows both
     * sums. It also sets totalPrice and resets lastPrice, so setPrice must run afterwards to apply
     * the deductions again.
     */
    public void showPrice() {
        List<MyCarListBean.DataBean> items = placeOrderServerAdapter.getData();
        BigDecimal price_total = new BigDecimal(0);
        BigDecimal defferent_price_total = new BigDecimal(0);
        for (int i = 0; i < items.size(); i++) {
            BigDecimal price = new BigDecimal(items.get(i).getTotalPrice());
            BigDecimal differentPrice = new BigDecimal(items.get(i).getTotalDefferentPrice());
            defferent_price_total = defferent_price_total.add(differentPrice);
            price_total = price_total.add(price);
        }
        totalPrice = Double.valueOf(price_total.toString());
        lastPrice = totalPrice;
        tv_total_prive.setText(price_total.toString());
        tv_defferent_price.setText("会员为本单节省\u00a5" + defferent_price_total.toString());
    }

    /**
     * Applies points first and then balance to lastPrice. When neither box is checked it leaves
     * the texts set by showPrice and the fetch untouched.
     */
    public void setPrice() {
        if (cb_integral.isChecked() || cb_balance.isChecked()) {
            if (cb_integral.isChecked()) {
                // Points cover the whole order once they reach totalPrice × 100. For example, a
                // total of 30 needs 3000 points; with 5000 points the points text shows 3000, the
                // deduction shows 30, and nothing is owed or taken from the balance.
                if (integral >= (totalPrice * 100)) {
                    tv_integral.setText(MUtils.subZeroAndDot(totalPrice * 100 + ""));
                    tv_deduction.setText(MUtils.doubleZero(totalPrice));
                    tv_total_prive.setText("0.00");
                    tv_balance.setText("0.00");
                    lastPrice = 0.00;
                } else {
                    // Partial cover: a total of 30 with 1000 points leaves 30 − 10 = 20.
                    lastPrice = CountUtils.sub(totalPrice, CountUtils.div(integral, 100.00, 2));
                    tv_total_prive.setText(MUtils.doubleZero(lastPrice));
                }
            } else {
                // With points unchecked, lastPrice still equals totalPrice from showPrice, so the
                // full total is shown before the balance step.
                tv_total_prive.setText(MUtils.doubleZero(lastPrice));
            }

            if (cb_balance.isChecked()) {
                // The balance covers what remains. Continuing the example, a balance of 50 against
                // 20 owed shows 20 taken from the balance and 0.00 owed, while lastPrice itself
                // keeps the value 20.
                if (balance >= lastPrice) {
                    // The literal "0.00" written by the full-points branch signals that nothing
                    // was left for the balance to pay.
                    if ("0.00".equals(tv_total_prive.getText().toString().trim())) {
                        tv_balance.setText("0.00");
                    } else {
                        tv_balance.setText(MUtils.doubleZero(lastPrice));
                        tv_total_prive.setText("0.00");
                    }
                } else {
                    // The balance is too small: for example, 20 owed with a balance of 5 leaves
                    // 15, shown as the total.
                    lastPrice = CountUtils.sub(lastPrice, balance);
                    tv_total_prive.setText(MUtils.doubleZero(lastPrice));
                }
            } else {
                // Keeps a zero total set by the full-points branch; otherwise it rewrites the
                // remaining amount.
                if (!"0.00".equals(tv_total_prive.getText().toString().trim())) {
                    tv_total_prive.setText(MUtils.doubleZero(lastPrice));
                }
            }
        }
    }
}
