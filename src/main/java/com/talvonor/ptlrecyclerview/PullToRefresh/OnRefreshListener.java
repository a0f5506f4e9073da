package com.talvonor.ptlrecyclerview.PullToRefresh;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {

    /**
     * 开始刷新
     */
    void onStartRefreshing();
}
