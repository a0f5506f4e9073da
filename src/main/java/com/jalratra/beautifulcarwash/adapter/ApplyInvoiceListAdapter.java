/*
 * Binds each completed order shown on the invoice screen: the order number behind a label, the
 * completion time, the paid amount with a yuan sign, and a tick image read from the item's own
 * select flag. Because selection lives in the data item, changing the flag and rebinding is what
 * changes the image.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.ApplyInvoiceListBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ApplyInvoiceListAdapter extends SuperAdapter<ApplyInvoiceListBean.DataBeanX.DataBean>{

    public ApplyInvoiceListAdapter(Context context, List<ApplyInvoiceListBean.DataBeanX.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ApplyInvoiceListBean.DataBeanX.DataBean item) {
        holder.setText(R.id.tv_order_id,"订单号："+item.getOrder_sn());
        holder.setText(R.id.tv_order_time,item.getCompleted_at());
        holder.setText(R.id.tv_order_money,"￥"+item.getPay_amount());
        // Both branches set the image, so a recycled row never keeps the tick state of the item it
        // showed before.
        if(item.isSelect()){
            holder.setImageResource(R.id.iv_is_select,R.drawable.pay_yes);
        }else{
            holder.setImageResource(R.id.iv_is_select,R.drawable.pay_no);
        }
    }
}
