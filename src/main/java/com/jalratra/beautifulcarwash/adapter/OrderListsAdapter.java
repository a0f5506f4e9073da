/*
 * Binds one order card per DataBean: a nested list of the order's cars, a booking-time label, a
 * status label with up to two action buttons, and the paid amount. Each onBind makes a fresh
 * OrderServiceListsAdapter for the row's MyListView and fills it with item.getOrder_car(). The
 * order status picks the label and which buttons show and what they say. Button clicks go to the
 * OrderListFace set through setOnButtonClickListener, with the order id and status, so the host
 * decides what each click means.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.OrderListBean;
import com.jalratra.beautifulcarwash.utils.MUtils;
import com.jalratra.beautifulcarwash.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OrderListsAdapter extends SuperAdapter<OrderListBean.DataBean> {

    /**
     * Held so onBind can build the nested car adapter for each row.
     */
    private Context mContext;
    /**
     * Rebuilt on every onBind, so after binding it refers only to the most recently bound row's
     * nested adapter.
     */
    private OrderServiceListsAdapter orderServiceListsAdapter;
    private List serviceList;

    /**
     * These button fields are reassigned on every onBind and so refer to the last bound row's
     * views; each row's click listeners capture their own item instead.
     */
    private TextView tv_butten_left;
    private TextView tv_butten_right;

    /**
     * Used by the click listeners without a null check, so setOnButtonClickListener must be called
     * before any button can be clicked.
     */
    private OrderListFace face;

    private OrderListBean.DataBean dataBean;

    public OrderListsAdapter(Context context, List<OrderListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        //接上下文参数
        this.mContext = context;
    }

    //返回按钮的回调接口
    public void setOnButtonClickListener(OrderListFace face){
        this.face = face;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final OrderListBean.DataBean item) {
        // Each bind creates a new empty list and adapter for the row's nested list, so no car rows
        // carry over from a recycled view; replaceAll then fills it with this order's cars.
        dataBean = item;
        serviceList = new ArrayList();
        MyListView mlv_order_service = holder.findViewById(R.id.mlv_order_service);
        orderServiceListsAdapter = new OrderServiceListsAdapter(mContext,serviceList,R.layout.item_order_service);
        mlv_order_service.setAdapter(orderServiceListsAdapter);
        orderServiceListsAdapter.replaceAll(item.getOrder_car());

        //获取预约日期
        String serviceDate = item.getService_time().substring(0,10);
        // The first ten characters of service_time are compared with MUtils.getCurrentTime(1), (2)
        // and (3), which give the labels 今天 (today), 明天 (tomorrow) and 后天 (day after tomorrow).
        // The slice from length-8 to length-3 drops the last three characters and keeps the five
        // before them, so a value ending in HH:mm:ss shows HH:mm. Any other date shows the whole
        // value minus its last three characters.
        if (serviceDate.equals(MUtils.getCurrentTime(1))){
            holder.setText(R.id.tv_order_time,"预约时间：今天 "+item.getService_time().substring(item.getService_time().length() - 8,item.getService_time().length() - 3));
        }else if (serviceDate.equals(MUtils.getCurrentTime(2))){
            holder.setText(R.id.tv_order_time,"预约时间：明天 "+item.getService_time().substring(item.getService_time().length() - 8,item.getService_time().length() - 3));
        }else if (serviceDate.equals(MUtils.getCurrentTime(3))){
            holder.setText(R.id.tv_order_time,"预约时间：后天 "+item.getService_time().substring(item.getService_time().length() - 8,item.getService_time().length() - 3));
        }else {
            holder.setText(R.id.tv_order_time,"预约时间："+item.getService_time().substring(0,item.getService_time().length() - 3));
        }
        //按钮显隐
        tv_butten_left = holder.findViewById(R.id.tv_butten_left);
        tv_butten_right = holder.findViewById(R.id.tv_butten_right);
        // Both listeners pass the status along with the id, because one button means different
        // things by status: the right button is 去支付 (pay) in status 1, 取消订单 (cancel order) in
        // status 2 and 3, 申请售后 (request after-sales) in 6 and 7, and 撤销售后 (withdraw after-sales)
        // in 9.
        tv_butten_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                face.leftButtonClick(item.getId(),item.getStatus());
            }
        });
        tv_butten_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                face.rightButtonClick(item.getId(),item.getStatus());
            }
        });
        // Every listed status sets the visibility of both buttons, because views are recycled and
        // a hidden or relabelled button from another row would otherwise remain. A status outside
        // 1 to 11 sets neither the label nor the buttons, so those views keep what they last
        // showed.
        switch (item.getStatus()) {
            case 1:
                holder.setText(R.id.tv_order_status, "待支付");
                tv_butten_left.setVisibility(View.VISIBLE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_left.setText("取消订单");
                tv_butten_right.setText("去支付");
                break;
            case 2:
                holder.setText(R.id.tv_order_status, "已支付");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_right.setText("取消订单");
                break;
            case 3:
                holder.setText(R.id.tv_order_status, "洗车员准备中");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_right.setText("取消订单");
                break;
            case 4:
                holder.setText(R.id.tv_order_status, "已出发");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.GONE);
                break;
            case 5:
                holder.setText(R.id.tv_order_status, "洗车中");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.GONE);
                break;
            case 6:
                holder.setText(R.id.tv_order_status, "洗车完成");
                tv_butten_left.setVisibility(View.VISIBLE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_left.setText("评价洗车员");
                tv_butten_right.setText("申请售后");
                break;
            case 7:
                holder.setText(R.id.tv_order_status, "客户确认完成");
                tv_butten_left.setVisibility(View.VISIBLE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_left.setText("评价洗车员");
                tv_butten_right.setText("申请售后");
                break;
            case 8:
                holder.setText(R.id.tv_order_status, "订单已完成");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.GONE);
                break;
            case 9:
                holder.setText(R.id.tv_order_status, "售后处理中");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.VISIBLE);
                tv_butten_right.setText("撤销售后");
                break;
            case 10:
                holder.setText(R.id.tv_order_status, "已退款");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.GONE);
                break;
            case 11:
                holder.setText(R.id.tv_order_status, "已取消");
                tv_butten_left.setVisibility(View.GONE);
                tv_butten_right.setVisibility(View.GONE);
                break;
        }

        // The amount is shown as given, after the ￥ sign, with no formatting.
        holder.setText(R.id.tv_total_price, "￥"+item.getPay_amount());
    }

    //订单按钮回调接口
    public interface OrderListFace {
        void leftButtonClick(int order_id,int status);
        void rightButtonClick(int order_id,int status);
    }

}
