/*
 * Starts the activity of the given class from the context, with no extras or flags.
 */
package com.elrerio.zhizao.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class IntentUtil {

    public static void jump(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
