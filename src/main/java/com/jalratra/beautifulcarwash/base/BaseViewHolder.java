/*
 * Base for list holders that inflate their own row view. Each holder tags the view with itself, so
 * a recycled view leads back to its holder, and refills it through prepareData for either flat or
 * grouped lists.
 */
package com.jalratra.beautifulcarwash.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewHolder<T> {
    protected View convertView;
    protected Context context;
    protected int groupPosition, childPosition, position;
    protected T bean;
    protected BaseViewHolder(Context context, int layoutID) {
        this.context = context;
        this.convertView = LayoutInflater.from(context).inflate(layoutID, null);
        // Stored under the layout id key as well as the plain tag, so either lookup returns this
        // holder.
        this.convertView.setTag(layoutID, this);
        this.convertView.setTag(this);
    }
    protected <E extends View> E
    findViewById(int viewId) {
        return (E) convertView.findViewById(viewId);
    }
    public final View getView() {
        return convertView;
    }
    protected abstract void prepareData();
    /**
     * The flat and grouped overloads each set only their own positions; the other positions keep
     * earlier values.
     */
    public void prepareData(T bean, int position) {
        this.bean = bean;
        this.position = position;
        prepareData();
    }
    public void prepareData(T bean, int groupPosition, int childPosition) {
        this.bean = bean;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        prepareData();
    }
}
