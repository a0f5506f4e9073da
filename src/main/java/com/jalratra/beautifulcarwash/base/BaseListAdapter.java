package com.jalratra.beautifulcarwash.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over `list`: subclasses give the row layout (getViewId) and build the row's holder
 * (loadView); a recycled row keeps its holder when it has the same layout.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> list = new ArrayList<T>();

    protected abstract int getViewId(T t, int position);

    protected abstract BaseViewHolder<T> loadView(Context context, T t, int position);

    /**
     * The adapter's own list (an ArrayList, so it can travel in an Intent).
     */
    public ArrayList<T> getList() {
        return list;
    }

    /**
     * null becomes an empty list, so getCount never fails. An ArrayList is kept as is and shared
     * with the caller; any other list is copied.
     */
    public void setList(List<T> list) {
        if (list == null) {
            this.list = new ArrayList<T>();
        } else if (list instanceof ArrayList) {
            this.list = (ArrayList<T>) list;
        } else {
            this.list = new ArrayList<T>(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = getItem(position);
        int viewId = getViewId(t, position);
        BaseViewHolder<T> holder = null;
        if (convertView != null) {
            // The tag key is the row's layout id, so a row built from another layout yields no
            // holder and a new one is built.
            holder = (BaseViewHolder<T>) convertView.getTag(viewId);
        }
        if (holder == null) {
            holder = loadView(parent.getContext(), t, position);
        }
        // Runs on every bind, including for a reused holder, so it must set every view it touches.
        holder.prepareData(t, position);
        return holder.getView();
    }
}
