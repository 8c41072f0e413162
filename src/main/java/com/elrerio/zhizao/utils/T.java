/*
 * Shows a long-duration toast with the given message from the given context.
 */
package com.elrerio.zhizao.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
