/*
 * Binds one transaction-history row: the amount, a type label with a colour picked by status, and
 * created_at shown as given.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.FlowWaterBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class TradingFlowListAdapter extends SuperAdapter<FlowWaterBean.DataBean> {
    public TradingFlowListAdapter(Context context, List<FlowWaterBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FlowWaterBean.DataBean item) {
        TextView tv_money = (TextView) holder.findViewById(R.id.tv_money);
        tv_money.setText(item.getMoney());
        // Status 1 is a recharge (充值) and 3 a refund (退款), both in orange #feb338. Status 2 is a
        // purchase (消费) in dark grey #333333. Any other status leaves the label and colour as the
        // recycled view last had them.
        switch (item.getStatus()){
            case 1:
                holder.setText(R.id.tv_status,"充值");
                tv_money.setTextColor(Color.parseColor("#feb338"));
                break;
            case 2:
                tv_money.setTextColor(Color.parseColor("#333333"));
                holder.setText(R.id.tv_status,"消费");
                break;
            case 3:
                tv_money.setTextColor(Color.parseColor("#feb338"));
                holder.setText(R.id.tv_status,"退款");
                break;
        }
        holder.setText(R.id.tv_flow_time,item.getCreated_at());
    }
}
