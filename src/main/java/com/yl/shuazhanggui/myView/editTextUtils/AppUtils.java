/*
 * Static helpers that reformat card input: card numbers are regrouped into blocks of four, and
 * expiry dates get a slash after the month.
 */
package com.yl.shuazhanggui.myView.editTextUtils;

/**
 * 银行卡号、有效期输入格式化
 */
public class AppUtils {

    /**
     * 卡号每 4 位加一个空格，如 "62221234" -> "6222 1234"
     */
    public static String addSpeaceByCredit(String content) {
        // Spaces are stripped first, so already formatted text is regrouped the same way, e.g.
        // "6222 12345" becomes "6222 1234 5".
        String text = content.replaceAll(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 有效期月份后加斜杠，如 "1225" -> "12/25"
     */
    public static String addSlashByCredit(String content) {
        String text = content.replaceAll("/", "");
        // Two or fewer characters, such as "12", come back without a slash.
        if (text.length() <= 2) {
            return text;
        }
        return text.substring(0, 2) + "/" + text.substring(2);
    }
}
