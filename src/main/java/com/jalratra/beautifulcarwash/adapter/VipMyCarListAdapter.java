/*
 * Binds each saved car to a list row: plate number, a detail line, a size label with a matching
 * icon, and a default-marker icon. A tap on that marker is reported through the MyCarInterFace
 * callback set by setOnMyCarListener, carrying the car's id. The adapter never flips the marker
 * itself, so the row changes only when new data is bound.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.MyCarListBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class VipMyCarListAdapter extends SuperAdapter<MyCarListBean.DataBean> {
    /**
     * Read when the marker is tapped, not when a row is bound, so setting it after the list is
     * shown still takes effect.
     */
    private MyCarInterFace face;
    public VipMyCarListAdapter(Context context, List<MyCarListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }
    public void setOnMyCarListener(MyCarInterFace face) {
        this.face = face;
    }
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MyCarListBean.DataBean item) {
        holder.setText(R.id.tv_car_num, item.getPlate_number());
        // Name, model and colour are joined with single spaces.
        holder.setText(R.id.tv_car_detail, item.getName() + " " + item.getCar_model() + " " + item.getColour());
        // Types 1, 2 and 3 pick the small, medium and large label and icon; any other value leaves
        // both views untouched.
        switch (item.getType()) {
            case 1:
                holder.setText(R.id.tv_car_type,"小型车");
                holder.setImageResource(R.id.iv_car_type, R.drawable.vip_mycar_small);
                break;
            case 2:
                holder.setText(R.id.tv_car_type,"中型车");
                holder.setImageResource(R.id.iv_car_type, R.drawable.vip_mycar_middle);
                break;
            case 3:
                holder.setText(R.id.tv_car_type,"大型车");
                holder.setImageResource(R.id.iv_car_type, R.drawable.vip_mycar_big);
                break;
        }
        // Only 0 and 1 are handled: 1 shows the chosen icon and 0 the unchosen one.
        switch (item.getDefaultX()) {
            case 0:
                holder.setImageResource(R.id.iv_car_default, R.drawable.vip_mycar_chooseno);
                break;
            case 1:
                holder.setImageResource(R.id.iv_car_default, R.drawable.vip_mycar_choose);
                break;
        }
        ImageView iv_car_default = (ImageView) holder.findViewById(R.id.iv_car_default);
        iv_car_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                face.setDefault(item.getId());
            }
        });
    }

    public interface MyCarInterFace {
        void setDefault(String id);
    }
}
