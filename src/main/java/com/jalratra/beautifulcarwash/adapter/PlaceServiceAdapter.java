/*
 * Lists selectable wash services, each with a name, a description, the small-vehicle price, a
 * cover image and a checkbox. The check state lives on each bean. Beans with must equal to 1 are
 * forced checked on every bind. Tapping the row flips the check state only when must is 2, and
 * otherwise shows a toast that the item is compulsory.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.base.BaseListAdapter;
import com.jalratra.beautifulcarwash.base.BaseViewHolder;
import com.jalratra.beautifulcarwash.bean.ServiceListBean;
import com.jalratra.beautifulcarwash.utils.ToastUtils;

public class PlaceServiceAdapter<T extends ServiceListBean.DataBean> extends BaseListAdapter<T> {

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int position) {
        return new ViewHolder(context, getViewId(t, position));
    }

    /**
     * Every position uses the same item_place_service layout.
     */
    @Override
    protected int getViewId(T t, int position) {
        return R.layout.item_place_service;
    }

    private class ViewHolder extends BaseViewHolder<T> {

        /**
         * Field initializers run only after super(context, layoutId) returns, so these lookups
         * happen after the base constructor has run.
         */
        private TextView tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        private TextView tv_service_describe = (TextView) findViewById(R.id.tv_service_describe);
        private TextView tv_service_privce = (TextView) findViewById(R.id.tv_service_privce);
        private ImageView iv_service_img = (ImageView) findViewById(R.id.iv_service_img);
        private CheckBox cb_service_choose = (CheckBox) findViewById(R.id.cb_service_choose);
        private RelativeLayout rl_item = (RelativeLayout) findViewById(R.id.rl_item);

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }


        @Override
        protected void prepareData() {
            tv_service_name.setText(bean.getName());
            tv_service_describe.setText(bean.getDescribe());
            // The price shown is always the small-vehicle price, whatever car is chosen.
            tv_service_privce.setText(bean.getLight_vehicle_price());
            Glide.with(context).load(bean.getCover_map()).into(iv_service_img);

            // Compulsory services are always checked; an optional one keeps the user's toggle.
            if (1 == bean.getMust()){
                bean.setCheck(true);
            }
            cb_service_choose.setChecked(bean.isCheck());

            // The click handler flips the flag on list.get(position) and sets the checkbox to
            // match. Any must value other than 2, including 1, only shows the 本项目为必选项目 (this item
            // is compulsory) toast.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (2 == bean.getMust()){
                        list.get(position).setCheck(!list.get(position).isCheck());
                        cb_service_choose.setChecked(list.get(position).isCheck());
                    }else {
                        ToastUtils.showShort("本项目为必选项目");
                    }
                }
            });

        }
    }
}
