/*
 * Binds one recharge package tile showing its price, an 额外赠送…元 (extra bonus) line, and a
 * highlighted or plain style chosen from the item's select flag.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.RechargeBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class RechargeGrideAdapter extends SuperAdapter<RechargeBean.DataBean.ListBean> {
    public RechargeGrideAdapter(Context context, List<RechargeBean.DataBean.ListBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RechargeBean.DataBean.ListBean item) {
        // A give_price of 50 shows "额外赠送50元".
        holder.setText(R.id.tv_give_price,"额外赠送"+item.getGive_price()+"元");
        TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
        LinearLayout ll_item = (LinearLayout) holder.findViewById(R.id.ll_item);
        tv_price.setText("￥"+item.getSet_meal_price());
        // The highlight only follows isSelect at bind time, so changing the selection shows only
        // after the tile is rebound. Both branches set the colour and background, so a recycled
        // tile never keeps its old style.
        if (item.isSelect()){
            tv_price.setTextColor(Color.parseColor("#feb338"));
            ll_item.setBackgroundResource(R.drawable.bg_recharge_yes);
        }else {
            tv_price.setTextColor(Color.parseColor("#666666"));
            ll_item.setBackgroundResource(R.drawable.bg_recharge_no);
        }
    }
}
