/*
 * Adds a pull-down header and a tap-or-pull load-more footer to ListView, both created in
 * initWithContext. onTouchEvent tracks the finger: pulling down at the top grows the header, and
 * releasing past its content height calls startRefresh. Pulling up at the bottom past the footer's
 * height, or tapping the footer, calls startLoadMore. The owner must call stopRefresh and
 * stopLoadMore once its data arrives, because mPullRefreshing and mPullLoading block further
 * requests until then.
 */
package com.jalratra.beautifulcarwash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新、上拉（或点击尾部）加载更多的ListView。
 * 刷新头部是列表的第一个头部，所以条目点击的position比数据位置多1。
 */
public class XListView extends ListView {

    /**
     * 手指移动距离与拉出距离之比
     */
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture is being tracked. Every action other than down and move resets it.
     */
    private float mLastY = -1;
    /**
     * mHeaderPull is the header's visible height in pixels. mFooterPull is only a running pull
     * distance, since nothing resizes the footer.
     */
    private float mHeaderPull;
    private float mFooterPull;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private IXListViewListener mListViewListener;
    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mHeaderView = new XListViewHeader(context);
        // Added in the constructor before any caller can add headers, so it is always header 0.
        // Passing false for isSelectable keeps it from being clicked as a row.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public XListViewFooter getFootView() {
        return mFooterView;
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Collapses the header straight to 0, with no animation.
            setHeaderPull(0);
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    /**
     * 加载结束
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    private void setHeaderPull(float pull) {
        // Clamped at 0 so that moving back up past the start gives no negative height.
        mHeaderPull = Math.max(0, pull);
        mHeaderView.setVisibleHeight((int) mHeaderPull);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // Holds the header at exactly its content height while the refresh runs.
        setHeaderPull(mHeaderView.getContentHeight());
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        // The move branch only grows mHeaderPull while a listener is set, and that is the only way
        // to reach this call.
        mListViewListener.onRefresh();
    }

    private void startLoadMore() {
        // Blocks a second load while one is running and any load during a refresh. A hidden footer
        // means no more data, so nothing is requested.
        if (mPullLoading || mPullRefreshing || mFooterView.isHidden() || mListViewListener == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        mListViewListener.onLoadMore();
    }

    private boolean isAtTop() {
        // True when the first child, which is the header, starts at or below the top padding, so
        // the list cannot scroll further up. An empty layout counts as the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean isAtBottom() {
        // The last position counts the footer, so this is true only once the footer row is on
        // screen.
        return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a move that arrives with no tracked down, so its delta comes out as 0 instead of
        // a jump.
        if (mLastY == -1) {
            mLastY = ev.getY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 90 px finger move adds 90 / 1.8 = 50 px of header. With a 60 px
                // content height, the header turns ready after 108 px of finger travel.
                final float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Once mHeaderPull > 0, the header keeps following the finger, even when it moves
                // back up, until the clamp brings it to 0.
                if (!mPullRefreshing && mListViewListener != null
                        && (mHeaderPull > 0 || (deltaY > 0 && isAtTop()))) {
                    // 顶部下拉：头部跟随手指
                    setHeaderPull(mHeaderPull + deltaY / OFFSET_RADIO);
                    mHeaderView.setState(mHeaderPull > mHeaderView.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Pins the list to its first row so it does not scroll while the header grows.
                    setSelection(0);
                } else if (!mPullLoading && !mFooterView.isHidden() && mListViewListener != null
                        && (mFooterPull > 0 || (deltaY < 0 && isAtBottom()))) {
                    // 底部上拉
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                // Cancel and other actions also land here. Only a real up can start a refresh or a
                // load; the others just collapse the header.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (!mPullRefreshing && mHeaderPull > 0) {
                    if (up && mHeaderPull > mHeaderView.getContentHeight()) {
                        startRefresh();
                    } else {
                        setHeaderPull(0);
                        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
                    }
                }
                if (up && mFooterPull > mFooterView.getContentHeight()) {
                    startLoadMore();
                }
                // Reset on every release, whether or not a load started.
                mFooterPull = 0;
                break;
        }
        // The event is always passed on, so the list still scrolls and handles clicks during
        // pulls.
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
