package com.fennovo.dsdx.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏: a red bar with a back logo at the left and the title text. A click on the logo finishes
 * the activity.
 */
public class MsLTitleBar extends LinearLayout {

    private final ImageView mLogoView;
    private final TextView mTitleTextView;
    /** Keeps the title centred while the logo shows. */
    private final View mRightSpace;

    public MsLTitleBar(Context context) {
        super(context);
        // MsLActivity places its content below this bar by id.
        setId(generateViewId());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        int size = dp(48);
        setMinimumHeight(size);

        mLogoView = new ImageView(context);
        mLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLogoView.setPadding(dp(8), dp(9), dp(8), dp(9));
        mLogoView.setVisibility(GONE);
        mLogoView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // Wide enough for the 56x30dp back button with its word.
        int logoWidth = dp(72);
        addView(mLogoView, new LayoutParams(logoWidth, size));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setGravity(Gravity.CENTER);
        addView(mTitleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightSpace = new View(context);
        mRightSpace.setVisibility(GONE);
        addView(mRightSpace, new LayoutParams(logoWidth, size));
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置标题.
     */
    public void setTitleText(String text) {
        mTitleTextView.setText(text);
    }

    /**
     * 设置标题字体大小, in px.
     */
    public void setTitleTextSize(int size) {
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置标题栏左侧的图标 (返回按钮).
     */
    public void setLogo(int drawableRes) {
        mLogoView.setImageResource(drawableRes);
        mLogoView.setVisibility(VISIBLE);
        mRightSpace.setVisibility(INVISIBLE);
    }

    /**
     * 设置标题栏和标题文字的对齐方式.
     *
     * @param gravity     the bar's gravity
     * @param textGravity the title text's gravity
     */
    public void setTitleBarGravity(int gravity, int textGravity) {
        setGravity(gravity);
        mTitleTextView.setGravity(textGravity);
    }
}
