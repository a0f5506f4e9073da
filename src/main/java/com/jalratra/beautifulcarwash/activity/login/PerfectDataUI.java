/*
 * Lets a newly registered user complete a profile with an avatar, a province/city/area, a sex and
 * a birthday, then submit everything in one request. Region data is built from an asset JSON file
 * on a worker thread; `mHandler` starts that thread and sets `isLoaded` when the success message
 * arrives, so the location picker only opens after loading. The avatar goes from a choice dialog
 * through a runtime permission to PhotoPicker; `onActivityResult` compresses the returned file and
 * uploads it, and the server's path becomes `imgUrl`. Each picker writes its own field, and the
 * submit button sends whatever those fields hold, leaving unchosen ones null.
 */
package com.jalratra.beautifulcarwash.activity.login;

import android.annotation.SuppressLint;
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

public class PerfectDataUI extends BaseActivity implements View.OnClickListener {

    private TextView tv_do_later;
    private TextView tv_location;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_register_over;
    private ImageView iv_user_head;
    private LinearLayout ll_choose_location;
    private LinearLayout ll_choose_sex;
    private LinearLayout ll_choose_birthday;
    /**
     * Cleared at the start of each picker or camera result, so it holds exactly one compressed
     * file, the latest avatar, when `upload` is called.
     */
    private List<File> imgList;        // 头像文件
    /**
     * Assigned only after a successful upload, by prefixing the server host to the returned
     * relative path; stays null until then and is sent as `avatar` on submit.
     */
    private String imgUrl;//头像地址

    /**
     * The three codes `mHandler` handles: start the background region load, the load finished, and
     * parsing failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * The `prov`, `city` and `area` fields are filled together by the location picker.
     */
    private String prov;//省份
    private String city; //城市
    private String area; //地区
    /**
     * Holds "1" or "2" as chosen in the sex dialog.
     */
    private String sex;
    /**
     * Birthday string from `MUtils.getTime`; the same text is shown and later sent as `birthday`.
     */
    private String time;

    /**
     * Created at most once by `mHandler`; the null check there keeps repeated load messages from
     * starting a second thread.
     */
    private Thread thread;
    /**
     * Set to true only on the main thread when `MSG_LOAD_SUCCESS` is handled; until then clicks on
     * the location row are ignored.
     */
    private boolean isLoaded;
    /**
     * The three lists are parallel. For example, if province 0 has two cities,
     * `options2Items.get(0)` has two names and `options3Items.get(0)` has two area lists, one per
     * city, in the same order.
     */
    private ArrayList<CountryCityBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_prefect_data;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("完善资料");
        tv_do_later = findViewById(R.id.tv_do_later);
        tv_location = findViewById(R.id.tv_location);
        tv_sex = findViewById(R.id.tv_sex);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_register_over = findViewById(R.id.tv_register_over);
        iv_user_head = findViewById(R.id.iv_user_head);
        ll_choose_location = findViewById(R.id.ll_choose_location);
        ll_choose_sex = findViewById(R.id.ll_choose_sex);
        ll_choose_birthday = findViewById(R.id.ll_choose_birthday);
        imgList = new ArrayList<>();
        // The handler is bound to the looper of the thread that runs `initView`, so the message is
        // queued and the worker thread is started from inside `handleMessage`.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    protected void initData() {
        tv_do_later.setOnClickListener(this);
        ll_choose_location.setOnClickListener(this);
        ll_choose_sex.setOnClickListener(this);
        ll_choose_birthday.setOnClickListener(this);
        tv_register_over.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.tv_do_later:
                finish();
                break;
            case R.id.ll_choose_location:
                // No feedback is given before loading finishes; the tap simply does nothing.
                if (isLoaded) showLocationPicker();
                break;
            case R.id.ll_choose_sex:
                selectSex();
                break;
            case R.id.ll_choose_birthday:
                showTimePicker();
                break;
            case R.id.iv_user_head:
                selectImg();
                break;
            case R.id.tv_register_over:
                // Passes the current field values, so any item the user never picked is sent as
                // null.
                setBasicInfo(imgUrl, prov, city, area, sex, time);
                break;
        }
    }

    public void showTimePicker() {//时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time = MUtils.getTime(date);
                tv_birthday.setText(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .build();
        // Each call builds a new picker that opens on today's date, not on the previously chosen
        // birthday.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    public void showLocationPicker() {//地区选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices returned by the picker are used directly on the parallel
                // lists; this only holds because `initJsonData` appended one city list and one
                // area list per province in matching order.
                prov = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                area = options3Items.get(options1).get(options2).get(options3);
                tv_location.setText(prov + " " + city + " " + area);
            }
        })
                .build();
        // Giving all three levels lets the picker refresh the city and area columns from the
        // selected province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    public void selectSex() {//选择性别
        final ChooseSexDialog dialog = new ChooseSexDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        dialog.show();
        dialog.setOnWindowItemClickListener(new ChooseSexDialog.OnWindowItemClickListener() {
            @Override
            public void onBoy() {
                tv_sex.setText("男");
                // The server receives the code, not the label: "1" for 男 and "2" for 女.
                sex = "1";
                dialog.dismiss();
            }

            @Override
            public void onGirl() {
                tv_sex.setText("女");
                sex = "2";
                dialog.dismiss();
            }
        });
    }

    public void selectImg() {//选择头像
        // Like the sex dialog, this one sits at the bottom of the window with a pop animation, and
        // its item listener is attached right after `show`.
        final ChoosePhotoDialog dialog = new ChoosePhotoDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_pop);
        dialog.show();
        dialog.setOnWindowItemClickListener(new ChoosePhotoDialog.OnWindowItemClickListener() {
            @Override
            public void onCamera() {
                photoCamera();
                dialog.dismiss();
            }

            @Override
            public void onChoosePhoto() {
                // A count of 1 limits the gallery to a single image, which matches
                // `onActivityResult` using only the first path.
                photoPick(1);
                dialog.dismiss();
            }
        });
    }

    public void photoCamera() {
        // Asks for the camera permission first; PhotoPicker is launched only from the granted
        // callback, and a denial just shows a toast.
        AndPermission.with(mContext)
                .permission(Permission.CAMERA)
                .onGranted(new Action() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        // Opens the camera with a 1:1 crop; the result comes back through
                        // `onActivityResult`.
                        PhotoPicker.builder().setOpenCamera(true).setCrop(true).setCropXY(1, 1).start(PerfectDataUI.this);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtils.showLong("请授予启动相机权限");
                    }
                })
                .start();
    }

    public void photoPick(final int num) {
        // Needs the storage permission group before the gallery is opened; on denial only a toast
        // is shown.
        AndPermission.with(mContext)
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        // No preview and a forced square crop, using the app's primary colours for
                        // the crop screen.
                        PhotoPicker.builder().setPhotoCount(num).setPreviewEnabled(false).setCrop(true).setCropXY(1, 1).setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark).start(PerfectDataUI.this);
                    }
                })
                .onDenied(new Action() {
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
        //图片选择结果回调（233：选择图片，666：裁剪）
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666) && data != null) {
            imgList.clear();
            // Only `photos.get(0)` is read, since the gallery was limited to one photo.
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Compresses the image before uploading to shrink the multipart body.
            imgList.add(CompressHelper.getDefault(this).compressToFile(new File(photos.get(0))));
            upload(imgList);
        }
        //拍照结果回调
        if (resultCode == RESULT_OK && requestCode == 101) {
            imgList.clear();
            imgList.add(CompressHelper.getDefault(this).compressToFile(new File(data.getStringExtra("CAMEAR_PATH"))));
            upload(imgList);
        }
    }

    public void upload(List<File> fileList) {
        // Multipart POST that carries the session `token`, the files under the `file[]` field and
        // `model` set to "user".
        OkGo.<UpLoadImgBean>post("https://server.example/api/upload")
                .params("token", token)
                .addFileParams("file[]", fileList)
                .params("model", "user")
                .execute(new JsonCallback<UpLoadImgBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<UpLoadImgBean> response) {
                        UpLoadImgBean body = response.body();
                        // Only `error_code` 0 updates `imgUrl` and the avatar view; any other code
                        // leaves both unchanged without a message.
                        if (body.getError_code() == 0) {
                            // Only the first returned entry is used, matching the single uploaded
                            // file.
                            imgUrl = "http://server.example/" + body.getData().get(0).getUrl();
                            // Shows the default user icon while loading and on failure, and crops
                            // the image to a circle.
                            Glide.with(getActivity())
                                    .load(imgUrl)
                                    .placeholder(R.drawable.user_icon)
                                    .error(R.drawable.user_icon)
                                    .crossFade()
                                    .transform(new GlideCircleTransform(getActivity()))
                                    .into(iv_user_head);
                        }
                    }
                });
    }

    /**
     * Runs on the worker thread. It reads the asset, parses it, then fills `options2Items` and
     * `options3Items` one province at a time, so all three lists end up the same length.
     */
    private void initJsonData() {
        /**
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "city.json");//获取assets目录下的json文件数据

        ArrayList<CountryCityBean> jsonBean = parseData(JsonData);
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Each pass appends exactly one city list and one per-province area list, keeping index i
        // aligned across all three levels.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // One area list per city, so `Province_AreaList` always has as many entries as
                // `CityList`.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted only after all three lists are complete; `showLocationPicker` relies on that,
        // because it reads them once `isLoaded` is set.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the text as a JSON array and maps each object to a `CountryCityBean` with Gson. On
     * any exception it logs, posts `MSG_LOAD_FAILED` and returns the entries parsed so far, which
     * may be none.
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

    /**
     * Runs on the thread that created the activity, so `isLoaded` is only written there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                // The failure message changes no state.
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Sends all six profile fields with the token. The screen closes only when `error_code` is 0;
     * otherwise it stays open with no message.
     */
    public void setBasicInfo(String avatar, String prov, String city, String area, String sex, String birthday) {
        OkGo.<BaseBean>post("https://server.example/user/setBasicInfo")
                .params("token", token)
                .params("avatar", avatar)
                .params("prov", prov)
                .params("city", city)
                .params("area", area)
                .params("sex", sex)
                .params("birthday", birthday)
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            finish();
                        }
                    }
                });
    }
}
