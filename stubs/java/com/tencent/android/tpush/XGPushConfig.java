// Stand-in for Tencent XG push's XGPushConfig: the push settings and the device token.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Push settings. The stand-in reaches no push service and no other vendors' channels, so the
 * switches are only kept; debug turns on its log lines. The token is the one that
 * XGPushManager.registerPush made, or null before registration.
 */
public class XGPushConfig {
    private static boolean debug;
    private static boolean otherPush;
    private static boolean pullUpOtherApp;
    private static String token;

    public static void enableDebug(Context context, boolean enabled) { debug = enabled; }

    static boolean isDebug() { return debug; }

    public static void enableOtherPush(Context context, boolean enabled) { otherPush = enabled; }

    public static void enablePullUpOtherApp(Context context, boolean enabled) { pullUpOtherApp = enabled; }

    public static String getToken(Context context) { return token; }

    static void setToken(String newToken) { token = newToken; }
}
