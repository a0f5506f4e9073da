package com.talvonor.ptlrecyclerview.LayoutManager;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局，刷新头部和加载尾部占满一行（由PullToLoadRecyclerView设置）
 */
public class PTLGridLayoutManager extends GridLayoutManager {

    public PTLGridLayoutManager(int spanCount, int orientation) {
        super(null, spanCount, orientation, false);
    }
}
