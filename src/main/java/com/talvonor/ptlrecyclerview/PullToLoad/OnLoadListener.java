package com.talvonor.ptlrecyclerview.PullToLoad;

/**
 * 上拉加载监听
 */
public interface OnLoadListener {

    /**
     * 开始加载
     *
     * @param skip 已经加载的数据条数
     */
    void onStartLoading(int skip);
}
