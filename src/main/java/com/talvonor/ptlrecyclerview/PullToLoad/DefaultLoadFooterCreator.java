package com.talvonor.ptlrecyclerview.PullToLoad;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认加载尾部：一行文字，上拉加载 / 松开加载 / 正在加载...，没有数据时显示没有更多了
 */
public class DefaultLoadFooterCreator extends LoadFooterCreator {

    private TextView mTextView;

    @Override
    protected View getLoadView(Context context, RecyclerView parent) {
        mTextView = newTextView(context, "上拉加载");
        return mTextView;
    }

    @Override
    protected View getNoMoreView(Context context, RecyclerView parent) {
        return newTextView(context, "没有更多了");
    }

    private TextView newTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setText(text);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return textView;
    }

    @Override
    protected boolean onStartPull(float yOffset, int distance) {
        mTextView.setText("上拉加载");
        return true;
    }

    @Override
    protected boolean onReleaseToLoad(float yOffset, int distance) {
        mTextView.setText("松开加载");
        return true;
    }

    @Override
    protected void onStartLoading() {
        mTextView.setText("正在加载...");
    }

    @Override
    protected void onStopLoad() {
        mTextView.setText("上拉加载");
    }
}
