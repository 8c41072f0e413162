package com.elrerio.zhizao.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 通用工具：日期显示格式与请求格式互转、版本名、屏幕宽度
 */
public class CommonUtil {

    /**
     * 显示格式转请求格式: "yyyy.MM.dd" → "yyyy-MM-dd"; a time part after the date (" HH:mm") is
     * kept. Any other form (e.g. a picker's "yyyy-MM-dd") comes back as it is.
     */
    public static String DatetimeFormate1(String date) {
        return date.replaceFirst("^(\\d{4})\\.(\\d{1,2})\\.(\\d{1,2})", "$1-$2-$3");
    }

    /**
     * 请求格式转显示格式: "yyyy-MM-dd" (optionally followed by " HH:mm") → "yyyy.MM.dd", the time
     * dropped. Any other form comes back as it is.
     */
    public static String DatetimeFormate2(String date) {
        return date.replaceFirst("^(\\d{4})-(\\d{1,2})-(\\d{1,2})( .*)?$", "$1.$2.$3");
    }

    /**
     * 当前应用的版本名，取不到时为 ""
     */
    public static String GetAppVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowsWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
