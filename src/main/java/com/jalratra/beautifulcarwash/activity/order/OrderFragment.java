/*
 * Shows the user's orders in a paged, pull-to-refresh list split into three status tabs, and sends
 * each order's two action buttons to paying, cancelling, rating or after-sale screens. Choosing a
 * tab, refreshing or resuming resets orderStatus and page and calls getOrderList for page 1, while
 * scrolling for more calls it with the next page number. getOrderList posts the token, page, a
 * page size of 10 and the status. On a zero error code it either replaces the shown rows or
 * appends to dataBeans and shows the whole accumulation, and only then records the page.
 */
package com.jalratra.beautifulcarwash.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.placeorder.ChoosePayTypeUI;
import com.jalratra.beautifulcarwash.adapter.OrderListsAdapter;
import com.jalratra.beautifulcarwash.base.BaseFragment;
import com.jalratra.beautifulcarwash.bean.BaseBean;
import com.jalratra.beautifulcarwash.bean.OrderListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.jalratra.beautifulcarwash.view.XListView;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class OrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, OrderListsAdapter.OrderListFace {

    /**
     * Holds the status tabs. orderStatus records which one was last chosen, and page is the last
     * page loaded for it.
     */
    private RadioGroup rg_order_type;
    private RadioButton rb_on, rb_off, rb_abnormal;
    private XListView ll_order;
    /**
     * Passed to the adapter as its starting list. rightButtonClick searches it to find an order's
     * pay amount.
     */
    private List<OrderListBean.DataBean> orderList;
    private OrderListsAdapter orderListsAdapter;
    private String orderStatus = "1";
    private int page = 1;
    /**
     * Running copy of every row fetched for the current status since the last page-1 load. Later
     * pages are appended here and the adapter is given the whole list.
     */
    private List<OrderListBean.DataBean> dataBeans;

    @Override
    protected int setView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void init(View view) {
        Sofia.with(getActivity()).statusBarDarkFont().statusBarBackground(Color.parseColor("#3cb264"));
        rg_order_type = view.findViewById(R.id.rg_order_type);
        rb_on = view.findViewById(R.id.rb_on);
        rb_off = view.findViewById(R.id.rb_off);
        rb_abnormal = view.findViewById(R.id.rb_abnormal);
        ll_order = view.findViewById(R.id.ll_order);
        orderList = new ArrayList<>();
        dataBeans = new ArrayList<>();
        // The adapter binds each row with the item_order layout and reports its two buttons back
        // to this fragment through leftButtonClick and rightButtonClick.
        orderListsAdapter = new OrderListsAdapter(getActivity(), orderList, R.layout.item_order);
        orderListsAdapter.setOnButtonClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rg_order_type.setOnCheckedChangeListener(this);
        ll_order.setAdapter(orderListsAdapter);
        ll_order.setXListViewListener(this);
        ll_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击事件
                Intent intent = new Intent(getActivity(), OrderDetailUI.class);
                // The position is reduced by one before indexing the adapter data, so a tap at
                // position 1 opens the first order and passes its id as the orderId extra.
                intent.putExtra("orderId", orderListsAdapter.getData().get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops any paging and tab choice, selecting the first tab and reloading its
        // first page.
        page = 1;
        orderStatus = "1";
        rb_on.setChecked(true);
        getOrderList(1, orderStatus);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the chosen tab to status "1", "2" or "3", restarts paging and loads page 1. It then
        // gives the chosen tab the x56 text size and the other two x32, both read in pixels from
        // dimension resources. A checked id outside the three does nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_on:
                orderStatus = "1";
                page = 1;
                getOrderList(1, orderStatus);
                rb_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x56));
                rb_off.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                rb_abnormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                break;
            case R.id.rb_off:
                orderStatus = "2";
                page = 1;
                getOrderList(1, orderStatus);
                rb_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                rb_off.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x56));
                rb_abnormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                break;
            case R.id.rb_abnormal:
                orderStatus = "3";
                page = 1;
                getOrderList(1, orderStatus);
                rb_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                rb_off.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x32));
                rb_abnormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.x56));
                break;
        }
    }

    /**
     * The page parameter shadows the field. The callback compares and stores the requested page
     * rather than the field's current value, so an answer knows which page it carried even if the
     * field has changed since.
     */
    public void getOrderList(int page, final String status) {
        OkGo.<OrderListBean>post("https://api.washapp.example/user/order/list")
                .params("token", PerferenceUtil.getString("token"))
                .params("page", String.valueOf(page))
                .params("pagesize", "10")
                .params("status", status)
                .execute(new JsonCallback<OrderListBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<OrderListBean> response) {
                        final OrderListBean body = response.body();
                        if (body.getError_code() == 0) {
                            // A short page means there are no more rows. With a page size of 10,
                            // seven rows hide the footer and ten rows show it, which offers
                            // another load-more.
                            if (body.getData().size() < 10) {
                                ll_order.getFootView().hide();
                            } else {
                                ll_order.getFootView().show();
                            }
                            // Page 1 replaces both the running copy and the shown rows, while a
                            // later page appends. After 10 rows on page 1 and 4 on page 2, the
                            // adapter is given all 14. A non-zero error code changes nothing,
                            // leaving page and rows as they were.
                            if (page == 1) {
                                dataBeans.clear();
                                dataBeans.addAll(body.getData());
                                orderListsAdapter.replaceAll(body.getData());
                            } else {
                                dataBeans.addAll(body.getData());
                                orderListsAdapter.replaceAll(dataBeans);
                            }
                            // The page counter moves to a page only once it has arrived.
                            OrderFragment.this.page = page;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both loading indicators stop whatever the answer, or on a failed request.
                        ll_order.stopLoadMore();
                        ll_order.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the current status from page 1. The field is set at once here
        // and set again when the answer arrives.
        page = 1;
        getOrderList(1, orderStatus);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; the counter advances when it arrives, so a
        // failed page is asked for again.
        getOrderList(page + 1, orderStatus);
    }

    @Override
    public void leftButtonClick(int orderId, int status) {
        // Acts on the order status: 1 cancels the order, and 6 and 7 open the rating screen with
        // the order id as an int. Any other status does nothing.
        Intent evaluatIentent;
        switch (status) {
            case 1://取消订单
                cancelTheOrder(String.valueOf(orderId));
                break;
            case 6://评价
                evaluatIentent = new Intent(getActivity(), EvaluateWashCarUI.class);
                evaluatIentent.putExtra("orderId", orderId);
                startActivity(evaluatIentent);
                break;
            case 7://评价
                evaluatIentent = new Intent(getActivity(), EvaluateWashCarUI.class);
                evaluatIentent.putExtra("orderId", orderId);
                startActivity(evaluatIentent);
                break;
        }
    }

    @Override
    public void rightButtonClick(int orderId, int status) {
        // Acts on the order status: 1 opens the payment screen, 2 and 3 cancel, and 6 and 7 open
        // after-sale. Any other status does nothing.
        switch (status) {
            case 1://支付
                Intent toPayIntent = new Intent(getActivity(), ChoosePayTypeUI.class);
                // ChoosePayTypeUI reads this as an int with a default of 0; the type extra is not
                // sent, so it falls back to its default.
                toPayIntent.putExtra("orderId", orderId);
                // Copies the matching order's pay_amount as a string. If no order in orderList has
                // this id, no totalMoney extra is sent, and if ids repeat, the last match wins.
                for (OrderListBean.DataBean order : orderList) {
                    if (order.getId() == orderId) {
                        toPayIntent.putExtra("totalMoney", String.valueOf(order.getPay_amount()));
                    }
                }
                startActivity(toPayIntent);
                break;
            case 2:
            case 3://取消订单
                cancelTheOrder(String.valueOf(orderId));
                break;
            case 6:
            case 7://申请售后
                Intent afterSaleIntent = new Intent(getActivity(), ApplyAfterSaleActivity.class);
                afterSaleIntent.putExtra("orderId", orderId);
                startActivity(afterSaleIntent);
                break;
        }
    }

    /**
     * Posts the token and order id. On a zero error code it opens the cancel-success screen, but
     * the list itself is not reloaded by this method.
     */
    public void cancelTheOrder(String order_id) {
        OkGo.<BaseBean>post("https://api.washapp.example/user/order/cancel_order")
                .params("token", PerferenceUtil.getString("token"))
                .params("order_id", order_id)
                .execute(new JsonCallback<BaseBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        final BaseBean body = response.body();
                        if (body.getError_code() == 0) {
                            //取消成功
                            startActivity(new Intent(getActivity(), CancelSuccessUI.class));
                        }
                    }

                });
    }
}
