/*
 * Binds one service row of a car's order breakdown: the service name, the discounted price and the
 * struck-through original price. Which pair of price fields is shown depends on the car size
 * passed in through setType.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.MembershipPriceBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PlaceOrderServerDetailAdapter extends SuperAdapter<MembershipPriceBean.DataBean> {

    /**
     * Car size: 1 small, 2 medium, 3 large. It stays 0 until setType is called, and then no price
     * fields are set.
     */
    private int type;

    public PlaceOrderServerDetailAdapter(Context context, List<MembershipPriceBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public PlaceOrderServerDetailAdapter(Context context, List<MembershipPriceBean.DataBean> items, IMulItemViewType<MembershipPriceBean
            .DataBean> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    /**
     * Must be called before the list binds; PlaceOrderServerAdapter calls it before setAdapter.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MembershipPriceBean.DataBean item) {
        TextView tv_price_old = (TextView) holder.findViewById(R.id.tv_price_old);
        TextView tv_price_old_2 = (TextView) holder.findViewById(R.id.tv_price_old_2);
        // Strike-through is added to the paint's flags, keeping anti-aliasing. tv_price_old_2 gets
        // the strike but is never given text here.
        tv_price_old.getPaint().setFlags(tv_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_old_2.getPaint().setFlags(tv_price_old_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.setText(R.id.tv_server_name, item.getName());
        // Each size reads its own discount and price fields. Any type outside 1 to 3 leaves
        // tv_server_price and tv_price_old as the recycled view last set them.
        switch (type) {
            case 1:
                holder.setText(R.id.tv_server_price, item.getLight_vehicle_discount());
                holder.setText(R.id.tv_price_old, item.getLight_vehicle_price());
                break;
            case 2:
                holder.setText(R.id.tv_server_price, item.getMedium_car_discount());
                holder.setText(R.id.tv_price_old, item.getMedium_car_price());
                break;
            case 3:
                holder.setText(R.id.tv_server_price, item.getLarge_vehicle_discount());
                holder.setText(R.id.tv_price_old, item.getLarge_vehicle_price());
                break;
        }
    }
}
