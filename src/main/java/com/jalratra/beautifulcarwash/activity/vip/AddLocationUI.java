/*
 * Form for adding a service location: name, mobile, a province/city/area picked through a bottom
 * dialog, and a detailed address, posted to the server; the screen closes on success. One
 * ChooseLocationDialog holds the chosen names and ids, and chooseLocation installs its listener
 * and shows it. Each level reloads through getProvince, whose response replaces the dialog's list.
 * Choose types 1005, 1006 and 1007 mark whether the dialog lists provinces, cities or areas, and
 * picking an item at one level requests the next. Saving checks the fields in order and reads the
 * region ids from the dialog.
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
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.bean.GetProvBean;
import com.jalratra.beautifulcarwash.dialog.ChooseLocationDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

public class AddLocationUI extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_choose_location;
    private TextView tv_save_location;
    private TextView tv_city_location;
    private EditText et_name;
    private EditText et_mobile;

    private EditText et_detail_location;
    /**
     * Created once and kept for the activity's lifetime, so a chosen region stays in the dialog
     * between openings and is read again when saving.
     */
    private ChooseLocationDialog dialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_location;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("添加位置");
        // Built in initView because initData configures its window (bottom gravity, animation)
        // before it is first shown.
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
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        ll_choose_location.setOnClickListener(this);
        tv_save_location.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_location://选择城市
                // The listener is installed and the dialog shown before the province request is
                // queued; clear() then runs at once, while the province list reaches the dialog
                // later through setList in the async callback.
                chooseLocation();
                getProvince("https://api.backend.example/user/car/prov", "", "");
                dialog.clear();
                break;
            case R.id.tv_save_location://保存
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String detailLocation = et_detail_location.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // All three ids must be present, so a selection stopped at province or city level
                // is rejected here.
                if (TextUtils.isEmpty(dialog.getProvId()) || TextUtils.isEmpty(dialog.getCityId()) || TextUtils.isEmpty(dialog.getAreaId())) {
                    ToastUtils.showShort("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(detailLocation)) {
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }
                // region_id is taken from the dialog as is; unlike the other values it is not
                // checked before sending.
                carLocationAdd(name, mobile, dialog.getProvId(), dialog.getCityId(), dialog.getAreaId(), detailLocation, dialog.getRegion_id());
                break;
        }
    }

    /**
     * 描述:获取省市区列表
     **/
    public void getProvince(String url, String prov, String city) {
        PostRequest<GetProvBean> request = OkGo.<GetProvBean>post(url)
                .params("token", token)
                .params("prov", prov)
                .params("city", city);
        request.execute(new JsonCallback<GetProvBean>(getActivity(), true, "加载中...") {
            @Override
            public void onSuccess(Response<GetProvBean> response) {
                GetProvBean provBean = response.body();
                if (provBean.getError_code() == 0) {
                    dialog.setList(provBean.getData());
                } else {
                    ToastUtils.showShort(provBean.getMsg());
                }
            }
        });
    }

    /**
     * 描述:添加位置
     **/
    public void carLocationAdd(String name, String mobile, String prov, String city, String area, String address, String region_id) {
        // On error_code 0 the screen closes via finish(); otherwise the server's message is shown
        // and the form stays filled for another try.
        PostRequest<AddCarBean> request = OkGo.<AddCarBean>post("https://api.backend.example/user/car/car_location_add")
                .params("token", token)
                .params("name", name)
                .params("mobile", mobile)
                .params("prov", prov)
                .params("city", city)
                .params("area", area)
                .params("address", address)
                .params("region_id", region_id);
        request.execute(new JsonCallback<AddCarBean>(getActivity(), true, "加载中...") {
            @Override
            public void onSuccess(Response<AddCarBean> response) {
                AddCarBean addCarBean = response.body();
                if (addCarBean.getError_code() == 0) {
                    ToastUtils.showShort("添加成功");
                    finish();
                } else {
                    ToastUtils.showShort(addCarBean.getMsg());
                }
            }
        });
    }

    /**
     * Called on every tap of the region row, so the listener is replaced each time before the
     * dialog is shown.
     */
    public void chooseLocation() {
        dialog.setOnWindowItemClickListener(new ChooseLocationDialog.OnWindowItemClickListener() {
            @Override
            public void onDetermine() {//确定
                tv_city_location.setText(dialog.getText());
                tv_city_location.setTextColor(Color.parseColor("#333333"));
                dialog.dismiss();
            }

            @Override
            public void onProv() {//选择省份
                // Going back to the province level clears all three names, since a new province
                // invalidates the city and area below it.
                dialog.setProv("");
                dialog.setCity("");
                dialog.setArea("");
                dialog.setChooseType(1005);
                getProvince("https://api.backend.example/user/car/prov", "", "");
            }

            @Override
            public void onCity() {//选择城市
                dialog.setCity("");
                dialog.setArea("");
                dialog.setChooseType(1006);
                // The city list is reloaded for the province id already stored in the dialog.
                getProvince("https://api.backend.example/user/car/city", dialog.getProvId(), "");

            }

            @Override
            public void onArea() {//选择区域
                dialog.setArea("");
                dialog.setChooseType(1007);
                getProvince("https://api.backend.example/user/car/area", "", dialog.getCityId());

            }

            @Override
            public void onItemClick(GetProvBean.DataBean dataBean, int chooseType) {//选择item
                // Example: in state 1005 a tapped province stores its short name, switches to 1006
                // and requests cities for that province's prov value; 1006 does the same for
                // areas; 1007 only records the area name and requests nothing.
                switch (chooseType) {
                    case 1005:
                        dialog.setProv(dataBean.getShortname());
                        dialog.setChooseType(1006);
                        // Appending "" turns the numeric region value into the string parameter
                        // the request expects.
                        getProvince("https://api.backend.example/user/car/city", dataBean.getRegion_cites().getProv() + "", "");
                        break;
                    case 1006:
                        dialog.setCity(dataBean.getGet_city_name().getAreaname());
                        dialog.setChooseType(1007);
                        getProvince("https://api.backend.example/user/car/area", "", dataBean.getCity() + "");
                        break;
                    case 1007:
                        dialog.setArea(dataBean.getAreaname());
                        break;
                }
            }
        });

        dialog.show();
    }
}
