/*
 * A loading dialog that the user cannot dismiss: both constructors set up the window, onCreate
 * inflates the layout and fixes its size, and setText changes the message. Text given before
 * onCreate is kept in message and applied once the view exists, so setText works whether it is
 * called before or after the dialog is shown.
 */
package com.elrerio.zhizao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrerio.zhizao.R;
import com.elrerio.zhizao.utils.DensityUtil;

/**
 * 加载中Dialog
 */
public class LoadingDialog extends AlertDialog {

    /**
     * Kept so onCreate can convert the 100 dp window size to pixels through DensityUtil.
     */
    private Context context;
    /**
     * Pending text; it outlives the view and is applied in onCreate.
     */
    private String message = null;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        initWindow(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initWindow(context);
    }

    /**
     * Runs from both constructors, before the dialog is shown; once setCancelable(false) is set,
     * only a call to dismiss closes it.
     */
    private void initWindow(Context context) {
        //设置点击dialog外部不消失
        this.setCanceledOnTouchOutside(false);
        //去掉背景变暗
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置不可取消，点击其他区域和返回键不可取消
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_message);
        // Text set before the dialog was shown is applied here, because messageView is null until
        // findViewById runs.
        if (message != null) {
            messageView.setText(message);
        }

        // The window is forced to 100 dp by 100 dp, converted to pixels, whatever the layout's own
        // size.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtil.dip2px(context, 100);
        attributes.height = DensityUtil.dip2px(context, 100);
        getWindow().setAttributes(attributes);
        // A transparent window background leaves only the layout's content visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void setText(String message) {
        this.message = message;
        // Before onCreate the text is only stored; onCreate applies it later.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setText(int message) {
        // Resolves the string resource id through the dialog's context, then shares the String
        // path.
        this.setText(getContext().getResources().getString(message));
    }
}
