/*
 * Shows a paged list of the user's transaction records in an XListView, fetching 20 rows per
 * request. initView builds an empty backing list and its adapter, and initData attaches the
 * adapter and loads page 1. The XListView callbacks onRefresh and onLoadMore move the page counter
 * before calling flowingWater. Each response either replaces the rows (page 1) or appends them to
 * the accumulated list, and sets the footer's visibility from whether a full page came back; a
 * failed later page rolls the counter back.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.graphics.Color;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.TradingFlowListAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.FlowWaterBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.jalratra.beautifulcarwash.view.XListView;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

public class TradingFlowActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView xlv_flow;
    private TradingFlowListAdapter tradingFlowListAdapter;
    private List<FlowWaterBean.DataBean> list;
    /**
     * Current page for refresh and load-more. It starts at 1, is reset to 1 on refresh, is
     * incremented on load-more and is decremented again when a later page fails.
     */
    private int page = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_trading_flow;
    }

    @Override
    protected void initView() {
        Sofia.with(this).statusBarDarkFont().statusBarBackground(Color.WHITE);
        setTitle("交易流水");
        xlv_flow = (XListView) findViewById(R.id.xlv_flow);
        list = new ArrayList<>();
        tradingFlowListAdapter = new TradingFlowListAdapter(mContext,list,R.layout.item_trading_flow);
        // The activity itself receives refresh and load-more events, so this wiring has to be done
        // before the user can scroll.
        xlv_flow.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the first request so the response can fill it. The first
        // load passes 1 without touching the page field, which already holds 1.
        xlv_flow.setAdapter(tradingFlowListAdapter);
        flowingWater(1);

    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Posts the inherited token with the requested page and a fixed page size of 20. The callback
     * reads the final parameter page, not the field, so a later change to the field does not alter
     * how this response is handled.
     */
    public void flowingWater(final int page){
        OkGo.<FlowWaterBean>post("https://api.carwash.example/user/recharge/comment_status")
                .params("token", token)
                .params("page",page)
                .params("pagesize",20)
                .execute(new JsonCallback<FlowWaterBean>(mContext,true,"加载中...") {
                    @Override
                    public void onSuccess(Response<FlowWaterBean> response) {
                        FlowWaterBean body = response.body();
                        if (body.getError_code()==0){
                            // A short page is taken as the last one. For example, 13 rows hide the
                            // footer so load-more is no longer offered, while exactly 20 rows keep
                            // it visible.
                            if (body.getData().size()<20){
                                xlv_flow.getFootView().hide();
                            }else{
                                xlv_flow.getFootView().show();
                            }
                            // Page 1 clears the running list and hands the adapter only the new
                            // rows. Later pages are appended to the running list and the whole
                            // list is given to the adapter, so it shows every page loaded so far.
                            if (page==1){
                                list.clear();
                                list.addAll(body.getData());
                                tradingFlowListAdapter.replaceAll(body.getData());
                            }else{
                                list.addAll(body.getData());
                                tradingFlowListAdapter.replaceAll(list);
                            }

                            // Both stop calls run whichever gesture started the request, so the
                            // refresh header and the load-more footer always leave their loading
                            // state.
                            xlv_flow.stopLoadMore();
                            xlv_flow.stopRefresh();
                        }else {
                            // Undoes the increment done by onLoadMore. If page 3 fails, the field
                            // returns to 2, so the next load-more asks for page 3 again; a failed
                            // page 1 leaves the field alone.
                            if (page>1){
                                TradingFlowActivity.this.page = page-1;
                            }
                            xlv_flow.stopLoadMore();
                            xlv_flow.stopRefresh();
                            ToastUtils.showShort("下单失败，请重试");
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        flowingWater(page);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. A success keeps the new value, and a failure decrements
        // it in the callback.
        page++;
        flowingWater(page);
    }
}
