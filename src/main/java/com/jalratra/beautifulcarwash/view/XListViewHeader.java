package com.jalratra.beautifulcarwash.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView的下拉刷新头部，可见高度随下拉距离变化
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private TextView mHintTextView;
    private int mContentHeight;

    public XListViewHeader(Context context) {
        super(context);
        mContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.BOTTOM);
        mHintTextView = new TextView(context);
        mHintTextView.setGravity(Gravity.CENTER);
        mHintTextView.setTextColor(Color.parseColor("#999999"));
        mContainer.addView(mHintTextView, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_READY:
                mHintTextView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在刷新...");
                break;
            default:
                mHintTextView.setText("下拉刷新");
                break;
        }
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    /**
     * 松开即可刷新的下拉距离
     */
    public int getContentHeight() {
        return mContentHeight;
    }
}
