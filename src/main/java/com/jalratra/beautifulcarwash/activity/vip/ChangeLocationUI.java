/*
 * Lets the user edit a saved service address. On start it loads the record whose id came in the
 * intent, fills the name, mobile and detail fields, and keeps the province, city, area and region
 * ids in fields. Tapping the region row opens a dialog at the bottom of the screen. The dialog
 * steps through province, city and area, and each level is loaded by getProvince from its own
 * endpoint; chooseType codes 1005, 1006 and 1007 mark the current level. Saving needs the three
 * text fields to be non-empty. It sends the dialog's ids if the dialog holds a province id,
 * otherwise the ids loaded with the record, and a successful edit closes the screen.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.bean.GetProvBean;
import com.jalratra.beautifulcarwash.bean.LocationDetailBean;
import com.jalratra.beautifulcarwash.dialog.ChooseLocationDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

/**
 * @Description: 添加位置.
 */

public class ChangeLocationUI extends BaseActivity implements View.OnClickListener {


    private TextView tv_save_location;

    /**
     * Shows the chosen "province city area" text; set from the loaded record and again when the
     * dialog is confirmed.
     */
    private TextView tv_city_location;

    private LinearLayout ll_choose_location;

    private EditText et_name;

    private EditText et_mobile;

    private EditText et_detail_location;

    /**
     * Record id from the intent extra "locationId", or -1 when the extra is absent; sent as
     * car_location_id by both the detail and the edit request.
     */
    private int locationId;

    /**
     * Created once in initView and reused for every opening; chooseLocation replaces its listener
     * each time the region row is tapped.
     */
    private ChooseLocationDialog dialog;

    /**
     * Filled only by a successful detail response and used on save only when the dialog holds no
     * province id; until that response arrives they are null.
     */
    private String provId, cityId, areaId, regionId;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_location;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("添加位置");
        locationId = getIntent().getIntExtra("locationId", -1);
        // Built here so that initData can configure its window before it is first shown.
        dialog = new ChooseLocationDialog(mContext, R.style.MyDialog);
        ll_choose_location = (LinearLayout) findViewById(R.id.ll_choose_location);
        tv_save_location = (TextView) findViewById(R.id.tv_save_location);
        tv_city_location = (TextView) findViewById(R.id.tv_city_location);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_detail_location = (EditText) findViewById(R.id.et_detail_location);
    }

    @Override
    protected void initData() {
        dialog.setCanceledOnTouchOutside(true);
        // Anchors the dialog to the bottom of the screen with the pop-up animation; this is set
        // once, before any show() call.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        ll_choose_location.setOnClickListener(this);
        tv_save_location.setOnClickListener(this);
        // Asynchronous: the form and the fallback ids are filled only when the response comes
        // back.
        carLocationDetail(String.valueOf(locationId));
        tv_save_location.setText("保存");
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_location:
                // chooseLocation installs the listener and shows the dialog, then the province
                // list is requested with empty filters. clear() runs in this handler, and the list
                // set by the callback arrives afterwards.
                chooseLocation();
                getProvince("https://api.carwash.example/user/car/prov", "", "");
                dialog.clear();
                break;
            case R.id.tv_save_location:
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String detailLocation = et_detail_location.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入手机号");
                } else if (TextUtils.isEmpty(detailLocation)) {
                    ToastUtils.showShort("请输入详细地址");
                } else {
                    // An empty province id in the dialog means no region was picked there, so the
                    // ids loaded with the record are sent instead.
                    if (TextUtils.isEmpty(dialog.getProvId())) {
                        carLocationEdit(name, mobile, provId, cityId, areaId, detailLocation, regionId);
                    } else {
                        carLocationEdit(name, mobile, dialog.getProvId(),
                                dialog.getCityId(), dialog.getAreaId(), detailLocation, dialog.getRegion_id());
                    }
                }
                break;
        }
    }

    //省市区
    public void getProvince(String url, String prov, String city) {
        OkGo.<GetProvBean>post(url)
                .params("token", token)
                .params("prov", prov)
                .params("city", city)
                .execute(new JsonCallback<GetProvBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GetProvBean> response) {
                        GetProvBean getProvBean = response.body();
                        if (getProvBean.getError_code() == 0) {
                            dialog.setList(getProvBean.getData());
                        } else {
                            ToastUtils.showShort(getProvBean.getMsg());
                        }
                    }
                });
    }

    //获取位置详情
    public void carLocationDetail(String car_location_id) {
        // On error_code 0 it stores the region ids for the save fallback and fills the form; other
        // codes are ignored without a message.
        OkGo.<LocationDetailBean>post("https://api.carwash.example/user/car/car_location_detail")
                .params("token", token)
                .params("car_location_id", car_location_id)
                .execute(new JsonCallback<LocationDetailBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<LocationDetailBean> response) {
                        LocationDetailBean locationDetailBean = response.body();
                        if (locationDetailBean.getError_code() == 0) {
                            provId = locationDetailBean.getData().getProvs().getId();
                            cityId = locationDetailBean.getData().getCitys().getId();
                            areaId = locationDetailBean.getData().getAreas().getId();
                            regionId = locationDetailBean.getData().getRegion_id();
                            et_name.setText(locationDetailBean.getData().getName());
                            et_mobile.setText(locationDetailBean.getData().getMobile());
                            et_detail_location.setText(locationDetailBean.getData().getAddress());
                            // Loaded text is drawn in grey #666666; a choice confirmed in the
                            // dialog switches it to the darker #333333.
                            tv_city_location.setTextColor(Color.parseColor("#666666"));
                            // Joins the three names with single spaces, e.g. provs "A", citys "B",
                            // areas "C" give "A B C".
                            tv_city_location.setText(locationDetailBean.getData().getProvs().getAreaname()
                                    + " " + locationDetailBean.getData().getCitys().getAreaname()
                                    + " " + locationDetailBean.getData().getAreas().getAreaname());
                        }
                    }
                });
    }

    //修改位置
    public void carLocationEdit(String name, String mobile, String prov,
                                String city, String area, String address,
                                String region_id) {
        // Posts the edited fields plus locationId as car_location_id; on error_code 0 it shows a
        // success toast and finishes, otherwise it shows the server's message.
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/car_location_edit")
                .params("token", token)
                .params("name", name)
                .params("mobile", mobile)
                .params("prov", prov)
                .params("city", city)
                .params("area", area)
                .params("address", address)
                .params("region_id", region_id)
                .params("car_location_id", locationId)
                .execute(new JsonCallback<AddCarBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort(addCarBean.getMsg());
                        }
                    }
                });
    }

    public void chooseLocation() {
        dialog.setOnWindowItemClickListener(new ChooseLocationDialog.OnWindowItemClickListener() {
            @Override
            public void onDetermine() {
                // Confirm copies the dialog's assembled text onto the label and closes the dialog;
                // the ids stay in the dialog for the save step.
                tv_city_location.setText(dialog.getText());
                tv_city_location.setTextColor(Color.parseColor("#333333"));
                dialog.dismiss();
            }

            @Override
            public void onProv() {
                // Going back to the province level clears all three chosen names before reloading
                // provinces.
                dialog.setProv("");
                dialog.setCity("");
                dialog.setArea("");
                dialog.setChooseType(1005);
                getProvince("https://api.carwash.example/user/car/prov", "", "");
            }

            @Override
            public void onCity() {
                // Going back to the city level keeps the province but clears city and area, then
                // reloads cities for the dialog's province id.
                dialog.setCity("");
                dialog.setArea("");
                dialog.setChooseType(1006);
                getProvince("https://api.carwash.example/user/car/city", dialog.getProvId(), "");
            }

            @Override
            public void onArea() {
                // Going back to the area level clears only the area and reloads areas filtered by
                // the dialog's city id.
                dialog.setArea("");
                dialog.setChooseType(1007);
                getProvince("https://api.carwash.example/user/car/area", "", dialog.getCityId());
            }

            @Override
            public void onItemClick(GetProvBean.DataBean dataBean, int chooseType) {
                // Each pick records a name, moves to the next level and requests its list: 1005
                // province leads to 1006 city, and 1006 city leads to 1007 area.
                switch (chooseType) {
                    case 1005:
                        dialog.setProv(dataBean.getShortname());
                        dialog.setChooseType(1006);
                        // The city request takes the province id from the picked item's
                        // region_cites entry, not from the dialog.
                        getProvince("https://api.carwash.example/user/car/city", String.valueOf(dataBean.getRegion_cites().getProv()), "");
                        break;
                    case 1006:
                        dialog.setCity(dataBean.getGet_city_name().getAreaname());
                        dialog.setChooseType(1007);
                        getProvince("https://api.carwash.example/user/car/area", "", String.valueOf(dataBean.getCity()));
                        break;
                    case 1007:
                        // The area level ends the chain with no request; the user then confirms
                        // through onDetermine.
                        dialog.setArea(dataBean.getAreaname());
                        break;
                }
            }
        });
        // Shown after the listener is set, so taps in the dialog always reach this listener.
        dialog.show();
    }
}
