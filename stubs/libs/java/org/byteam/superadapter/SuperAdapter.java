// Stand-in for SuperAdapter's SuperAdapter<T> (org.byteam.superadapter.SuperAdapter): a
// BaseAdapter for ListView/GridView over the very list it is given (callers keep changing that
// list and then call notifyDataSetChanged), with one layout or several through IMulItemViewType.
// Subclasses fill each row in onBind.
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends BaseAdapter {

    private List<T> mData;
    private int mLayoutResId;
    private IMulItemViewType<T> mMulItemViewType;
    private LayoutInflater mInflater;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = layoutResId;
        mInflater = LayoutInflater.from(context);
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this(context, items, 0);
        mMulItemViewType = mulItemViewType;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public List<T> getData() {
        return mData;
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // Callers also pass the adapter's own list back in just to redraw it.
        if (items != mData) {
            mData.clear();
            if (items != null) {
                mData.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mMulItemViewType == null ? 1 : mMulItemViewType.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mMulItemViewType == null ? 0 : mMulItemViewType.getItemViewType(position, mData.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        SuperViewHolder holder;
        if (convertView == null) {
            int layoutId = mMulItemViewType == null ? mLayoutResId : mMulItemViewType.getLayoutId(viewType);
            convertView = mInflater.inflate(layoutId, parent, false);
            holder = new SuperViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        onBind(holder, viewType, position, mData.get(position));
        return convertView;
    }
}
