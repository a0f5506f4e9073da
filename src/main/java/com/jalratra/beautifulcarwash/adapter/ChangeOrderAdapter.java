/*
 * Binds each order row with the product name, its serial number behind a label, and a thumbnail
 * loaded through Glide with rounded corners.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.ChangeOrderBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChangeOrderAdapter extends SuperAdapter<ChangeOrderBean.DataBeanX.DataBean>{
    /**
     * Kept because Glide and the corner transformation both need a Context inside onBind.
     */
    private Context context;

    public ChangeOrderAdapter(Context context, List<ChangeOrderBean.DataBeanX.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ChangeOrderBean.DataBeanX.DataBean item) {
        holder.setText(R.id.tv_product_name,item.getGoods_name());
        holder.setText(R.id.tv_order_id,"订单编号："+item.getSn());
        ImageView iv_product_img = holder.findViewById(R.id.iv_product_img);
        Glide.with(context)
                .load("http:"+item.getThumb())
                .bitmapTransform(new RoundedCornersTransformation(context,5,0, RoundedCornersTransformation.CornerType.ALL))
                .into(iv_product_img);

    }
}
