// Stand-in for andbase's AbLogUtil: debug and error log lines.
package com.ab.util;

import android.util.Log;

/**
 * Writes log lines through android.util.Log.
 */
public class AbLogUtil {
    public static void d(String tag, String message) { Log.d(tag, message); }

    public static void e(String tag, String message) { Log.e(tag, message); }
}
