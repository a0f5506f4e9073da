package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.bean.AfterSaleListBean;

import java.util.List;

/**
 * Rows of the after-sale screen, one per car of the order (tv_car) with its services (tv_service).
 * A null list shows no rows.
 */
public class AfterSaleServiceAdapter extends BaseAdapter {
    private Context context;
    private List<AfterSaleListBean.DataBean> list;
    private int layoutId;

    public AfterSaleServiceAdapter(Context context, List<AfterSaleListBean.DataBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.tv_car = (TextView) convertView.findViewById(R.id.tv_car);
            holder.tv_service = (TextView) convertView.findViewById(R.id.tv_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AfterSaleListBean.DataBean item = list.get(position);
        String type;
        switch (item.getType()) {
            case 1:
                type = "[小型车] ";
                break;
            case 2:
                type = "[中型车] ";
                break;
            case 3:
                type = "[大型车] ";
                break;
            default:
                type = "";
                break;
        }
        holder.tv_car.setText(type + item.getName() + " " + item.getCar_model() + " " + item.getColour() + " " + item.getPlate_number());
        StringBuilder services = new StringBuilder();
        if (item.getOrder_detail() != null) {
            for (AfterSaleListBean.DataBean.OrderDetailBean detail : item.getOrder_detail()) {
                if (services.length() > 0) {
                    services.append("、");
                }
                services.append(detail.getName());
            }
        }
        holder.tv_service.setText("服务项目：" + services);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_car;
        TextView tv_service;
    }
}
