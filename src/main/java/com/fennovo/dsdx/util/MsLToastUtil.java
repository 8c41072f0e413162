/*
 * Static toast helpers that keep the last plain toast in sToast, so CloseToast can cancel it. The
 * Context overloads also store the application context. baseHandler uses that context to show the
 * "TEXT" string of a SHOW_TOAST message, so one of those overloads must have run first. showToast2
 * posts to the main looper, so it can be called from any thread. showTips keeps one UITipsToast
 * and updates its icon and text on each call.
 */
package com.fennovo.dsdx.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.elrerio.zhizao.application.App;

public class MsLToastUtil
{
  private static UITipsToast sTipsToast;
  /**
   * This handler is created when the class loads, so it binds to the looper of the first thread
   * that uses the class.
   */
  private static Handler baseHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SHOW_TOAST:
          MsLToastUtil.showToast(mContext, msg.getData().getString("TEXT"));
          break;
      }
    }
  };
  public static final int SHOW_TOAST = 0;
  private static Context mContext;
  private static Toast sToast;

  public static void showToast(CharSequence s)
  {
    sToast = Toast.makeText(App.getApp(), s, Toast.LENGTH_SHORT);
    sToast.show();
  }

  public static void showToastLong(CharSequence s)
  {
    sToast = Toast.makeText(App.getApp(), s, Toast.LENGTH_LONG);
    sToast.show();
  }

  @SuppressLint({"ShowToast"})
  public static void CloseToast(CharSequence s)
  {
    if (sToast != null)
      sToast.cancel();
  }

  public static void showToast(Context context, String text)
  {
    mContext = context.getApplicationContext();
    // Empty text shows nothing, but mContext has already been updated.
    if (!AbStrUtil.isEmpty(text)) {
      sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
      sToast.show();
    }
  }

  public static void showToast(Context context, int resid)
  {
    mContext = context.getApplicationContext();
    // Joining with "" turns the resource text into a plain String, which drops any styling.
    sToast = Toast.makeText(context, "" + context.getResources().getText(resid), Toast.LENGTH_SHORT);
    sToast.show();
  }

  /**
   * For any thread: the toast is shown on the main thread.
   */
  public static void showToast2(final String text)
  {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        showToast(text);
      }
    });
  }

  public static void showTips(Context context, int iconResId, String text)
  {
    if (context == null) {
      return;
    }

    if (text == null) {
      text = "";
    }

    // The first call builds the tips toast with the caller's context and keeps it in a static
    // field. Later calls reuse it and cancel it first only below Ice Cream Sandwich.
    if (sTipsToast != null) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        sTipsToast.cancel();
    }
    else {
      sTipsToast = UITipsToast.makeText(context, text,
        Toast.LENGTH_SHORT);
    }

    sTipsToast.setIcon(iconResId);
    sTipsToast.setText(text);
    sTipsToast.show();
  }
}
