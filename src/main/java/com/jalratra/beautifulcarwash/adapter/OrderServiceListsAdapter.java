/*
 * Binds one car of an order inside the order card: a size tag from the car type, a line joining
 * the car's name, model, colour and plate with spaces, and its services joined by "、".
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.OrderListBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OrderServiceListsAdapter extends SuperAdapter<OrderListBean.DataBean.OrderCarBean> {
    public OrderServiceListsAdapter(Context context, List<OrderListBean.DataBean.OrderCarBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public OrderServiceListsAdapter(Context context, List<OrderListBean.DataBean.OrderCarBean> items, IMulItemViewType<OrderListBean.DataBean.OrderCarBean> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderListBean.DataBean.OrderCarBean item) {
        // Type 1, 2 and 3 map to small, medium and large car tags; any other type leaves
        // tv_car_status as the recycled view last set it.
        switch (item.getType()) {
            case 1:
                holder.setText(R.id.tv_car_status,"[小型车] ");
                break;
            case 2:
                holder.setText(R.id.tv_car_status,"[中型车] ");
                break;
            case 3:
                holder.setText(R.id.tv_car_status,"[大型车] ");
                break;
        }
        holder.setText(R.id.tv_order_car_detail,item.getName()+" "+item.getCar_model()+" "+item.getColour()+" "+item.getPlate_number());
        String service = "";
        // Service names are concatenated each followed by "、"; for details named A and B this
        // builds "A、B、", which the trim below turns into "A、B".
        for (int i = 0; i < item.getOrder_detail().size(); i++) {
            service = service + item.getOrder_detail().get(i).getName() + "、";
        }
        // Removes the trailing "、"; an empty order_detail leaves service "".
        if (!service.isEmpty()) {
            service = service.substring(0, service.length()-1);
        }
        holder.setText(R.id.tv_order_service_name,"服务："+service);
    }
}
