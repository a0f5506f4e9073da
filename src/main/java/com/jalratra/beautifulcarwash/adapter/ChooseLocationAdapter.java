/*
 * A single-row adapter used for three levels of location picking. The chooseType field selects
 * which name each row shows from the same bean type.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.GetProvBean;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChooseLocationAdapter extends SuperAdapter<GetProvBean.DataBean> {
    /**
     * Starts at 1005, so a new adapter shows each item's short name until changeChooseType is
     * called.
     */
    private int chooseType = 1005;

    public ChooseLocationAdapter(Context context, List<GetProvBean.DataBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public ChooseLocationAdapter(Context context, List<GetProvBean.DataBean> items, IMulItemViewType<GetProvBean.DataBean> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    /**
     * Only stores the value. Rows already on screen keep their text until the adapter rebinds
     * them, so the type should be changed before the data is replaced or the list is refreshed.
     */
    public void changeChooseType(int type){
        chooseType=type;
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, GetProvBean.DataBean item) {
        // 1005 reads the short name, 1006 reads the area name of the nested city object (which
        // must be non-null), and 1007 reads the item's own area name. Any other value leaves the
        // text as it was.
        switch (chooseType){
            case 1005:
                holder.setText(R.id.tv_location, item.getShortname());
                break;
            case 1006:
                holder.setText(R.id.tv_location, item.getGet_city_name().getAreaname());
                break;
            case 1007:
                holder.setText(R.id.tv_location, item.getAreaname());
                break;
        }

    }
}
