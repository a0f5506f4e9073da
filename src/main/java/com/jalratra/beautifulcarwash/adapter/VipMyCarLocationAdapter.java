/*
 * Binds each saved address to a list row, showing the name with the phone number and the full
 * address. Taps on the default marker are reported through MyLocationFace with the address's int
 * id, and the marker image changes only when the data is rebound.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.MyLocationListBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class VipMyCarLocationAdapter extends SuperAdapter<MyLocationListBean.DataBean> {
    private MyLocationFace face;
    public VipMyCarLocationAdapter(Context context, List<MyLocationListBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }
    public void setOnMyCarLocationListener(MyLocationFace face) {
        this.face = face;
    }
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MyLocationListBean.DataBean item) {
        holder.setText(R.id.tv_name_phone,item.getName() + " " + item.getMobile());
        // The province, city and area names and the street address are joined with no separator
        // between them.
        holder.setText(R.id.tv_address,item.getProvs().getAreaname() + item.getCitys().getAreaname()+item.getAreas().getAreaname() + item.getAddress());
        // 1 shows the chosen icon and 0 the unchosen one; other values leave the image as it was.
        switch (item.getDefaultX()) {
            case 0:
                holder.setImageResource(R.id.tv_defout, R.drawable.vip_mycar_chooseno);
                break;
            case 1:
                holder.setImageResource(R.id.tv_defout, R.drawable.vip_mycar_choose);
                break;
        }
        ImageView tv_defout = (ImageView) holder.findViewById(R.id.tv_defout);
        tv_defout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                face.setDefout(item.getId());
            }
        });
    }

    public interface MyLocationFace {
        void setDefout(int id);
    }
}
