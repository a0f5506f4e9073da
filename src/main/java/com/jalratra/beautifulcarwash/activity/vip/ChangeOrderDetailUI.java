/*
 * Shows one points-exchange order. initView reads the order id from the launching intent and binds
 * the views, then initData posts that id with the session token to the order-detail endpoint. The
 * JSON callback shows a loading message while the request runs. It then fills the status,
 * recipient, address, goods, points, order number, time and thumbnail from the response's data
 * object, or shows a toast when error_code is not zero. The views must be bound in initView before
 * initData runs, because the callback writes straight into them.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.IntegralGoodsOrderDetailBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

//兑换订单详情
public class ChangeOrderDetailUI extends BaseActivity {
    private TextView tv_order_status, tv_order_name, tv_order_address, tv_product_title, tv_product_integral, tv_order_sn, tv_order_time;
    private ImageView iv_product_img;
    /**
     * Set from the "orderId" extra; -1 when the extra is absent, and that value is still sent to
     * the server.
     */
    private int orderId;


    @Override
    protected int initLayout() {
        return R.layout.activity_change_order_detail;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);

        setTitle("订单详情");

        // ChangeOrderUI puts the tapped order's integralOrderId under this key.
        orderId = getIntent().getIntExtra("orderId", -1);

        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_name = findViewById(R.id.tv_order_name);
        tv_order_address = findViewById(R.id.tv_order_address);
        tv_product_title = findViewById(R.id.tv_product_title);
        tv_product_integral = findViewById(R.id.tv_product_integral);
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_order_time = findViewById(R.id.tv_order_time);
        iv_product_img = findViewById(R.id.iv_product_img);
    }

    @Override
    protected void initData() {
        integralGoodsOrderDetail(orderId);
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Each call posts a fresh request, and the response that arrives sets every field, so repeated
     * calls simply overwrite the views.
     */
    public void integralGoodsOrderDetail(int integralOrderId){
        OkGo.<IntegralGoodsOrderDetailBean>post("https://api.carwash.example/user/integralGoods/order/detail")
                .params("token",token)
                .params("integralOrderId",integralOrderId)
                .execute(new JsonCallback<IntegralGoodsOrderDetailBean>(mContext,true,"加载中...") {

                    @Override
                    public void onSuccess(Response<IntegralGoodsOrderDetailBean> response) {
                        IntegralGoodsOrderDetailBean body = response.body();
                        IntegralGoodsOrderDetailBean.DataBean bean = body.getData();
                        // error_code 0 is the only success case; any other code leaves the views
                        // as laid out and shows the empty-data toast.
                        if (body.getError_code() == 0) {
                            // Status 0 maps to the not-shipped text, and every other value,
                            // including unknown ones, maps to shipped.
                            if (bean.getStatus() == 0) {
                                tv_order_status.setText("未发货");
                            } else {
                                tv_order_status.setText("已发货");

                            }
                            // Name and mobile share one line, separated by a single space.
                            tv_order_name.setText(bean.getName() + " " + bean.getMobile());
                            tv_order_address.setText(bean.getAddress());
                            tv_product_title.setText(bean.getGoods_name());
                            // The integral number is followed by the points suffix, so 500 becomes
                            // "500积分".
                            tv_product_integral.setText(bean.getIntegral() + "积分");
                            tv_order_sn.setText(bean.getSn());
                            tv_order_time.setText(bean.getCreated_at());

                            // Glide loads the thumbnail with "http:" placed in front of the stored
                            // value. It shows the launcher background while loading and on
                            // failure, and rounds all four corners with radius 5 and no margin.
                            Glide.with(mContext)
                                    .load("http:" + bean.getThumb())
                                    .placeholder(R.drawable.ic_launcher_background)
                                    .error(R.drawable.ic_launcher_background)
                                    .bitmapTransform(new RoundedCornersTransformation(mContext, 5, 0, RoundedCornersTransformation.CornerType.ALL))
                                    .into(iv_product_img);
                        } else {
                            ToastUtils.showShort("数据为空");
                        }

                    }


                });
    }

}
