/*
 * Shows one points-exchange goods item and starts its exchange. The goods id comes from the
 * "goodId" extra, and integralGoodsDetail posts it with the token. The response then fills a
 * picture banner, the name, the points price and the description. The exchange button opens
 * MyCarLocationUI with type 2 and the goods id, started for a result with request code 1009.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.GoodsDetailBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.stx.xhb.xbanner.XBanner;
import com.yanzhenjie.sofia.Sofia;

//商品详情
public class GoodsDetailUI extends BaseActivity implements View.OnClickListener {
    private XBanner xbanner_img;
    private TextView tv_good_detail_name, tv_good_detail_price, tv_exchange, tv_good_detail_desc;
    /**
     * -1 if the launching intent has no "goodId"; it is passed unchanged to both the detail
     * request and the exchange intent.
     */
    private int goodId;

    @Override
    protected int initLayout() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("商品详情");


        xbanner_img = findViewById(R.id.xbanner_img);
        tv_good_detail_name = findViewById(R.id.tv_good_detail_name);
        tv_good_detail_price = findViewById(R.id.tv_good_detail_price);
        tv_exchange = findViewById(R.id.tv_exchange);
        tv_good_detail_desc = findViewById(R.id.tv_good_detail_desc);

        goodId = getIntent().getIntExtra("goodId", -1);
    }

    @Override
    protected void initData() {
        integralGoodsDetail(goodId);
        // The listener is set right away, so the exchange button works before the detail response
        // arrives, using only goodId.
        tv_exchange.setOnClickListener(this);

    }

    @Override
    protected void back() {
        finish();
    }

    public void integralGoodsDetail(int integral_goods_id) {
        OkGo.<GoodsDetailBean>post("https://api.carwash.example/user/integralGoods/detail")
                .params("token", token)
                .params("integral_goods_id", integral_goods_id)
                .execute(new JsonCallback<GoodsDetailBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GoodsDetailBean> response) {
                        GoodsDetailBean body = response.body();
                        if (body.getError_code() == 0) {

                            // The picture list becomes the banner data, with no tip strings.
                            xbanner_img.setData(body.getData().getIntegra_goods_pic(), null);
                            xbanner_img.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The adapter reads the same response's picture list by
                                    // position, so each banner page loads the pic URL at its own
                                    // index.
                                    Glide.with(mContext)
                                            .load(body.getData().getIntegra_goods_pic().get(position).getPic())
                                            .into(((ImageView) view));
                                }
                            });
                            tv_good_detail_name.setText(body.getData().getName());
                            // The points price is shown as the integral number plus the points
                            // suffix.
                            tv_good_detail_price.setText(body.getData().getIntegral() + "积分");
                            tv_good_detail_desc.setText(body.getData().getDescribe());
                        } else {
                            ToastUtils.showShort("请求失败");
                        }

                    }


                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange://立即兑换
                // Passes type 2 and the goods id; request code 1009 identifies this launch when a
                // result comes back to onActivityResult.
                Intent chooseLocationIntent = new Intent(mContext, MyCarLocationUI.class);
                chooseLocationIntent.putExtra("type", 2);
                chooseLocationIntent.putExtra("goodId", goodId);
                startActivityForResult(chooseLocationIntent, 1009);
                break;
        }
    }

}
