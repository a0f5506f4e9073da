/*
 * The footer is a vertical LinearLayout holding one centred grey TextView, whose text shows the
 * idle or the loading hint according to state. Hiding and showing act on the TextView, while the
 * footer view itself stays in the list. XListView reads isHidden to decide whether to load and
 * getContentHeight for how far a pull must go.
 */
package com.jalratra.beautifulcarwash.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView的加载更多尾部，点击或在底部上拉时加载
 */
public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 1;

    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(Color.parseColor("#999999"));
        // 50 dp in pixels: at density 3 this is 150 px, which getContentHeight then returns.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
    }

    /**
     * 隐藏尾部（没有更多数据），隐藏时不再加载
     */
    public void hide() {
        // GONE collapses the text, so the footer takes no height and isHidden turns true.
        mHintView.setVisibility(GONE);
    }

    public void show() {
        mHintView.setVisibility(VISIBLE);
    }

    public boolean isHidden() {
        return mHintView.getVisibility() != VISIBLE;
    }

    /**
     * 上拉松开即可加载的距离
     */
    public int getContentHeight() {
        return mHintView.getLayoutParams().height;
    }
}
