/*
 * Formats dates as text with a Locale.CHINA SimpleDateFormat: the current time, the first day of
 * the current month, or a server date string that is parsed and written out again in the caller's
 * format. Each call builds its own formatter, so no formatter instance is shared between calls.
 */
package com.fennovo.dsdx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 */
public class CommonDateUtil {

    /** Date forms the server sends, e.g. "2019/01/25 10:17:51"; most specific first. */
    private static final String[] SERVER_FORMATS = {"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static String format(Date date, String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(date);
    }

    /**
     * 获取当月第一天.
     */
    public static String getMonthStart(String fmt) {
        Calendar calendar = Calendar.getInstance();
        // Only the day field changes, so the time of day stays that of now: on the 17th at 09:30
        // with "yyyy-MM-dd HH:mm", the result is the 1st at 09:30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), fmt);
    }

    /**
     * 获取现在时间.
     */
    public static String getStringDateforMat(String fmt) {
        return format(new Date(), fmt);
    }

    /**
     * 获取今天, yyyy-MM-dd.
     */
    public static String getStringDateShort() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /**
     * 按格式获取现在时间.
     */
    public static String getUserDate(String fmt) {
        return format(new Date(), fmt);
    }

    /**
     * 将服务器日期转为指定格式; a null date gives "", one that cannot be read is returned unchanged.
     */
    public static String getStringByFormat1(String date, String fmt) {
        if (date == null) {
            return "";
        }
        // The first pattern that parses wins. "2019-01-25" fails both slash patterns and the two
        // timed dash patterns, then matches "yyyy-MM-dd".
        for (String pattern : SERVER_FORMATS) {
            try {
                return format(new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()), fmt);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }
}
