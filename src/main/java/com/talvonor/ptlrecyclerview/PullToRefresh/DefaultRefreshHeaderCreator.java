package com.talvonor.ptlrecyclerview.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认刷新头部：一行文字，下拉刷新 / 松开刷新 / 正在刷新...
 */
public class DefaultRefreshHeaderCreator extends RefreshHeaderCreator {

    private TextView mTextView;

    @Override
    public View getRefreshView(Context context, RecyclerView parent) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setText("下拉刷新");
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mRefreshView = mTextView;
        return mTextView;
    }

    @Override
    public boolean onStartPull(float yOffset, int distance) {
        mTextView.setText("下拉刷新");
        return true;
    }

    @Override
    public boolean onReleaseToRefresh(float yOffset, int distance) {
        mTextView.setText("松开刷新");
        return true;
    }

    @Override
    public void onStartRefreshing() {
        mTextView.setText("正在刷新...");
    }

    @Override
    public void onStopRefresh() {
        mTextView.setText("下拉刷新");
    }
}
