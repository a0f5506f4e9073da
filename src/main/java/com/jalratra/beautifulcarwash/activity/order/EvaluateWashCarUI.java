/*
 * Collects a star rating, a text and photos for the staff member who washed a car, and posts them
 * as a review of one order. initView reads the order id and creates the photo lists and grid
 * adapter. initData then loads the order detail to show the staff member's avatar and name and to
 * keep their id. Chosen photos come back through onActivityResult as local paths in imgList. On
 * save, any photos are uploaded first and the server paths from upload go to carWashman; with no
 * photos carWashman is called at once.
 */
package com.jalratra.beautifulcarwash.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChoosePhotoGrideAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.OrderListDetailBean;
import com.jalratra.beautifulcarwash.bean.UpLoadImgBean;
import com.jalratra.beautifulcarwash.dialog.ChoosePhotoDialog;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.GlideCircleTransform;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyGridView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.sofia.Sofia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class EvaluateWashCarUI extends BaseActivity implements View.OnClickListener {
    private MyGridView gridView;
    private List<String> imgList;//选择照片，只写图片地址
    private List<File> imgFiles;//选择照片对应的文件
    private List<String> picUrls;//服务器返回图片路径
    private ChoosePhotoGrideAdapter choosePhotoGrideAdapter;
    private XLHRatingBar ratingBar;
    private TextView tv_save_car;
    private int score=5;//评分          默认5颗星
    /**
     * Stays 0 until the order detail response sets it, and is sent as staff_id with the review.
     */
    private int staff_id;//洗车人id
    private TextView iv_wash_name;
    private ImageView iv_wash_head;
    private EditText et_wash_content;
    /**
     * Read from the orderId extra, -1 if absent, and sent as order_id by both getOrderDetail and
     * carWashman.
     */
    private int orderId;

    @Override
    protected int initLayout() {
        return R.layout.activity_evaluate_wash_car;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("评价洗车员");
        orderId=getIntent().getIntExtra("orderId",-1);
        gridView = (MyGridView) findViewById(R.id.gridView);
        iv_wash_head=(ImageView)findViewById(R.id.iv_wash_head);
        iv_wash_name=(TextView)findViewById(R.id.iv_wash_name);
        tv_save_car=(TextView)findViewById(R.id.tv_save_car);
        et_wash_content=(EditText)findViewById(R.id.et_wash_content);
        ratingBar=(XLHRatingBar)findViewById(R.id.ratingBar);

        imgList = new ArrayList<>();
        imgFiles = new ArrayList<>();
        picUrls=new ArrayList<>();
       // The adapter receives imgList itself; later code changes that list and then calls setList
       // or notifyDataSetChanged on the adapter so the grid follows.
       choosePhotoGrideAdapter = new ChoosePhotoGrideAdapter(mContext, imgList);

    }

    @Override
    protected void initData() {
        // The detail request is asynchronous and is started before the listeners are attached, so
        // staff_id is filled only once its response succeeds.
        getOrderDetail();
        tv_save_car.setOnClickListener(this);
        gridView.setAdapter(choosePhotoGrideAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the last grid child is treated specially: with nine paths
                // already held, that path is removed; otherwise the picker opens. A click on any
                // other position removes the path at that position.
                if (position == parent.getChildCount() - 1) {
                    if (imgList.size() == 9) {
                        imgList.remove(position);
                        choosePhotoGrideAdapter.setList(imgList);
                    } else {
                        // Only the free slots are requested, e.g. with 3 paths chosen the picker
                        // gets 9 - 3 = 6.
                        choosePhoto(9 - imgList.size());
                    }
                } else {
                    imgList.remove(position);
                    choosePhotoGrideAdapter.setList(imgList);
                }
            }
        });
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // Keeps the latest star count; if the bar is never touched, the default of 5 is
                // submitted.
                score=countSelected;
            }
        });
    }

    /**
     * 选择拍照获取图片
     */
    public void choosePhoto(final int num) {
        // Both options dismiss the dialog after starting their flow; only the album option gets
        // the count limit num.
        final ChoosePhotoDialog dialog = new ChoosePhotoDialog(mContext, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置弹出的位置
        window.setGravity(Gravity.BOTTOM);
        //添加动画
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
                photoPick(num);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取相机拍照
     */
    public void photoCamera(){
        // The camera is opened only after CAMERA permission is granted; a denial shows a toast and
        // nothing is added to imgList.
        AndPermission.with(mContext)
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        PhotoPicker.builder()
                                .setOpenCamera(true)
                                .start(EvaluateWashCarUI.this);
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showLong("请授予启动相机权限");
            }
        }).start();

    }

    /**
     * 获取相册图片
     */
    public void photoPick(final int num){
        // Storage permission gates the album picker, which allows at most num photos with preview
        // turned off.
        AndPermission.with(mContext)
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> permissions) {
                        PhotoPicker.builder()
                                .setPhotoCount(num)
                                .setPreviewEnabled(false)
                                .setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark)
                                .start(EvaluateWashCarUI.this);
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showLong("请授予SD卡读写权限");
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回多张照片（选择器或预览的请求码）
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                List<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");

                imgList.addAll( photos);
                choosePhotoGrideAdapter.notifyDataSetChanged();

            }
        }

        // The camera result carries a single path under CAMEAR_PATH, appended to imgList like the
        // album results.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            String photo = data.getStringExtra("CAMEAR_PATH");

            imgList.add (photo);
            choosePhotoGrideAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 上传图片，返回图片的路径
     */
    public void upload(List<File> fileList) {
        // All files go in one request under the repeated file[] key, tagged with model "staff".
        OkGo.<UpLoadImgBean>post("https://api.carwash.example/api/upload")
                .params("token",token)
                .addFileParams("file[]", fileList)
                .params("model","staff")
                .execute(new JsonCallback<UpLoadImgBean>(mContext, true, "加载中...") {



                    @Override
                    public void onSuccess(Response<UpLoadImgBean> response) {
                        UpLoadImgBean bean=response.body();
                        if(bean.getError_code()==0){
                            // Cleared first so a repeated save never mixes in URLs from an earlier
                            // upload; each returned relative url is prefixed with the API host.
                            picUrls.clear();
                            for(UpLoadImgBean.DataBean dataBean:bean.getData()){
                                picUrls.add("http://api.carwash.example/"+dataBean.getUrl());
                            }
                            // The review is posted only after a successful upload; a nonzero
                            // error_code ends the save here without any message.
                            carWashman(et_wash_content.getText().toString().trim(),picUrls);
                        }
                    }
                });
    }

    /**
     * 评论洗车服务
     * @param content
     * @param pic
     */
    public void carWashman(String content,List<String> pic){
        OkGo.<BaseBean>post("https://api.carwash.example/user/order/car_washman")
                .params("token",token)
                .params("order_id",orderId)
                .params("content",content)
                .params("fraction", score)// 评分等级
                .params("staff_id",staff_id)//洗车人的id
                .addUrlParams("pic[]",pic)//图片地址
                .execute(new JsonCallback<BaseBean>(mContext, true, "加载中...") {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        // Only error_code 0 shows the success toast and closes the screen; other
                        // codes leave the form as it is so the user can retry.
                        if(baseBean.getError_code()==0){
                            ToastUtils.showShort("评价成功");
                            finish();
                        }
                    }

                });
    }



    /*
      *查看订单详情
      */
    public void getOrderDetail(){


        OkGo.<OrderListDetailBean>post("https://api.carwash.example/user/order/detail")
                .params("token",token)
                .params("order_id",orderId)
                .execute(new JsonCallback<OrderListDetailBean>(getActivity(), true,"加载中...") {


                    @Override
                    public void onSuccess(Response<OrderListDetailBean> response) {
                        OrderListDetailBean orderListDetailBean=response.body();
                        if(orderListDetailBean.getError_code()==0){


                            // The staff avatar is drawn as a circle, and the user icon is shown
                            // both while loading and when loading fails.
                            Glide.with(getActivity())
                                    .load(orderListDetailBean.getData().getStaff().getAvatar())
                                    .placeholder(R.drawable.user_icon) //设置占位图
                                    .error(R.drawable.user_icon)//异常时候显示的图片
                                    .crossFade()//设置淡入淡出效果
                                    .transform(new GlideCircleTransform(getActivity()))
                                    .into(iv_wash_head);

                            iv_wash_name.setText(orderListDetailBean.getData().getStaff().getName());
                            // This id is what carWashman later sends as staff_id.
                            staff_id=orderListDetailBean.getData().getStaff().getId();

                        }
                    }
                });
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_car://保存

                String content = et_wash_content.getText().toString().trim();
                // Empty text is allowed, but 1 to 7 characters are rejected, e.g. "nice" (4) shows
                // the toast while an 8-character text passes.
                if(content.length()!=0&&content.length()<8){
                    ToastUtils.showShort("评价字数大于8");
                }else{

                    // With no photos the empty imgList goes straight to carWashman as pic;
                    // otherwise the paths become File objects and the review waits for upload to
                    // return server URLs.
                    if (imgList.size() == 0) {
                        carWashman(content,imgList);
                    } else {

                        // imgFiles is rebuilt on every save so it matches the current imgList,
                        // removals included.
                        imgFiles.clear();
                        for (String photoPath : imgList) {
                            imgFiles.add(new File(photoPath));
                        }

                        upload(imgFiles);
                    }
                }

                break;
        }
    }
}
