/*
 * Blank checks for strings. null counts as blank, and trim drops every character up to U+0020, so
 * tabs and newlines also count as blank.
 */
package com.yl.shuazhanggui.mytools;

/**
 * 字符串判空
 */
public class EStringUtils {

    /**
     * null、空串或全是空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
