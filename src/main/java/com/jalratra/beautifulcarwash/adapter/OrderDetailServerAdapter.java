/*
 * Binds each service line of a car in an order detail: the service name, its member price, and its
 * regular price drawn with strike-through so it reads as the crossed-out original.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.OrderListDetailBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class OrderDetailServerAdapter extends SuperAdapter<OrderListDetailBean.DataBean.OrderCarBean.OrderDetailBean> {
    private int type;

    /**
     * The two constructors mirror SuperAdapter's single-layout and multi-view-type forms.
     */
    public OrderDetailServerAdapter(Context context, List<OrderListDetailBean.DataBean.OrderCarBean.OrderDetailBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public OrderDetailServerAdapter(Context context, List<OrderListDetailBean.DataBean.OrderCarBean.OrderDetailBean> items, IMulItemViewType<OrderListDetailBean.DataBean.OrderCarBean.OrderDetailBean> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    public void setType(int type){
        this.type=type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderListDetailBean.DataBean.OrderCarBean.OrderDetailBean item) {
        TextView tv_price_old = holder.findViewById(R.id.tv_price_old);
        // ORing the strike-through flag into the current paint flags keeps any flags already set.
        // Repeating it on a recycled view has no further effect.
        tv_price_old.getPaint().setFlags(tv_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setText(R.id.tv_server_price,item.getMember_price());
        holder.setText(R.id.tv_price_old,item.getPrice());
        holder.setText(R.id.tv_server_name,item.getName());


    }
}
