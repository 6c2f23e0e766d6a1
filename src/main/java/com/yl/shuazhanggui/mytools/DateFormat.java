/*
 * Converts between Date and two fixed string patterns, using the default locale and time zone.
 */
package com.yl.shuazhanggui.mytools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串互转
 */
public class DateFormat {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss（小票"打印时间"）
     */
    public static String getFakeStringDate() {
        return dateToStrLong(new Date());
    }

    /**
     * 日期转 yyyy-MM-dd HH:mm:ss
     */
    public static String dateToStrLong(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter is created on each call, so concurrent callers share no formatter state.
        return formatter.format(dateDate);
    }

    /**
     * 日期转 yyyy-MM-dd
     */
    public static String dateToStr(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(dateDate);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转日期，格式不对返回 null
     */
    public static Date strToDateLong(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The ParsePosition overload returns null on failure instead of throwing ParseException.
        // It stops at the first unparsed character, so text after a valid date is ignored, and
        // lenient parsing rolls out-of-range fields over.
        return formatter.parse(strDate, new ParsePosition(0));
    }

    /**
     * yyyy-MM-dd 转日期，格式不对返回 null
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.parse(strDate, new ParsePosition(0));
    }
}
