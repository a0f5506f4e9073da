/*
 * Shows the cars of one order with their services, as the basis for an after-sale request.
 * initData reads the order id from the launching intent and calls afterSaleList, which posts it
 * with the session token. On success the returned list is wrapped in an AfterSaleServiceAdapter
 * and attached to the list view that initView found, so initView has to run before initData.
 */
package com.jalratra.beautifulcarwash.activity.order;

import android.graphics.Color;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.AfterSaleServiceAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.AfterSaleListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.MyListView;
import com.yanzhenjie.sofia.Sofia;

import java.util.List;

public class ApplyAfterSaleActivity extends BaseActivity  {
    private AfterSaleServiceAdapter afterSaleServiceAdapter;
    private MyListView mlv_service;
    private List<AfterSaleListBean.DataBean> dataBeans;


    @Override
    protected int initLayout() {
        return R.layout.activity_apply_after_sale
                ;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("申请售后");
        mlv_service=(MyListView)findViewById(R.id.mlv_service);

    }

    @Override
    protected void initData() {
        // The id arrives as an int extra named orderId; a missing extra yields 0, which is sent as
        // the string "0".
        afterSaleList(String.valueOf(getIntent().getIntExtra("orderId", 0)));
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * 获取列表
     * @param order_id
     */
    public void afterSaleList(String order_id){
        OkGo.<AfterSaleListBean>post("https://api.carwash.example/user/afterSale/list")
                .params("token",token)
                .params("order_id",order_id)
                .execute(new JsonCallback<AfterSaleListBean>(mContext, true, "加载中...") {




                    @Override
                    public void onSuccess(Response<AfterSaleListBean> response) {
                        AfterSaleListBean afterSaleListBean=response.body();
                        // A nonzero error_code only shows a toast and leaves the list without an
                        // adapter; the adapter is created only on success.
                        if(afterSaleListBean.getError_code()!=0){
                            ToastUtils.showShort("添加失败");
                        } else {
                            // The order's cars with their services.
                            dataBeans = afterSaleListBean.getData();
                            afterSaleServiceAdapter=new AfterSaleServiceAdapter(mContext,dataBeans,R.layout.item_after_sale_car);
                            // A new adapter is built for each successful response rather than
                            // updating an old one, so each response replaces the whole list shown.
                            mlv_service.setAdapter(afterSaleServiceAdapter);
                        }
                    }
                });
    }

}
