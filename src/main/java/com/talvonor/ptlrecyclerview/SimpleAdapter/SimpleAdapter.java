package com.talvonor.ptlrecyclerview.SimpleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 单一布局的简单适配器，子类只需绑定数据
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected ArrayList<T> mDatas;
    private int mLayoutId;

    public SimpleAdapter(Context context, ArrayList<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void onBindViewHolder(ViewHolder holder, T item);
}
