package com.talvonor.ptlrecyclerview.HeaderAndFooter;

/**
 * 条目点击监听，position为数据的位置（不含头部和尾部）
 */
public interface OnItemClickListener {

    void OnItemClick(int position);
}
