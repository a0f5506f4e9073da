/*
 * Shows the user's balance and a grid of recharge packages loaded from the server, lets the user
 * pick one, and places a recharge order that is handed on to the payment-type screen. initView
 * builds the package list and its adapter, and initData starts the package request and wires the
 * clicks. The request's success callback fills the shared list and preselects the first package,
 * so rechargeId and rechargePrice always describe the highlighted package. Tapping pay posts that
 * id, and on success starts ChoosePayTypeUI with the returned order id, type 2 and the kept price.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.adapter.RechargeGrideAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.GetOrderIdBean;
import com.jalratra.beautifulcarwash.bean.RechargeBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_total_money;
    private TextView tv_pay_price;
    private TextView tv_go_pay;
    private LinearLayout ll_recharge_list;
    private GridView gv_recharge_list;
    /**
     * Backing list shared with the adapter; it is changed in place (clear/addAll, select flags)
     * and never replaced, so the adapter keeps seeing the current items.
     */
    private List<RechargeBean.DataBean.ListBean> rechargeList;
    private RechargeGrideAdapter rechargeGrideAdapter;
    /**
     * Price and id of the selected package, set by the preselection after loading or by a grid
     * tap; rechargeId keeps its default 0 until one of these runs, and 0 is what pay would then
     * send.
     */
    private String rechargePrice;
    private int rechargeId;

    @Override
    protected int initLayout() {
        return R.layout.activity_account_recharge;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("账户充值");
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
        ll_recharge_list = (LinearLayout) findViewById(R.id.ll_recharge_list);
        gv_recharge_list = (GridView) findViewById(R.id.gv_recharge_list);
        rechargeList = new ArrayList<>();
        // The adapter receives the same list reference that rechargeList() later fills, which is
        // why notifyDataSetChanged is enough to show the loaded packages.
        rechargeGrideAdapter = new RechargeGrideAdapter(mContext, rechargeList, R.layout.item_recharge_gride);
    }

    @Override
    protected void initData() {
        // The request runs asynchronously, so the adapter is attached while the list is still
        // empty and is refreshed from the callback.
        rechargeList();
        gv_recharge_list.setAdapter(rechargeGrideAdapter);
        ll_recharge_list.setOnClickListener(this);
        tv_go_pay.setOnClickListener(this);
        gv_recharge_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared first so only the tapped package stays
                // highlighted.
                for (int i = 0; i < rechargeList.size(); i++) {
                    rechargeList.get(i).setSelect(false);
                }
                rechargeList.get(position).setSelect(true);
                rechargeId = rechargeList.get(position).getId();
                rechargePrice = rechargeList.get(position).getSet_meal_price();
                tv_pay_price.setText("¥" + rechargeList.get(position).getSet_meal_price());
                // Passing the adapter its own list back redraws the cells with the new selection
                // flags.
                rechargeGrideAdapter.replaceAll(rechargeList);
            }
        });
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * 描述:获取充值套餐列表
     **/
    public void rechargeList() {
        PostRequest<RechargeBean> rechargeBeanPostRequest = OkGo.<RechargeBean>post("https://api.backend.example/user/recharge/list")
                .params("token", token);
        rechargeBeanPostRequest.execute(new JsonCallback<RechargeBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<RechargeBean> response) {
                RechargeBean rechargeBean = response.body();
                // error_code 0 means success; any other code only shows a toast and leaves the
                // list, balance and selection as they were.
                if (rechargeBean.getError_code() == 0) {
                    tv_total_money.setText("¥" + rechargeBean.getData().getUser().getBalance());
                    rechargeList.clear();
                    rechargeList.addAll(rechargeBean.getData().getList());
                    // With an empty package list nothing is preselected and the price label keeps
                    // its previous text.
                    if (rechargeList.size() > 0) {
                        rechargePrice = rechargeList.get(0).getSet_meal_price();
                        rechargeId = rechargeList.get(0).getId();
                        rechargeList.get(0).setSelect(true);
                        tv_pay_price.setText("¥" + rechargeBean.getData().getList().get(0).getSet_meal_price());
                    }
                    rechargeGrideAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("验证码获取失败，请重试");
                }
            }
        });
    }

    /**
     * 描述:下单充值
     * 参数
     * token	user
     * rechargePackage_id	charge package id
     **/
    public void orderRecharge(int rechargeId) {
        PostRequest<GetOrderIdBean> getOrderIdBeanPostRequest = OkGo.<GetOrderIdBean>post("https://api.backend.example/user/recharge/order_recharge")
                .params("token", token)
                .params("rechargePackage_id", rechargeId);
        getOrderIdBeanPostRequest.execute(new JsonCallback<GetOrderIdBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<GetOrderIdBean> response) {
                GetOrderIdBean orderIdBean = response.body();
                if (orderIdBean.getError_code() == 0) {
                    Intent intent = new Intent(mContext, ChoosePayTypeUI.class);
                    // totalMoney comes from the locally kept rechargePrice, not from the order
                    // response; type 2 tells the payment screen this order is a recharge.
                    intent.putExtra("orderId", orderIdBean.getData());
                    intent.putExtra("type", 2);
                    intent.putExtra("totalMoney", rechargePrice);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("下单失败，请重试");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // ll_recharge_list opens the transaction history screen; tv_go_pay orders the currently
        // selected package.
        switch (view.getId()) {
            case R.id.ll_recharge_list://充值记录
                Intent intent = new Intent(mContext, TradingFlowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_go_pay://充值
                orderRecharge(rechargeId);
                break;
        }
    }
}
