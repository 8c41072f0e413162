/*
 * Passes debug and error messages straight to android.util.Log under the caller's tag.
 */
package com.fennovo.dsdx.util;

import android.util.Log;

/**
 * 日志工具, writing to android.util.Log.
 */
public class MsLLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
