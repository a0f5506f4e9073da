/*
 * Lists the user's points-exchange orders in pages of 20, using a pull-to-refresh, load-more
 * XListView. The activity keeps its own list of loaded orders alongside the adapter, plus a page
 * counter. onRefresh resets to page 1 and onLoadMore advances the counter; both end in
 * integralGoodsOrder, whose callback replaces the list for page 1 or appends for later pages, then
 * stops both loading indicators. Tapping an order opens ChangeOrderDetailUI with that order's id.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChangeOrderAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.ChangeOrderBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.XListView;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

//兑换订单
public class ChangeOrderUI extends BaseActivity implements XListView.IXListViewListener {
    private XListView xlv_change_order;
    private ChangeOrderAdapter changeOrderAdapter;

    /**
     * Last page requested; it is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int pageNo = 1;

    /**
     * Orders loaded so far. The adapter receives this list at construction, and clicks use it to
     * map rows to order ids; after each response it matches the adapter's contents.
     */
    private List<ChangeOrderBean.DataBeanX.DataBean> list;


    @Override
    protected int initLayout() {
        return R.layout.activity_change_order;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);

        setTitle("兑换订单");
        xlv_change_order = findViewById(R.id.xlv_change_order);

        list = new ArrayList<>();
        changeOrderAdapter = new ChangeOrderAdapter(mContext, list, R.layout.item_change_order);
    }

    @Override
    protected void initData() {
        // The listener, adapter and click handler are set here rather than in initView, and then
        // the first page is fetched.
        xlv_change_order.setXListViewListener(this);
        xlv_change_order.setAdapter(changeOrderAdapter);
        xlv_change_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header and the one after the last order the footer.
                if (position < 1 || position > list.size()) {
                    return;
                }
                Intent intent = new Intent(mContext, ChangeOrderDetailUI.class);
                // With the header at position 0, a tap on position 3 opens the third order, at
                // list index 2.
                intent.putExtra("orderId", list.get(position - 1).getIntegralOrderId());
                startActivity(intent);
            }
        });

        integralGoodsOrder(1);
    }

    @Override
    protected void back() {
        finish();
    }


    /**
     * The page argument decides between replacing and appending; pageNo itself is only advanced by
     * onLoadMore and reset by onRefresh.
     */
    public void integralGoodsOrder(final int page) {
        OkGo.<ChangeOrderBean>post("https://api.carwash.example/user/integralGoods/order/list")
                .params("token", token)
                .params("page", page)
                .params("pagesize",20)
                .execute(new JsonCallback<ChangeOrderBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<ChangeOrderBean> response) {
                        ChangeOrderBean body = response.body();

                        if (body.getError_code() == 0) {

                            // A page shorter than the page size of 20 hides the footer. With 45
                            // orders, pages 1 and 2 return 20 each and show it, and page 3 returns
                            // 5 and hides it.
                            if (body.getData().getData().size() < 20) {
                                xlv_change_order.getFootView().hide();
                            } else {
                                xlv_change_order.getFootView().show();
                            }

                            if (page == 1) {
                                list.clear();
                                list.addAll(body.getData().getData());
                                // The adapter gets the page's items directly; they are the same
                                // items the list was just rebuilt from.
                                changeOrderAdapter.replaceAll(body.getData().getData());
                            } else {
                                list.addAll(body.getData().getData());
                                // Later pages append to the shared list, and the adapter is
                                // refreshed with the whole accumulated list.
                                changeOrderAdapter.replaceAll(list);
                            }

                            // Both indicators are stopped on either branch, because the same
                            // method serves refresh and load-more.
                            xlv_change_order.stopLoadMore();
                            xlv_change_order.stopRefresh();
                        } else {
                            xlv_change_order.stopLoadMore();
                            xlv_change_order.stopRefresh();
                            // A later page keeps the orders shown and is asked for again next time.
                            if (page == 1) {
                                list.clear();
                            } else {
                                pageNo = page - 1;
                            }
                            changeOrderAdapter.replaceAll(list);
                            ToastUtils.showShort("数据为空");
                        }

                    }


                });

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        integralGoodsOrder(1);
    }

    @Override
    public void onLoadMore() {
        // After pages 1 and 2, pageNo becomes 3. If page 3 fails, the error branch sets it back to
        // 2, so the next pull requests page 3 again.
        pageNo++;
        integralGoodsOrder(pageNo);
    }

}
