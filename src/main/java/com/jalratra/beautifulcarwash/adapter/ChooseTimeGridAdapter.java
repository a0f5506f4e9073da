/*
 * Grid cells of selectable time slots. Each cell shows its time text and is painted in the green
 * colour with white text when its item is marked chosen; otherwise it uses the line background
 * with text_3 text.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.graphics.Color;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.TimeBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChooseTimeGridAdapter extends SuperAdapter<TimeBean.TimesBean> {
    /**
     * Kept for resource lookups, because the colours are read from resources on every bind.
     */
    private Context context;

    public ChooseTimeGridAdapter(Context context, List<TimeBean.TimesBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public ChooseTimeGridAdapter(Context context, List<TimeBean.TimesBean> items, IMulItemViewType<TimeBean.TimesBean> mulItemViewType) {
        super(context, items, mulItemViewType);
        this.context = context;
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, TimeBean.TimesBean item) {
        holder.setText(R.id.tv_time,item.getTime());

        // Both branches set the background and the text colour, so a recycled cell always matches
        // its item. Selection state lives in the item, so changing it and rebinding is what
        // repaints a cell.
        if(item.isChoose()){
            holder.setBackgroundColor(R.id.tv_time,context.getResources().getColor(R.color.green));
            holder.setTextColor(R.id.tv_time,Color.WHITE);
        }else{
            holder.setBackgroundColor(R.id.tv_time,context.getResources().getColor(R.color.line));
            holder.setTextColor(R.id.tv_time,context.getResources().getColor(R.color.text_3));
        }
    }
}
