package com.fennovo.dsdx.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新控件: holds one content child from XML (a ScrollView, ListView, RecyclerView...). The header
 * sits just above it and the footer just below, out of sight; pulling the content down at its top
 * (or up at its bottom, with load-more enabled) scrolls them into view. Past the header's height a
 * release starts the refresh (load), until onHeaderRefreshFinish().
 */
public class MsLPullToRefreshView extends LinearLayout {

    /** 下拉刷新监听 */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MsLPullToRefreshView view);
    }

    /** 上拉加载监听 */
    public interface OnFooterLoadListener {
        void onFooterLoad(MsLPullToRefreshView view);
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final HeaderView mHeaderView;
    private final FooterView mFooterView;
    /** Height of header and footer, also the pull distance that starts a refresh. */
    private final int mBarHeight;
    private final int mTouchSlop;
    private boolean mLoadMoreEnable = true;
    private int mState = IDLE;
    private float mDownY;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public MsLPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBarHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new HeaderView(context);
        mFooterView = new FooterView(context);
        // The header lies above the top edge, so the content starts at the top.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
        headerParams.topMargin = -mBarHeight;
        addView(mHeaderView, headerParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After the XML child, below the bottom edge.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public FooterView getFooterView() {
        return mFooterView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    /**
     * 设置是否可以上拉加载更多.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * 显示头部并刷新, as a completed pull does.
     */
    public void headerRefreshing() {
        mState = REFRESHING;
        mHeaderView.setState(true, true, "正在刷新...");
        scrollTo(0, -mBarHeight);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerLoading() {
        mState = LOADING;
        mFooterView.setState(true, true, "正在加载...");
        scrollTo(0, mBarHeight);
        if (mOnFooterLoadListener != null) {
            mOnFooterLoadListener.onFooterLoad(this);
        }
    }

    /**
     * 刷新(加载)完成: hides header and footer, from any state.
     */
    public void onHeaderRefreshFinish() {
        mState = IDLE;
        scrollTo(0, 0);
        mHeaderView.setState(false, false, "下拉刷新");
        mFooterView.setState(false, false, "加载更多");
    }

    /** The XML child, between header and footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /** A pull of dy starts only from rest, with the content at its top (down) or bottom (up). */
    private boolean canPull(float dy) {
        View content = getContentView();
        if (mState != IDLE) {
            return false;
        }
        if (dy > mTouchSlop) {
            return content == null || !content.canScrollVertically(-1);
        }
        return dy < -mTouchSlop && mLoadMoreEnable && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return canPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE && canPull(dy)) {
                    mState = dy > 0 ? PULL_DOWN : PULL_UP;
                }
                // Half the finger's travel, so the pull feels heavy.
                int distance = (int) (dy / 2);
                if (mState == PULL_DOWN) {
                    distance = Math.max(distance, 0);
                    mHeaderView.setState(true, false, distance >= mBarHeight ? "松开刷新" : "下拉刷新");
                    scrollTo(0, -distance);
                } else if (mState == PULL_UP) {
                    distance = Math.min(distance, 0);
                    mFooterView.setState(true, false, -distance >= mBarHeight ? "松开加载" : "加载更多");
                    scrollTo(0, -distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN) {
                    if (-getScrollY() >= mBarHeight) {
                        headerRefreshing();
                    } else {
                        onHeaderRefreshFinish();
                    }
                } else if (mState == PULL_UP) {
                    if (getScrollY() >= mBarHeight) {
                        footerLoading();
                    } else {
                        onHeaderRefreshFinish();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** 头部和底部: a ProgressBar (shown while refreshing) and a text, centred in a row. */
    private static class StateView extends LinearLayout {

        final ProgressBar mProgressBar;
        final TextView mTextView;

        StateView(Context context, String text) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = Math.round(24 * getResources().getDisplayMetrics().density);
            mProgressBar = new ProgressBar(context);
            mProgressBar.setIndeterminate(true);
            mProgressBar.setVisibility(GONE);
            addView(mProgressBar, new LayoutParams(size, size));
            mTextView = new TextView(context);
            mTextView.setPadding(size / 2, 0, 0, 0);
            mTextView.setText(text);
            addView(mTextView);
            setVisibility(INVISIBLE);
        }

        /** Shown while pulled or busy, invisible at rest (so a short content never shows it). */
        void setState(boolean shown, boolean busy, String text) {
            setVisibility(shown ? VISIBLE : INVISIBLE);
            mProgressBar.setVisibility(busy ? VISIBLE : GONE);
            mTextView.setText(text);
        }
    }

    /** 下拉刷新头部 */
    public static class HeaderView extends StateView {

        HeaderView(Context context) {
            super(context, "下拉刷新");
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }

    /** 上拉加载底部 */
    public static class FooterView extends StateView {

        FooterView(Context context) {
            super(context, "加载更多");
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }
}
