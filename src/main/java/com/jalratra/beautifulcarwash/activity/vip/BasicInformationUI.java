/*
 * Shows the signed-in user's basic profile (nickname, masked phone, address, sex, birthday,
 * signature, avatar) and lets each field be edited. getBaseInfo posts the token on every resume
 * and fills the views from the reply. Sex, birthday, address and avatar edits each post to their
 * own endpoint and, when error_code is 0, call getBaseInfo again instead of updating views
 * locally. Nickname, phone and signature open separate screens that receive the current value. The
 * address picker's three-level lists are parsed once on a worker thread and reported back through
 * mHandler, which sets isLoaded. The avatar path runs dialog, permission, PhotoPicker,
 * onActivityResult, compression, upload, then setAvatar.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.nanchen.compresshelper.CompressHelper;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.CountryCityBean;
import com.jalratra.beautifulcarwash.bean.UpLoadImgBean;
import com.jalratra.beautifulcarwash.bean.UserInfoBean;
import com.jalratra.beautifulcarwash.dialog.ChoosePhotoDialog;
import com.jalratra.beautifulcarwash.dialog.ChooseSexDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.GetJsonDataUtil;
import com.jalratra.beautifulcarwash.utils.GlideCircleTransform;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.sofia.Sofia;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONArray;

/**
 * 基本资料界面
 */
public class BasicInformationUI extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_vip_change_name;//修改昵称
    private LinearLayout ll_change_phone;//修改手机号
    private LinearLayout ll_change_location;//修改地址
    private LinearLayout ll_change_sex;//修改性别
    private LinearLayout ll_change_birthday;//修改生日
    private LinearLayout ll_change_sign;//个性签名
    private TextView tv_user_name, tv_user_mobile, tv_user_address, tv_user_birthday, tv_user_sign, tv_sex;
    private ImageView iv_user_icon;//用户头像

    /**
     * Holds the compressed avatar file for upload; it is cleared before each add, so upload always
     * receives a single file.
     */
    private List<File> imgList;

    /**
     * Last reply from getBaseInfo with error_code 0; null until then, which is why onClick ignores
     * the nickname, phone and signature rows before the first load.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_basic_information;
    }

    @Override
    protected void initView() {
        //状态栏白色背景、深色字体
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);

        setTitle("基本资料");
        ll_vip_change_name = (LinearLayout) findViewById(R.id.ll_vip_change_name);
        ll_change_phone = (LinearLayout) findViewById(R.id.ll_change_phone);
        ll_change_location = (LinearLayout) findViewById(R.id.ll_change_location);
        ll_change_sex = (LinearLayout) findViewById(R.id.ll_change_sex);
        ll_change_birthday = (LinearLayout) findViewById(R.id.ll_change_birthday);
        ll_change_sign = (LinearLayout) findViewById(R.id.ll_change_sign);

        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_mobile = (TextView) findViewById(R.id.tv_user_mobile);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        tv_user_birthday = (TextView) findViewById(R.id.tv_user_birthday);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);

        imgList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Starts parsing the city data through the Handler before the click listeners are
        // attached; the parse itself runs on a worker thread created in handleMessage.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        ll_vip_change_name.setOnClickListener(this);
        ll_change_phone.setOnClickListener(this);
        ll_change_location.setOnClickListener(this);
        ll_change_sex.setOnClickListener(this);
        ll_change_birthday.setOnClickListener(this);
        ll_change_sign.setOnClickListener(this);

        iv_user_icon.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first resume and again after returning from ChangeNickUI, ChangePhoneUI or
        // ChangeSignUI, so values changed there reappear here.
        getBaseInfo();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_vip_change_name:
                // These rows pass the current value as an extra, so a tap before the profile has
                // loaded does nothing.
                if (userInfoBean == null) break;
                intent = new Intent(mContext, ChangeNickUI.class);
                intent.putExtra("name", userInfoBean.getData().getName());
                startActivity(intent);
                break;
            case R.id.ll_change_location:
                // The picker needs the lists from initJsonData; until MSG_LOAD_SUCCESS arrives
                // this row does nothing.
                if (isLoaded) showLocationPicker();
                break;
            case R.id.ll_change_phone:
                if (userInfoBean == null) break;
                intent = new Intent(mContext, ChangePhoneUI.class);
                intent.putExtra("mobile", userInfoBean.getData().getMobile());
                startActivity(intent);
                break;
            case R.id.ll_change_sex:
                // Sex and birthday only send a new value, so they work even before the profile has
                // loaded.
                selectSex();
                break;
            case R.id.ll_change_birthday:
                showTimePicker();
                break;
            case R.id.ll_change_sign:
                if (userInfoBean == null) break;
                intent = new Intent(mContext, ChangeSignUI.class);
                intent.putExtra("sign", userInfoBean.getData().getDesc());
                startActivity(intent);
                break;
            case R.id.iv_user_icon:
                selectImg();
                break;
            default:
                break;
        }
    }

    /**********************************地址选择器************************************/

    private static final int MSG_LOAD_DATA = 0x0001;
    /**
     * Message codes for mHandler: MSG_LOAD_DATA starts the parse, and the other two report its
     * outcome.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker thread for initJsonData; once set, repeated MSG_LOAD_DATA messages do not start a
     * second parse.
     */
    private Thread thread;
    /**
     * Set to true only inside handleMessage on MSG_LOAD_SUCCESS; it gates showLocationPicker.
     */
    private boolean isLoaded;

    /**
     * Province beans; index i here matches index i in options2Items and options3Items.
     */
    private ArrayList<CountryCityBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) lists the city names of province i, in the same order as that
     * province's city beans.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) lists the areas of city j in province i; a city with no areas
     * holds a single empty string.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread even when the message is sent from the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case MSG_LOAD_DATA:
                    // Guards against a second parse if MSG_LOAD_DATA is sent again.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();//开启子线程
                    }
                    break;


                //成功获取省市区数据
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                // Failure leaves isLoaded false, so the address row stays inert.
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * The picker reports three indices, which are used directly as positions in the parallel
     * lists. For example, (2, 0, 1) sends the name of province 2, its first city and that city's
     * second area. For a city without areas the area is the empty-string placeholder.
     */
    public void showLocationPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.get(options1).getPickerViewText();
                String city = options2Items.get(options1).get(options2);
                String area = options3Items.get(options1).get(options2).get(options3);
                setCity(province, city, area);
            }
        })
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();

    }

    /**********************************时间选择器************************************/

    public void showTimePicker() {
        //弹出时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected date is formatted by MUtils.getTime and sent to setBirthday as is.
                String time = MUtils.getTime(date);
                setBirthday(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .build();
        // The picker opens at today's date, not at the stored birthday.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /*******************************选择头像***************************************/

    @SuppressLint("MissingPermission")
    public void selectImg() {
        // Bottom-anchored sheet with a popup animation; each choice starts its flow and then
        // dismisses the dialog.
        final ChoosePhotoDialog dialog = new ChoosePhotoDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.setWindowAnimations(R.style.anim_menu_pop);//设置窗口弹出动画

        dialog.show();

        dialog.setOnWindowItemClickListener(new ChoosePhotoDialog.OnWindowItemClickListener() {
            @Override
            public void onCamera() {//拍照
                photoCamera();
                dialog.dismiss();
            }

            @Override
            public void onChoosePhoto() {//从相册选择
                // Asks for exactly one photo, since only one avatar image is uploaded.
                photoPick(1);
                dialog.dismiss();
            }
        });
    }

    //启动相机
    public void photoCamera() {
        // Requests the camera permission at runtime. On grant, PhotoPicker opens the camera with a
        // 1:1 crop and its result comes back in onActivityResult. On denial, only a toast is
        // shown.
        AndPermission.with(mContext)
                .permission("android.permission.CAMERA")
                .onGranted(new Action() { // 权限申请成功回调。
                    @SuppressLint("MissingPermission") // 这里的permissions就是申请成功的权限名称。
                    @Override
                    public void onAction(List<String> permissions) {
                        // 打开相机
                        PhotoPicker.builder()
                                .setOpenCamera(true)//打开相机
                                .setCrop(true)//开启剪切
                                .setCropXY(1, 1)//剪切比例
                                .start(BasicInformationUI.this);
                    }
                })
                .onDenied(new Action() { // 权限申请失败回调。
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showLong("请授予启动相机权限");
                    }
                })
                .start();
    }

    //选择相册
    public void photoPick(final int num) {
        // Same pattern as photoCamera but for the storage group; num is passed through as the
        // selectable photo count.
        AndPermission.with(mContext)
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action() { // 权限申请成功回调。
                    @SuppressLint("MissingPermission") // 这里的permissions就是申请成功的权限名称。
                    @Override
                    public void onAction(List<String> permissions) {
                        // 打开相册
                        PhotoPicker.builder()
                                .setPhotoCount(num)//可选张数
                                .setPreviewEnabled(false)//关闭预览图
                                .setCrop(true)//开启剪切
                                .setCropXY(1, 1)//剪切比例
                                .setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark)
                                .start(BasicInformationUI.this);
                    }
                })
                .onDenied(new Action() { // 权限申请失败回调。
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showLong("请授予SD卡读写权限");
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 233 and 666 return the picked and cropped result as a SELECTED_PHOTOS list;
        // only its first path is used.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 233 ||
                requestCode == 666)) {//裁剪后返回
            if (data != null) {
                imgList.clear();
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                //路径压缩后上传
                imgList.add(CompressHelper.getDefault(this).compressToFile(new File(photos.get(0))));
                upload(imgList);
            }
        }
        // Request 101 returns a single file path under the extra key "CAMEAR_PATH".
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {// 调用相机返回
            imgList.clear();
            //路径压缩后上传
            imgList.add(CompressHelper.getDefault(this).compressToFile(new File(data.getStringExtra("CAMEAR_PATH"))));
            upload(imgList);
        }
    }

    /*****************************网络请求*********************************************/

    //选择性别
    public void selectSex() {
        // "1" for boy and "2" for girl match the codes that getBaseInfo maps back to 男 and 女.
        final ChooseSexDialog dialog = new ChooseSexDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.setWindowAnimations(R.style.anim_menu_pop);//设置窗口弹出动画

        dialog.show();

        dialog.setOnWindowItemClickListener(new ChooseSexDialog.OnWindowItemClickListener() {
            @Override
            public void onBoy() {//选择男
                setSex("1");
                dialog.dismiss();
            }

            @Override
            public void onGirl() {//选择女
                setSex("2");
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the token and, only when error_code is 0, stores the reply and refreshes every view.
     * On any other code the views keep their previous values. The edit methods below call this
     * again after each successful change.
     */
    public void getBaseInfo() {
        OkGo.<UserInfoBean>post("https://api.washapp.example/user/getBasicInfo")
                .params("token", token)
                .execute(new JsonCallback<UserInfoBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        UserInfoBean body = response.body();
                        if (body.getError_code() == 0) {
                            userInfoBean = body;
                            tv_user_name.setText(body.getData().getName());
                            // Masks the middle four digits. For example, 13812345678 keeps
                            // substring(0, 3) = "138" and substring(7) = "5678", giving
                            // 138****5678.
                            String mobile = body.getData().getMobile().substring(0, 3) + "****"
                                    + body.getData().getMobile().substring(7, body.getData().getMobile().length());
                            tv_user_mobile.setText(mobile);
                            tv_user_birthday.setText(body.getData().getBirthday());
                            tv_user_sign.setText(body.getData().getDesc());
                            // Province, city and area are concatenated with no separator.
                            tv_user_address.setText(body.getData().getProv() + body.getData().getCity() + body.getData().getArea());
                            // The sex code 1 shows 男, 2 shows 女, and any other value shows 未知.
                            if (1 == body.getData().getSex()) {
                                tv_sex.setText("男");
                            } else if (2 == body.getData().getSex()) {
                                tv_sex.setText("女");
                            } else {
                                tv_sex.setText("未知");
                            }
                            //加载头像
                            Glide.with(getActivity())
                                    .load(body.getData().getAvatar())
                                    .placeholder(R.drawable.user_icon)//加载中图片
                                    .error(R.drawable.user_icon)//加载错误图片
                                    .crossFade()
                                    .transform(new GlideCircleTransform(getActivity()))
                                    .into(iv_user_icon);
                        }
                    }
                });
    }

    /**
     * Sends the sex code ("1" or "2" from selectSex); on success the whole profile is re-fetched
     * rather than tv_sex being set directly.
     */
    public void setSex(String sex) {
        OkGo.<BaseBean>post("https://api.washapp.example/user/sex")
                .params("token", token)
                .params("sex", sex)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            getBaseInfo();
                        }
                    }
                });
    }

    /**
     * Sends the string built by showTimePicker; on success getBaseInfo refreshes the birthday
     * text.
     */
    public void setBirthday(String birthday) {
        OkGo.<BaseBean>post("https://api.washapp.example/user/birthday")
                .params("token", token)
                .params("birthday", birthday)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            getBaseInfo();
                        }
                    }
                });
    }

    public void upload(List<File> fileList) {
        OkGo.<UpLoadImgBean>post("https://api.washapp.example/api/upload")
                .params("token", token)
                .addFileParams("file[]", fileList)
                .params("model", "user")
                .execute(new JsonCallback<UpLoadImgBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<UpLoadImgBean> response) {
                        UpLoadImgBean body = response.body();
                        if (body.getError_code() == 0) {
                            setAvatar("http://api.washapp.example/" + body.getData().get(0).getUrl());
                        }
                    }
                });
    }

    /**
     * Second step of the avatar change: it stores the full image URL produced by upload, then
     * getBaseInfo reloads the picture through Glide.
     */
    public void setAvatar(String headImg) {
        OkGo.<BaseBean>post("https://api.washapp.example/user/avatar")
                .params("token", token)
                .params("avatar", headImg)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            getBaseInfo();
                        }
                    }
                });
    }

    /**
     * Sends the names chosen in showLocationPicker, not their indices; an area may be the
     * empty-string placeholder.
     */
    public void setCity(String prov, String city, String area) {
        OkGo.<BaseBean>post("https://api.washapp.example/user/city")
                .params("token", token)
                .params("prov", prov)
                .params("city", city)
                .params("area", area)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            getBaseInfo();
                        }
                    }
                });
    }


    /**
     * Runs on the worker thread started by mHandler. It reads the asset file, converts it to
     * beans, and builds the parallel city and area lists index by index alongside options1Items.
     * MSG_LOAD_SUCCESS is sent after the loop whether or not parseData reported MSG_LOAD_FAILED.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "city.json");//获取assets目录下的json文件数据

        ArrayList<CountryCityBean> jsonBean = parseData(JsonData);//用Gson 转成实体

		/*添加省份数据*/
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加空字符串，防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    // For example, a city with an empty area list gets [""], so
                    // options3Items.get(i).get(c) still has one entry for the picker's third
                    // column.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /*添加城市数据*/
            options2Items.add(CityList);

            /*添加地区数据*/
            options3Items.add(Province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Expects a top-level JSON array and converts each element to a CountryCityBean with Gson. On
     * any exception it prints the trace, sends MSG_LOAD_FAILED and returns the entries parsed so
     * far, which may be none.
     */
    public ArrayList<CountryCityBean> parseData(String result) {//Gson 解析
        ArrayList<CountryCityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CountryCityBean entity = gson.fromJson(data.optJSONObject(i).toString(), CountryCityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
}
