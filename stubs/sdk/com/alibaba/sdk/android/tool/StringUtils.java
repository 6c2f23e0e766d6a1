/*
 * Stand-in for the string helper shipped inside the Aliyun mobile push SDK (not served by any
 * registry): isEmpty (null or "") and isBlank (null or only whitespace).
 */
package com.alibaba.sdk.android.tool;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
