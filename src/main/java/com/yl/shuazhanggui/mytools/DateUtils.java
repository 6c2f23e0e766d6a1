/*
 * Formats and parses dates in the default time zone and derives day-level values from millisecond
 * timestamps. Every formatting helper goes through format, which builds a new SimpleDateFormat per
 * call. The string-timestamp helpers first parse the text as a long.
 */
package com.yl.shuazhanggui.mytools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 按给定格式格式化日期
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期当天零点的毫秒数，用来判断两个时间是否同一天
     */
    public static long getDateToTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Zeroing hour, minute, second and millisecond gives the start of the local day. Any two
        // moments on the same local day therefore map to the same value.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 毫秒时间戳（字符串）的月份 MM
     */
    public static String getMonth(String timestamp) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text. The value is
        // read as milliseconds, so a timestamp in seconds yields a month near the epoch.
        return getMonthInMills(Long.parseLong(timestamp));
    }

    /**
     * 毫秒时间戳（字符串）的日 dd
     */
    public static String getDay(String timestamp) {
        return getDayInMills(Long.parseLong(timestamp));
    }

    /**
     * 毫秒时间的年 yyyy
     */
    public static String getYearInMills(long millis) {
        return format(new Date(millis), "yyyy");
    }

    /**
     * 毫秒时间的月 MM
     */
    public static String getMonthInMills(long millis) {
        return format(new Date(millis), "MM");
    }

    /**
     * 毫秒时间的日 dd
     */
    public static String getDayInMills(long millis) {
        return format(new Date(millis), "dd");
    }

    /**
     * 毫秒转 yyyy-MM-dd HH:mm:ss
     */
    public static String ms2Date(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转日期，格式不对返回 null
     */
    public static Date strToDateLong(String strDate) {
        // Returns null when the text does not match the pattern. Trailing characters after a valid
        // date are ignored.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate, new ParsePosition(0));
    }
}
