/*
 * Binds points-mall goods in a SimpleAdapter list: the integral value followed by "积分", the name,
 * and the cover image loaded by Glide through the mContext inherited from SimpleAdapter.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonor.ptlrecyclerview.SimpleAdapter.SimpleAdapter;
import com.talvonor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.GoodsListBean;

import java.util.ArrayList;

public class GoodsListAdapter extends SimpleAdapter<GoodsListBean.DataBeanX.DataBean>{

    public GoodsListAdapter(Context context, ArrayList<GoodsListBean.DataBeanX.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GoodsListBean.DataBeanX.DataBean item) {
        // For example, an integral of 200 is shown as "200积分".
        holder.setText(R.id.tv_good_money,item.getIntegral()+"积分");
        holder.setText(R.id.tv_good_name,item.getName());
        Glide.with(mContext).load(item.getCover_map()).into((ImageView) holder.getView(R.id.iv_goode_img));
    }
}
