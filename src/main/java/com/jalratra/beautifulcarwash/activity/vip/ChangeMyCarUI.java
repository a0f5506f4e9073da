/*
 * Lets the user edit a saved car. carId comes from the intent, and loveCarDetail loads the record
 * into the brand, model, colour and plate fields, checking the radio button that matches type 1, 2
 * or 3. The radio group listener keeps carType in step with the checked button as "1", "2" or "3".
 * Save checks the four fields in order and posts them with carType and carId. A photo grid backed
 * by imgList removes an entry or opens a photo-source dialog when tapped.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChoosePhotoGrideAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AddCarBean;
import com.jalratra.beautifulcarwash.bean.CarDetailBean;
import com.jalratra.beautifulcarwash.dialog.ChoosePhotoDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyGridView;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 添加爱车
 */

public class ChangeMyCarUI extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private EditText et_car_brand;

    private EditText et_car_model;

    private EditText et_car_color;

    private EditText et_car_plate;

    private RadioGroup rg_car_type;

    /**
     * Type code sent on save; "1" (small) until the loaded record or a radio change sets it.
     */
    private String carType = "1";

    private TextView tv_save_car;

    private MyGridView gridView;

    /**
     * Same list instance given to the adapter; each removal is followed by setList so the grid
     * redraws.
     */
    private List<String> imgList;

    private ChoosePhotoGrideAdapter choosePhotoGrideAdapter;

    private RadioButton rb_small, rb_middle, rb_big;

    /**
     * Null when the intent has no "carId" extra; used both to load and to save the record.
     */
    private String carId;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("添加爱车");
        carId = getIntent().getStringExtra("carId");
        gridView = (MyGridView) findViewById(R.id.gridView);
        et_car_brand = (EditText) findViewById(R.id.et_car_brand);
        et_car_model = (EditText) findViewById(R.id.et_car_model);
        et_car_color = (EditText) findViewById(R.id.et_car_color);
        et_car_plate = (EditText) findViewById(R.id.et_car_plate);
        rg_car_type = (RadioGroup) findViewById(R.id.rg_car_type);
        tv_save_car = (TextView) findViewById(R.id.tv_save_car);
        rb_small = (RadioButton) findViewById(R.id.rb_small);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_big = (RadioButton) findViewById(R.id.rb_big);
        imgList = new ArrayList<>();
        // The adapter is built on imgList here, and initData attaches it to the grid.
        choosePhotoGrideAdapter = new ChoosePhotoGrideAdapter(mContext, imgList);
    }

    @Override
    protected void initData() {
        // Runs before the radio listener is registered, but the response arrives later. Its
        // setChecked calls therefore also reach onCheckedChanged, which sets the same carType.
        loveCarDetail(carId);
        rg_car_type.setOnCheckedChangeListener(this);
        tv_save_car.setOnClickListener(this);
        gridView.setAdapter(choosePhotoGrideAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the last grid cell removes it only when the list already holds 4
                // entries; otherwise it opens the photo chooser. Tapping any other cell removes
                // the image at that position.
                if (position == adapterView.getChildCount() - 1) {
                    if (imgList.size() == 4) {
                        imgList.remove(position);
                        choosePhotoGrideAdapter.setList(imgList);
                    } else {
                        choosePhoto();
                    }
                } else {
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

    public void choosePhoto() {
        // A new dialog is built on each call, anchored to the bottom with the pop-up animation;
        // both of its options only dismiss it.
        ChoosePhotoDialog dialog = new ChoosePhotoDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        dialog.show();
        dialog.setOnWindowItemClickListener(new ChoosePhotoDialog.OnWindowItemClickListener() {
            @Override
            public void onCamera() {
                dialog.dismiss();
            }

            @Override
            public void onChoosePhoto() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the edited car with carId as love_car_id. On error_code 0 it shows a success toast and
     * finishes; any other code shows a fixed failure text, not the server's message.
     */
    public void editCar(String name, String car_model, String colour, String plate_number, String type) {
        OkGo.<AddCarBean>post("https://api.carwash.example/user/car/love_car_edit")
                .params("token", token)
                .params("name", name)
                .params("car_model", car_model)
                .params("colour", colour)
                .params("plate_number", plate_number)
                .params("type", type)
                .params("love_car_id", carId)
                .execute(new JsonCallback<AddCarBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<AddCarBean> response) {
                        AddCarBean addCarBean = response.body();
                        if (addCarBean.getError_code() == 0) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort("修改失败");
                        }
                    }
                });
    }

    public void loveCarDetail(String love_car_id) {
        // On error_code 0 it fills the text fields and the type; other codes leave the form empty
        // without a message.
        OkGo.<CarDetailBean>post("https://api.carwash.example/user/car/love_car_detail")
                .params("token", token)
                .params("love_car_id", love_car_id)
                .execute(new JsonCallback<CarDetailBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<CarDetailBean> response) {
                        CarDetailBean carDetailBean = response.body();
                        if (carDetailBean.getError_code() == 0) {
                            et_car_brand.setText(carDetailBean.getData().getName());
                            et_car_model.setText(carDetailBean.getData().getCar_model());
                            et_car_color.setText(carDetailBean.getData().getColour());
                            et_car_plate.setText(carDetailBean.getData().getPlate_number());
                            // A type other than 1, 2 or 3 leaves carType at its current value and
                            // checks no button.
                            switch (carDetailBean.getData().getType()) {
                                case 1:
                                    carType = "1";
                                    rb_small.setChecked(true);
                                    break;
                                case 2:
                                    carType = "2";
                                    rb_middle.setChecked(true);
                                    break;
                                case 3:
                                    carType = "3";
                                    rb_big.setChecked(true);
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Reads the group's checked id rather than the checkedId argument; rb_big maps to "3",
        // rb_middle to "2" and rb_small to "1", and any other id keeps carType.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_big:
                carType = "3";
                break;
            case R.id.rb_middle:
                carType = "2";
                break;
            case R.id.rb_small:
                carType = "1";
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_car:
                String brand = et_car_brand.getText().toString().trim();
                String car_model = et_car_model.getText().toString().trim();
                String car_color = et_car_color.getText().toString().trim();
                String car_plate = et_car_plate.getText().toString().trim();
                // Only the first empty field is reported: with brand and plate both blank, only
                // the brand prompt appears. Trimming makes an all-space entry count as empty.
                if (TextUtils.isEmpty(brand)) {
                    ToastUtils.showShort("请填写车辆品牌");
                } else if (TextUtils.isEmpty(car_model)) {
                    ToastUtils.showShort("请填写车辆型号");
                } else if (TextUtils.isEmpty(car_color)) {
                    ToastUtils.showShort("请填写车辆颜色");
                } else if (TextUtils.isEmpty(car_plate)) {
                    ToastUtils.showShort("请填写车牌");
                } else {
                    editCar(brand, car_model, car_color, car_plate, carType);
                }
                break;
        }
    }
}
