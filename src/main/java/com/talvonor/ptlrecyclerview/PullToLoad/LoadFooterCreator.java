/*
 * Abstract base for the pull-to-load footer. A subclass supplies the loading view and reacts to
 * each phase in turn: pull start, release-to-load, loading started and loading stopped. It may
 * also supply a view for when there is no more data.
 */
package com.talvonor.ptlrecyclerview.PullToLoad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 加载更多控件创建器
 */
public abstract class LoadFooterCreator {

    /**
     * 创建显示加载控件View
     *
     * @param context
     * @return
     */
    protected abstract View getLoadView(Context context, RecyclerView parent);

    /**
     * 创建显示已经没有更多数据的View
     *
     * @param context
     * @return
     */
    protected View getNoMoreView(Context context, RecyclerView parent) {
        // Returns null unless a subclass overrides it, so supplying a no-more-data view is
        // optional.
        return null;
    }

    /**
     * 开始拉动时
     */
    protected abstract boolean onStartPull(float yOffset, int distance);

    /**
     * 松开即可加载
     */
    protected abstract boolean onReleaseToLoad(float yOffset, int distance);

    /**
     * 开始加载
     */
    protected abstract void onStartLoading();

    /**
     * 结束加载
     */
    protected abstract void onStopLoad();

}
