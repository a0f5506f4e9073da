/*
 * Lists the user's cars for selection. Each row shows the name, model, colour and plate joined by
 * spaces, a size label chosen from the car type, and a delete icon that removes the row from the
 * adapter. Removal only changes the adapter's list and sends no request.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChooseCarListAdapter extends SuperAdapter<MyCarListBean.DataBean>{

    public ChooseCarListAdapter(Context context, List<MyCarListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public ChooseCarListAdapter(Context context, List<MyCarListBean.DataBean> items, IMulItemViewType<MyCarListBean.DataBean> mulItemViewType) {
        super(context, items, mulItemViewType);
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, MyCarListBean.DataBean item) {
        holder.setText(R.id.tv_my_car_detail,item.getName()+" "+item.getCar_model()+" "+item.getColour()+" "+item.getPlate_number());
        // Types 1, 2 and 3 map to small, medium and large vehicle labels. Any other type sets no
        // text, so a recycled row keeps its previous label.
        switch (item.getType()){
            case 1:
                holder.setText(R.id.tv_my_car_type, "[小型车]  ");
                break;
            case 2:
                holder.setText(R.id.tv_my_car_type, "[中型车]  ");
                break;
            case 3:
                holder.setText(R.id.tv_my_car_type, "[大型车]  ");
                break;
        }
        ImageView iv_dele = holder.findViewById(R.id.iv_dele);
        // A new listener is attached on every bind and replaces the one left by the view's
        // previous item. It removes the position that was captured when this row was bound.
        iv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(layoutPosition);
            }
        });

    }
}
