package com.talvonor.ptlrecyclerview.HeaderAndFooter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装数据适配器：第一个位置是刷新头部，最后一个位置是加载尾部，中间是数据；
 * 数据条目的点击以数据位置回调OnItemClickListener。
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter mInnerAdapter;
    private RecyclerView.ViewHolder mHeaderHolder;
    private RecyclerView.ViewHolder mFooterHolder;
    private OnItemClickListener mOnItemClickListener;

    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter, View header, View footer) {
        mInnerAdapter = innerAdapter;
        mHeaderHolder = new RecyclerView.ViewHolder(header) {
        };
        mFooterHolder = new RecyclerView.ViewHolder(footer) {
        };
        // 数据适配器刷新时整体刷新
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getDataCount() {
        return mInnerAdapter.getItemCount();
    }

    public boolean isHeaderOrFooter(int position) {
        return position == 0 || position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return mHeaderHolder;
        }
        if (viewType == TYPE_FOOTER) {
            return mFooterHolder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(holder.getAdapterPosition() - 1);
                }
            }
        });
    }
}
