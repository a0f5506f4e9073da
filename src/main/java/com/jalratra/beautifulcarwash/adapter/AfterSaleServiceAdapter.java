/*
 * Builds each after-sale row: the car line joins a size label from TYPES with the car's name,
 * model, colour and plate, and the service line joins its order_detail names. SuperAdapter holds
 * the list and calls onBind for each row shown.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.AfterSaleListBean;
import com.jalratra.beautifulcarwash.bean.OrderListBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * Rows of the after-sale screen, one per car of the order (tv_car) with its services (tv_service).
 */
public class AfterSaleServiceAdapter extends SuperAdapter<AfterSaleListBean.DataBean> {
    /**
     * Indexed by the car's type: 1, 2 and 3 give a size prefix with its trailing space, 0 gives
     * none, so type must stay in 0..3.
     */
    private static final String[] TYPES = {"", "[小型车] ", "[中型车] ", "[大型车] "};

    public AfterSaleServiceAdapter(Context context, List<AfterSaleListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, AfterSaleListBean.DataBean item) {
        holder.setText(R.id.tv_car, TYPES[item.getType()] + item.getName() + " " + item.getCar_model() + " " + item.getColour() + " " + item.getPlate_number());
        String service = "";
        for (OrderListBean.DataBean.OrderCarBean.OrderDetailBean detail : item.getOrder_detail()) {
            // The 、 goes before every name but the first: names 洗车 then 打蜡 give 洗车、打蜡, and an
            // empty order_detail leaves the service text empty.
            service = service + (service.isEmpty() ? "" : "、") + detail.getName();
        }
        holder.setText(R.id.tv_service, "服务项目：" + service);
    }
}
