/*
 * Abstract base for the pull-to-refresh header. A subclass builds the header view and handles the
 * pull, release-to-refresh, start and stop callbacks, each of which gets the pull offset and
 * distance.
 */
package com.talvonor.ptlrecyclerview.PullToRefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RefreshHeaderCreator {

    /**
     * Left for subclasses to fill in; nothing in this class assigns it.
     */
    protected View mRefreshView;

    public abstract View getRefreshView(Context context, RecyclerView parent);

    /**
     * 开始拉动的回调
     */
    public abstract boolean onStartPull(float yOffset, int distance);

    /**
     * 松开即可刷新
     */
    public abstract boolean onReleaseToRefresh(float yOffset, int distance);

    /**
     * 开始刷新
     */
    public abstract void onStartRefreshing();

    /**
     * 终止刷新
     */
    public abstract void onStopRefresh();
}
