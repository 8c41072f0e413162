/*
 * Shifts a date by whole days with Calendar and formats it as yyyy-MM-dd.
 */
package com.elrerio.zhizao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * date 加 dayOffset 天（负数为之前），格式 "yyyy-MM-dd"
     */
    public static String getDate(Date date, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding past a month's end carries over into the next month and year.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
