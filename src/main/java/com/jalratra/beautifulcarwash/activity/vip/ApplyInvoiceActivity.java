/*
 * Lists wash orders or recharge orders page by page, lets the user tick rows for an invoice,
 * totals the ticked pay amounts and opens the next step with that total. The two tabs,
 * pull-to-refresh and load-more share one row list, the pageNo counter and the listType flag, and
 * pick the request from listType. Each reply callback drops the reply if the tab has changed, then
 * replaces the rows on page 1 or appends them on later pages. An error reply goes to pageFailed.
 * Row taps and the select-all icon flip the selection flags on the rows, and setSelectPrice
 * re-sums them into the price label, whose text is what the next screen receives.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ApplyInvoiceListAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.ApplyInvoiceListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.XListView;
import com.yanzhenjie.sofia.Sofia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请开票
 */
public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    private TextView tv_wash_order;
    private TextView tv_recharge_order;
    private TextView tv_select_price;
    private TextView tv_apply_next;
    private ImageView iv_select_all;

    private XListView xlv_order_list;
    /**
     * The one row list the adapter shows, shared by both tabs; each row's selection flag lives on
     * its bean, so it lasts only until the list is cleared.
     */
    private List<ApplyInvoiceListBean.DataBeanX.DataBean> dataBeans;
    private ApplyInvoiceListAdapter applyInvoiceListAdapter;

    /**
     * Last page requested for the current tab: load-more raises it, pageFailed lowers it again,
     * and a tab switch or refresh sets it back to 1.
     */
    private int pageNo = 1;

    /**
     * Mirrors the select-all icon; it is cleared on a tab switch, on refresh and whenever a row is
     * unticked.
     */
    private boolean isSelectAll = false;

    private final int WASH_ORDER = 0;
    private final int PAY_ORDER = 1;
    /**
     * Which tab is shown: it picks the endpoint for refresh and load-more, and lets each reply
     * callback drop a reply for the tab the user has left.
     */
    private int listType = WASH_ORDER;

    @Override
    protected int initLayout() {
        return R.layout.activity_apply_invoice;
    }

    @Override
    protected void initView() {
        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);

        setTitle("申请开票");

        tv_wash_order = findViewById(R.id.tv_wash_order);
        tv_recharge_order = findViewById(R.id.tv_recharge_order);
        tv_select_price = findViewById(R.id.tv_select_price);
        tv_apply_next = findViewById(R.id.tv_apply_next);
        xlv_order_list = findViewById(R.id.xlv_order_list);
        iv_select_all = findViewById(R.id.iv_select_all);

        dataBeans = new ArrayList<>();
        // The adapter is built over the same dataBeans list, so adding to or clearing that list
        // and notifying the adapter is enough to redraw.
        applyInvoiceListAdapter = new ApplyInvoiceListAdapter(mContext, dataBeans, R.layout.item_apply_invoice);
    }

    @Override
    protected void initData() {
        // The first page of wash orders is requested before the listener and adapter are set; OkGo
        // delivers the reply later, after they are attached.
        invoiceOrdersList(1);

        xlv_order_list.setXListViewListener(this);
        xlv_order_list.setAdapter(applyInvoiceListAdapter);

        xlv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position counts the list header, so item position - 1 in dataBeans is the tapped row;
                // the header (position 0) and the load-more footer (past the last row) hold no order.
                if (position < 1 || position > dataBeans.size()) {
                    return;
                }
                dataBeans.get(position - 1).setSelect(!dataBeans.get(position - 1).isSelect());
                // A row taken out ends select-all, so the next tap on it selects every row again.
                if (!dataBeans.get(position - 1).isSelect()) {
                    isSelectAll = false;
                    iv_select_all.setImageResource(R.drawable.pay_no);
                }
                applyInvoiceListAdapter.replaceAll(dataBeans);

                // The total is recomputed after every tap, so the label always matches the flags.
                setSelectPrice();
            }
        });

        tv_wash_order.setOnClickListener(this);
        tv_recharge_order.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        tv_apply_next.setOnClickListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wash_order:
                // The green text marks the active tab and grey the other.
                tv_wash_order.setTextColor(Color.parseColor("#3cb264"));
                tv_recharge_order.setTextColor(Color.parseColor("#333333"));

                // Switching tabs restarts at page 1 so the first reply replaces the other tab's
                // rows.
                pageNo = 1;
                listType = WASH_ORDER;
                isSelectAll = false;
                iv_select_all.setImageResource(R.drawable.pay_no);
                // The label is reset at once, because the new tab's rows come unselected.
                tv_select_price.setText("开票金额：" + "¥" + String.valueOf(0));

                invoiceOrdersList(pageNo);
                break;
            case R.id.tv_recharge_order:
                tv_recharge_order.setTextColor(Color.parseColor("#3cb264"));
                tv_wash_order.setTextColor(Color.parseColor("#333333"));

                pageNo = 1;
                listType = PAY_ORDER;
                isSelectAll = false;
                iv_select_all.setImageResource(R.drawable.pay_no);
                tv_select_price.setText("开票金额：" + "¥" + String.valueOf(0));

                invoiceRechargesList(pageNo);
                break;
            case R.id.iv_select_all:
                selectAll();
                break;
            case R.id.tv_apply_next:
                Intent intent = new Intent(mContext, ApplyInvoiceNextActivity.class);
                // The extra is the label's full text, prefix and currency sign included, not a
                // bare number.
                intent.putExtra("price", tv_select_price.getText().toString());
                startActivity(intent);
                break;
        }
    }

    // 全选 iv_select_all
    public void selectAll() {
        // The flag flips on each tap; a row taken out by hand has already cleared it, so a tap
        // after that selects every row.
        isSelectAll = !isSelectAll;

        if(isSelectAll) {
            iv_select_all.setImageResource(R.drawable.pay_yes);

            // Only rows loaded so far are ticked; rows appended by a later load-more keep whatever
            // flag they arrive with, even while isSelectAll is true.
            for (int i = 0; i < dataBeans.size(); i++) {
                dataBeans.get(i).setSelect(true);
            }
        }else{
            iv_select_all.setImageResource(R.drawable.pay_no);

            for (int i = 0; i < dataBeans.size(); i++) {
                dataBeans.get(i).setSelect(false);
            }
        }

        setSelectPrice();

        applyInvoiceListAdapter.replaceAll(dataBeans);
    }

    public void setSelectPrice(){
        // Sums pay_amount over the selected rows: with rows of 12.5 and 7.5 ticked, the total is
        // 20.0, and that value goes to MUtils.doubleZero for the label.
        BigDecimal total = new BigDecimal(0);

        for (int i = 0; i < dataBeans.size(); i++) {
            if(dataBeans.get(i).isSelect()) {
                BigDecimal payAmount = new BigDecimal(dataBeans.get(i).getPay_amount());
                total = total.add(payAmount);
            }
        }

        // The string "0" only matches a total with no decimal places, as when nothing is selected
        // and the starting BigDecimal(0) is unchanged; a total such as 0.00 takes the other
        // branch.
        if("0".equals(total.toString())){
            tv_select_price.setText("开票金额：" + "¥" + String.valueOf(0));
        } else {
            tv_select_price.setText("开票金额：" + "¥" + MUtils.doubleZero(Double.valueOf(total.toString())));
        }
    }

    // 洗车订单
    public void invoiceOrdersList(int pageNo) {
        // Page size is fixed at 30, and the 30 in the reply check depends on it; the token comes
        // from BaseActivity.
        PostRequest<ApplyInvoiceListBean> request = OkGo.<ApplyInvoiceListBean>post("https://api.service.example/user/invoice/order/list")
                .params("token", token)
                .params("page", pageNo)
                .params("pagesize", 30);

        request.execute(new JsonCallback<ApplyInvoiceListBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<ApplyInvoiceListBean> response) {
                ApplyInvoiceListBean model = response.body();
                // A late reply for the other order type, after a tab switch, is dropped.
                if (listType != WASH_ORDER) {
                    return;
                }
                // A zero error_code is the only success case; any other code goes to pageFailed
                // with the same page number.
                if(model.getError_code() == 0){
                    // The footer is hidden when a page brings fewer than the 30 rows requested.
                    if(model.getData().getData().size() < 30){
                        xlv_order_list.getFootView().hide();
                    } else {
                        xlv_order_list.getFootView().show();
                    }

                    // Page 1 replaces the list and later pages append to it.
                    if (pageNo == 1) {
                        // pageNo here is this method's parameter, captured by the callback, so the
                        // branch follows the page this request asked for even if the field has
                        // changed since.
                        dataBeans.clear();
                        dataBeans.addAll(model.getData().getData());

                        applyInvoiceListAdapter.notifyDataSetChanged();
                    } else {
                        dataBeans.addAll(model.getData().getData());

                        applyInvoiceListAdapter.notifyDataSetChanged();
                    }

                    // Both spinners are stopped because either a pull-to-refresh or a load-more
                    // may have started this request.
                    xlv_order_list.stopLoadMore();
                    xlv_order_list.stopRefresh();
                } else {
                    pageFailed(pageNo);
                }
            }
        });
    }

    // 充值订单
    public void invoiceRechargesList(int pageNo) {
        // Same flow as invoiceOrdersList, but for recharge orders and their endpoint; its reply is
        // kept only while listType is PAY_ORDER.
        PostRequest<ApplyInvoiceListBean> request = OkGo.<ApplyInvoiceListBean>post("https://api.service.example/user/invoice/recharge/list")
                .params("token", token)
                .params("page", pageNo)
                .params("pagesize", 30);

        request.execute(new JsonCallback<ApplyInvoiceListBean>(mContext, true, "加载中...") {
            @Override
            public void onSuccess(Response<ApplyInvoiceListBean> response) {
                ApplyInvoiceListBean model = response.body();
                // A late reply for the wash tab, after a tab switch, is dropped.
                if (listType != PAY_ORDER) {
                    return;
                }
                if(model.getError_code() == 0){
                    // A page shorter than the 30 requested is taken as the last page, so the
                    // footer is hidden.
                    if(model.getData().getData().size() < 30){
                        xlv_order_list.getFootView().hide();
                    } else {
                        xlv_order_list.getFootView().show();
                    }

                    if (pageNo == 1) {
                        dataBeans.clear();
                        dataBeans.addAll(model.getData().getData());

                        applyInvoiceListAdapter.notifyDataSetChanged();
                    } else {
                        dataBeans.addAll(model.getData().getData());

                        applyInvoiceListAdapter.notifyDataSetChanged();
                    }

                    xlv_order_list.stopLoadMore();
                    xlv_order_list.stopRefresh();
                } else {
                    pageFailed(pageNo);
                }
            }
        });
    }

    // An error reply empties the list only on page 1; a later page keeps the rows already
    // loaded and gives its page number back for the next load-more.
    private void pageFailed(int pageNo) {
        if (pageNo == 1) {
            dataBeans.clear();
            // Emptying the list on a failed first page means rows from the other tab are not left
            // on screen.
            applyInvoiceListAdapter.replaceAll(dataBeans);
        } else {
            // Sets the field from the parameter, so the next load-more asks for the failed page
            // again.
            this.pageNo = pageNo - 1;
        }
        xlv_order_list.stopLoadMore();
        xlv_order_list.stopRefresh();

        ToastUtils.showShort("数据获取失败，请重试");
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the current tab from page 1, and the page-1 reply replaces every row.
        pageNo = 1;
        // The fresh rows come unselected, as on a tab switch.
        isSelectAll = false;
        iv_select_all.setImageResource(R.drawable.pay_no);
        tv_select_price.setText("开票金额：" + "¥" + String.valueOf(0));

        // Any listType other than WASH_ORDER is treated as the recharge tab.
        if(listType == WASH_ORDER){
            invoiceOrdersList(pageNo);
        } else {
            invoiceRechargesList(pageNo);
        }
    }

    @Override
    public void onLoadMore() {
        // pageNo is bumped before the request; an error reply rolls it back, so a failed
        // load-more asks for that page again.
        pageNo++;

        // The new page goes to the endpoint of the tab now shown, and its reply is appended
        // because pageNo is above 1.
        if(listType == WASH_ORDER){
            invoiceOrdersList(pageNo);
        } else {
            invoiceRechargesList(pageNo);
        }
    }
}
