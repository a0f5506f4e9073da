/*
 * Feeds a photo-picking grid: getCount adds one cell after the chosen paths until MAX is reached,
 * and isAddCell tells that trailing cell apart in getItem and getView. setList swaps in a new list
 * and redraws the grid.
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
 * The chosen photos (local file paths) followed by an "add" cell while fewer than 9 photos are
 * chosen; the "add" cell is always the last one. The list is the caller's own.
 */
public class ChoosePhotoGrideAdapter extends BaseAdapter {
    /**
     * Once the list holds 9 paths the add cell is dropped, so no tenth photo is offered.
     */
    private static final int MAX = 9;
    private Context context;
    private List<String> list;

    public ChoosePhotoGrideAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = list == null ? 0 : list.size();
        // With 3 paths this gives 4 cells: positions 0 to 2 are photos and 3 is the add cell. With
        // 9 paths it gives 9 cells, and a null list gives the add cell alone.
        return size < MAX ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isAddCell(int position) {
        return list == null || position >= list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_photo, parent, false);
        }
        ImageView iv_choose_photo = (ImageView) convertView.findViewById(R.id.iv_choose_photo);
        if (isAddCell(position)) {
            // A recycled cell may still have a Glide load pending for a photo, and clearing it
            // keeps that load from replacing the add icon.
            Glide.clear(iv_choose_photo);
            iv_choose_photo.setImageResource(R.drawable.add_photo);
        } else {
            Glide.with(context).load(list.get(position)).centerCrop().into(iv_choose_photo);
        }
        return convertView;
    }
}
