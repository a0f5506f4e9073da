/*
 * Shows one image cell per URL in the list. getCount reads the list's current size, so the
 * caller's refills appear after notifyDataSetChanged. EndGrideAdapter reuses this class unchanged.
 */
package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalratra.beautifulcarwash.R;

import java.util.List;

/**
 * The washer's photos taken before the wash (服务前照片), loaded by URL. The list is the caller's own, which refills it and
 * calls notifyDataSetChanged.
 */
public class StartGrideAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public StartGrideAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be built before any URLs arrive.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gride_img, parent, false);
        }
        ImageView iv_gride_img = (ImageView) convertView.findViewById(R.id.iv_gride_img);
        // Glide is given the recycled ImageView as its target, so an earlier request into the same
        // view is replaced rather than left to finish on top.
        Glide.with(context).load(list.get(position)).centerCrop().into(iv_gride_img);
        return convertView;
    }
}
