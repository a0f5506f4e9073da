/*
 * Collects the cars, wash location and time slot for a car-wash booking, then asks the server for
 * membership pricing and passes everything to DetailsChargesUI. initData reads the services picked
 * on the previous screen and starts two requests that preselect the user's default cars and
 * default location. The user can add cars or change the location through MyCarUI and
 * MyCarLocationUI, whose picks come back in onActivityResult. A time slot is picked in
 * ChooseTimeDialog and checked by timeAvailable, and only then is it copied into chooseDay and
 * deatilTime. The next button checks the car list and the location and time labels before
 * membershipPrice sends the order data on.
 */
package com.jalratra.beautifulcarwash.activity.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.vip.MyCarLocationUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarUI;
import com.jalratra.beautifulcarwash.adapter.ChooseCarListAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.MembershipPriceBean;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;
import com.jalratra.beautifulcarwash.bean.MyLocationListBean;
import com.jalratra.beautifulcarwash.bean.ServiceListBean;
import com.jalratra.beautifulcarwash.dialog.ChooseTimeDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyListView;
import com.yanzhenjie.sofia.Sofia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单
 */

public class MakeAppointmentUI extends BaseActivity implements View.OnClickListener {
    private TextView tv_place_next, tv_choose_time, tv_location_name, tv_location, tv_service;
    private MyListView mlv_choose_car;
    private ImageView iv_add_car;
    private LinearLayout ll_choose_location, ll_choose_time;
    private List<MyCarListBean.DataBean> carList;
    /**
     * Ids, as strings, of the services checked on the previous screen; sent as goods_id[] for
     * pricing and forwarded to DetailsChargesUI.
     */
    private List<String> serviceList;
    private ChooseCarListAdapter chooseCarListAdapter;
    // deatilTime and chooseDay hold the time the server accepted; pickTime is the slot last picked
    // in the dialog, not yet checked.
    private String deatilTime = "", pickTime = "";
    /**
     * A new dialog is built on each chooseTime call; the field lets the submit callback dismiss
     * it.
     */
    private ChooseTimeDialog dialog;
    /**
     * addressId stays 0 until getLocation or onActivityResult sets a location, and onSubmit treats
     * 0 as no location. chooseDay is the day value the dialog reported for the last slot the
     * server accepted.
     */
    private int addressId, chooseDay;
    /**
     * Last location set either from the server default or from MyCarLocationUI; whichever of the
     * two callbacks runs later wins.
     */
    private MyLocationListBean.DataBean chosenLocation;

    @Override
    protected int initLayout() {
        return R.layout.activity_make_appointment;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("预约设置");
        carList = new ArrayList<>();
        serviceList = new ArrayList<>();
        tv_place_next = (TextView) findViewById(R.id.tv_place_next);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_service = (TextView) findViewById(R.id.tv_service);

        iv_add_car = (ImageView) findViewById(R.id.iv_add_car);
        mlv_choose_car = (MyListView) findViewById(R.id.mlv_choose_car);
        ll_choose_location = (LinearLayout) findViewById(R.id.ll_choose_location);
        ll_choose_time = (LinearLayout) findViewById(R.id.ll_choose_time);
        chooseCarListAdapter = new ChooseCarListAdapter(mContext, carList, R.layout.item_choose_car);
    }

    @Override
    protected void initData() {
        String serviceNames = "";
        // Expects the "service" extra from PlaceFragment: the full service list, of which only
        // checked entries are kept, names for display and ids for the pricing request.
        List<ServiceListBean.DataBean> services = (List<ServiceListBean.DataBean>) getIntent().getSerializableExtra("service");
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).isCheck()) {
                serviceNames += services.get(i).getName() + "   |   ";
                serviceList.add(String.valueOf(services.get(i).getId()));
            }
        }
        // The guard keeps substring from getting a negative end index when nothing was checked.
        // Cutting four characters drops the last pipe and the three spaces after it, so "Wash   |
        // " becomes "Wash   ".
        if (!serviceNames.isEmpty()) {
            serviceNames = serviceNames.substring(0, serviceNames.length() - 4);
        }
        tv_service.setText(serviceNames);
        mlv_choose_car.setAdapter(chooseCarListAdapter);
        tv_place_next.setOnClickListener(this);
        iv_add_car.setOnClickListener(this);
        ll_choose_location.setOnClickListener(this);
        ll_choose_time.setOnClickListener(this);
        // Both loads run asynchronously; their callbacks fill the adapter and the location labels
        // later, so nothing here waits for them.
        getMyCarList();
        getLocation();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 1001 pairs with the car branch of onActivityResult, which only accepts
            // result code 101.
            case R.id.iv_add_car://添加车辆
                Intent carIntent = new Intent(mContext, MyCarUI.class);
                carIntent.putExtra("type", 1);
                startActivityForResult(carIntent, 1001);
                break;
            case R.id.ll_choose_location://选择位置
                Intent locationIntent = new Intent(mContext, MyCarLocationUI.class);
                locationIntent.putExtra("type", 1);
                startActivityForResult(locationIntent, 1004);
                break;
            case R.id.ll_choose_time://选择时间
                chooseTime();
                break;
            case R.id.tv_place_next://确定下一步
                // Checks run in the order car, location, time, and only the first failure is
                // shown. The location and time checks compare the labels with their placeholder
                // text, so they pass only after getLocation, onActivityResult or timeAvailable has
                // replaced that text.
                if (chooseCarListAdapter.getData().size() == 0) {
                    ToastUtils.showShort("请选择车辆");
                } else if (tv_location_name.getText().toString().trim().equals("请告诉我们爱车的位置")) {
                    ToastUtils.showShort("请选择地址");
                } else if (tv_choose_time.getText().toString().trim().equals("现在/预约时间")) {
                    ToastUtils.showShort("请选择时间");
                } else {
                    membershipPrice();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode-->" + requestCode + "   resultCode-->" + resultCode);
        if (requestCode == 1001) {//添加爱车
            if (resultCode == 101) {
                MyCarListBean.DataBean bean = (MyCarListBean.DataBean) data.getSerializableExtra("request");
                // Cars are matched by id with equals; a repeat shows a toast and returns, so a car
                // picked twice is not added again.
                for (int i = 0; i < chooseCarListAdapter.getData().size(); i++) {
                    if (chooseCarListAdapter.getData().get(i).getId().equals(bean.getId())) {
                        ToastUtils.showShort("请勿重复添加");
                        return;
                    }
                }
                chooseCarListAdapter.add(bean);
            }
        } else if (requestCode == 1004) {//添加位置
            if (resultCode == 101) {
                // Picking a location replaces any default set by getLocation; the two labels are
                // built the same way there.
                chosenLocation = (MyLocationListBean.DataBean) data.getSerializableExtra("request");
                addressId = chosenLocation.getId();
                tv_location_name.setTextColor(Color.parseColor("#666666"));
                tv_location.setTextColor(Color.parseColor("#666666"));
                tv_location_name.setText(chosenLocation.getName() + " " + chosenLocation.getMobile());
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(chosenLocation.getProvs().getAreaname() + chosenLocation.getCitys().getAreaname() + chosenLocation.getAreas().getAreaname() + chosenLocation.getAddress());
            }
        }
    }

    public void chooseTime() {
        // A new dialog is built on every tap, but pickTime is a field and is not cleared, so
        // submitting without a new pick reuses the previous slot.
        dialog = new ChooseTimeDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.anim_menu_pop);
        dialog.show();
        dialog.setOnWindowItemClickListener(new ChooseTimeDialog.OnWindowItemClickListener() {
            @Override
            public void onSubmit(int day) {
                // An empty pickTime keeps the dialog open. A missing address closes it, because
                // the time check needs car_location_id.
                if (pickTime.isEmpty()) {
                    ToastUtils.showShort("请选择时间");
                } else if (addressId == 0) {
                    ToastUtils.showShort("请选择洗车位置");
                    dialog.dismiss();
                } else {
                    // The service time is the date from MUtils.getCurrentTime(day), a space, the
                    // slot and a seconds suffix. A slot of 14:30 ends the string in " 14:30:00".
                    // Only the success path of timeAvailable writes the slot into deatilTime.
                    timeAvailable(String.valueOf(addressId), MUtils.getCurrentTime(day) + " " + pickTime + ":00", day);
                    dialog.dismiss();
                }
            }

            @Override
            public void chooseTime(String detailTime) {
                pickTime = detailTime;
            }
        });
    }

    public void membershipPrice() {
        // The token goes in the form body, and goods_id[] is added to the URL once per service id.
        PostRequest<MembershipPriceBean> request = OkGo.<MembershipPriceBean>post("https://api.appointment.example/user/order/membership_price")
                .params("token", token)
                .addUrlParams("goods_id[]", serviceList);
        request.execute(new JsonCallback<MembershipPriceBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<MembershipPriceBean> response) {
                MembershipPriceBean priceBean = response.body();
                // A non-zero error code leaves the user on this screen, and this callback takes no
                // other action.
                if (priceBean.getError_code() == 0) {
                    Intent chargesIntent = new Intent(mContext, DetailsChargesUI.class);
                    chargesIntent.putExtra("MembershipPriceBean", priceBean);
                    chargesIntent.putExtra("carList", (Serializable) chooseCarListAdapter.getData());
                    // The time sent on is rebuilt from the accepted chooseDay and deatilTime, not
                    // from pickTime, so a later pick that was never checked is not used.
                    chargesIntent.putExtra("time", MUtils.getSubmitTime(chooseDay) + deatilTime + ":00");
                    chargesIntent.putExtra("addressId", addressId);
                    // The cast holds because serviceList is created as an ArrayList in initView.
                    chargesIntent.putStringArrayListExtra("serviceList", (ArrayList<String>) serviceList);
                    startActivity(chargesIntent);
                }
            }
        });
    }

    public void timeAvailable(String carLocationId, String serviceTime, int day) {
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.appointment.example/user/order/time_available")
                .params("token", token)
                .params("car_location_id", carLocationId)
                .params("service_time", serviceTime);
        request.execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // pickTime is read when the response arrives, so it is the slot current at that
                // moment and not necessarily the one sent.
                if (baseBean.getError_code() == 0) {
                    // The accepted day and slot are stored only on success. On failure the label
                    // and the earlier accepted values stay as they were.
                    chooseDay = day;
                    deatilTime = pickTime;
                    tv_choose_time.setText(MUtils.getShowTime(day) + deatilTime);
                    tv_choose_time.setTextColor(Color.parseColor("#666666"));
                } else {
                    ToastUtils.showShort("请重新选择时间");
                }
            }
        });
    }

    public void getMyCarList() {
        PostRequest<MyCarListBean> request = OkGo.<MyCarListBean>post("https://api.appointment.example/user/car/love_car_list")
                .params("token", token);
        request.execute(new JsonCallback<MyCarListBean>(getActivity(), true, "加载中...") {
            @Override
            public void onSuccess(Response<MyCarListBean> response) {
                MyCarListBean bean = response.body();
                if (bean.getError_code() == 0) {
                    // Only cars flagged defaultX == 1 are preselected. They are added without the
                    // duplicate check that onActivityResult uses.
                    for (MyCarListBean.DataBean dataBean : bean.getData()) {
                        if (dataBean.getDefaultX() == 1) {
                            chooseCarListAdapter.add(dataBean);
                        }
                    }
                }
            }
        });
    }

    public void getLocation() {
        PostRequest<MyLocationListBean> request = OkGo.<MyLocationListBean>post("https://api.appointment.example/user/car/car_location_list")
                .params("token", token);
        request.execute(new JsonCallback<MyLocationListBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<MyLocationListBean> response) {
                MyLocationListBean bean = response.body();
                if (bean.getError_code() == 0) {
                    for (MyLocationListBean.DataBean dataBean : bean.getData()) {
                        // Each default entry overwrites the previous one, so with several defaults
                        // the last in the list is shown. With none, the placeholder label stays
                        // and the next button asks for an address.
                        if (dataBean.getDefaultX() == 1) {
                            chosenLocation = dataBean;
                            addressId = chosenLocation.getId();
                            tv_location_name.setTextColor(Color.parseColor("#666666"));
                            tv_location.setTextColor(Color.parseColor("#666666"));
                            tv_location_name.setText(chosenLocation.getName() + " " + chosenLocation.getMobile());
                            tv_location.setVisibility(View.VISIBLE);
                            tv_location.setText(chosenLocation.getProvs().getAreaname() + chosenLocation.getCitys().getAreaname() + chosenLocation.getAreas().getAreaname() + chosenLocation.getAddress());
                        }
                    }
                }
            }
        });
    }
}
