/*
 * A horizontal scroll strip that keeps two shade images in step with its scroll position. setParam
 * hands in the content row and the shades, and until it is called updateShade does nothing. Each
 * scroll change and each layout pass re-runs updateShade with the current offset, so the shades
 * are right both on first display and while scrolling.
 */
package com.elrerio.zhizao.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目横向滚动条: shows the left shade while columns are hidden on the left and the right shade
 * while columns are hidden on the right; both stay hidden when all columns fit.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private int mScreenWidth;
    /** 栏目内容 */
    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;
    /** 更多栏目 */
    private View ll_more;
    private View rl_column;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 传入父类布局中的资源文件.
     */
    public void setParam(Activity activity, int mScreenWidth, LinearLayout contentLayout, ImageView leftShade,
                         ImageView rightShade, LinearLayout moreLayout, RelativeLayout columnLayout) {
        this.activity = activity;
        this.mScreenWidth = mScreenWidth;
        ll_content = contentLayout;
        leftImage = leftShade;
        rightImage = rightShade;
        ll_more = moreLayout;
        rl_column = columnLayout;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShade(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first state, before any scroll.
        updateShade(getScrollX());
    }

    /** 根据滚动位置显示或隐藏左右阴影. */
    private void updateShade(int scrollX) {
        if (ll_content == null || leftImage == null || rightImage == null) {
            return;
        }
        // Before the first layout the view's width is 0, so the screen width from setParam is used
        // instead.
        int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWidth;
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // The right shade shows while content extends past the visible end: content 800px wide,
        // scrolled 300 in a 480px view, gives 800 > 780, so it is visible.
        rightImage.setVisibility(ll_content.getWidth() > scrollX + visibleWidth ? View.VISIBLE : View.GONE);
    }
}
