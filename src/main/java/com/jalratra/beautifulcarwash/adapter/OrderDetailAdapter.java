/*
 * Binds one row per car in an order detail: the car's size label and description, a nested list of
 * the services ordered for that car, and two totals computed from those services. The totals are
 * the sum of member prices and the amount saved against the regular prices. Each bind builds a new
 * OrderDetailServerAdapter for the nested MyListView.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.OrderListDetailBean;
import com.jalratra.beautifulcarwash.view.MyListView;

import java.math.BigDecimal;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OrderDetailAdapter extends SuperAdapter<OrderListDetailBean.DataBean.OrderCarBean>{
    private Context context;
    /**
     * Overwritten on every bind, so it refers only to the nested adapter of the most recently
     * bound row.
     */
    private OrderDetailServerAdapter orderDetailServerAdapter;

    public OrderDetailAdapter(Context context, List<OrderListDetailBean.DataBean.OrderCarBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderListDetailBean.DataBean.OrderCarBean item) {
        MyListView mlv_order_service_detail = holder.findViewById(R.id.mlv_order_service_detail);
        // A new adapter on each bind keeps the nested list in step with whichever car has been
        // recycled into this row.
        orderDetailServerAdapter = new OrderDetailServerAdapter(context,item.getOrder_detail(),R.layout.item_order_detail_service);
        mlv_order_service_detail.setAdapter(orderDetailServerAdapter);
        // Types 1, 2 and 3 map to small, medium and large vehicle labels. Any other type sets no
        // text, so a recycled row keeps its old label.
        switch (item.getType()){
            case 1:
                holder.setText(R.id.tv_car_type,"[小型车] ");
                break;
            case 2:
                holder.setText(R.id.tv_car_type,"[中型车] ");
                break;
            case 3:
                holder.setText(R.id.tv_car_type,"[大型车] ");
                break;
        }
        holder.setText(R.id.tv_car_detail,item.getName()+" "+item.getCar_model()+" "+item.getColour()+" "+item.getPlate_number());
        // Sums with BigDecimal so that money totals avoid binary floating-point rounding.
        BigDecimal totalPrice = new BigDecimal(0);
        BigDecimal memberPrice ,price,saving,totalSaving = new BigDecimal(0);
        // Worked example: services priced 30 with a member price of 25 and 20 with a member price
        // of 18 give totalPrice 25 + 18 = 43 and totalSaving 5 + 2 = 7. An empty service list
        // shows 0 for both.
        for(int i=0;i<item.getOrder_detail().size();i++){
            memberPrice = new BigDecimal(item.getOrder_detail().get(i).getMember_price());
            price = new BigDecimal(item.getOrder_detail().get(i).getPrice());
            saving= price.subtract(memberPrice);
            totalSaving = totalSaving.add(saving);
            totalPrice = totalPrice.add(memberPrice);
        }
        holder.setText(R.id.tv_defferent_price,totalSaving.toString());
        holder.setText(R.id.tv_total_price,totalPrice.toString());
    }
}
