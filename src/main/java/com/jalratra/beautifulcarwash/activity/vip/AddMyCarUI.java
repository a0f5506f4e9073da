/*
 * Form for adding a car: brand, model, colour and plate as text plus a size picked from radio
 * buttons, posted to the server; the screen closes on success. A photo grid is backed by imgList
 * through ChoosePhotoGrideAdapter. Tapping its last cell either removes an image or opens a
 * camera/album dialog, and tapping any other cell removes that image. addCar sends only the text
 * fields and carType.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChoosePhotoGrideAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.dialog.ChoosePhotoDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyGridView;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class AddMyCarUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private MyGridView gridView;
    private EditText et_car_brand;
    private EditText et_car_model;
    private EditText et_car_color;
    private EditText et_car_plate;
    private RadioGroup rg_car_type;
    private TextView tv_save_car;
    private List<String> imgList;
    private ChoosePhotoGrideAdapter choosePhotoGrideAdapter;
    /**
     * Defaults to "1", the value the small-car button maps to; onCheckedChanged overwrites it with
     * "1", "2" or "3" for small, middle and big.
     */
    private String carType = "1";//车型

    @Override
    protected int initLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("添加爱车");
        gridView = (MyGridView) findViewById(R.id.gridView);
        et_car_brand = (EditText) findViewById(R.id.et_car_brand);
        et_car_model = (EditText) findViewById(R.id.et_car_model);
        et_car_color = (EditText) findViewById(R.id.et_car_color);
        et_car_plate = (EditText) findViewById(R.id.et_car_plate);
        rg_car_type = (RadioGroup) findViewById(R.id.rg_car_type);
        tv_save_car = (TextView) findViewById(R.id.tv_save_car);
        imgList = new ArrayList<>();
        choosePhotoGrideAdapter = new ChoosePhotoGrideAdapter(mContext, imgList);
    }

    @Override
    protected void initData() {
        rg_car_type.setOnCheckedChangeListener(this);
        tv_save_car.setOnClickListener(this);
        gridView.setAdapter(choosePhotoGrideAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否是最后一个item
                if (position == parent.getChildCount() - 1) {//是
                    // When four images are held, a tap on the last cell removes the image at that
                    // position instead of opening the picker.
                    if (imgList.size() == 4) {
                        imgList.remove(position);
                        choosePhotoGrideAdapter.setList(imgList);
                    } else {
                        //拍照、相册
                        choosePhoto();
                    }

                } else {//否
                    // Any other cell removes its image, and the adapter is refreshed with the
                    // shortened list.
                    imgList.remove(position);
                    choosePhotoGrideAdapter.setList(imgList);
                }
            }
        });
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * 拍照/相册
     */
    public void choosePhoto() {
        // A new dialog is created on each call; its listener is set right after show, which is
        // still before the user can tap an option.
        ChoosePhotoDialog dialog = new ChoosePhotoDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        dialog.show();
        dialog.setOnWindowItemClickListener(new ChoosePhotoDialog.OnWindowItemClickListener() {
            @Override
            public void onCamera() {//拍照
                dialog.dismiss();
            }

            @Override
            public void onChoosePhoto() {//相册
                dialog.dismiss();
            }
        });
    }

    /**
     * 描述:添加爱車
     **/
    public void addCar(String name, String car_model, String colour, String plate_number, String type) {
        PostRequest<AddCarBean> request = OkGo.<AddCarBean>post("https://api.backend.example/user/car/love_car_add")
                .params("token", token)
                .params("name", name)
                .params("car_model", car_model)
                .params("colour", colour)
                .params("plate_number", plate_number)
                .params("type", type);
        // A non-zero error_code shows a generic failure toast and keeps the form open.
        request.execute(new JsonCallback<AddCarBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<AddCarBean> response) {
                AddCarBean addCarBean = response.body();
                if (addCarBean.getError_code() == 0) {
                    ToastUtils.showShort("添加成功");
                    finish();
                } else {
                    ToastUtils.showShort("添加失败");
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checked id is read back from the group, which matches checkedId; an id outside the
        // three buttons leaves carType unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_small:
                carType = "1";
                break;
            case R.id.rb_middle:
                carType = "2";
                break;
            case R.id.rb_big:
                carType = "3";
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_car://保存
                String brand = et_car_brand.getText().toString().trim();
                String model = et_car_model.getText().toString().trim();
                String color = et_car_color.getText().toString().trim();
                String plate = et_car_plate.getText().toString().trim();
                // Fields are checked in form order and only the first empty one is reported before
                // returning.
                if (TextUtils.isEmpty(brand)) {
                    ToastUtils.showShort("请填写车辆品牌");
                    return;
                }
                if (TextUtils.isEmpty(model)) {
                    ToastUtils.showShort("请填写车辆型号");
                    return;
                }
                if (TextUtils.isEmpty(color)) {
                    ToastUtils.showShort("请填写车辆颜色");
                    return;
                }
                if (TextUtils.isEmpty(plate)) {
                    ToastUtils.showShort("请填写车牌");
                    return;
                }

                // carType is whichever size was last checked, or "1" if the radio group was never
                // touched.
                addCar(brand, model, color, plate, carType);
                break;
        }
    }
}
