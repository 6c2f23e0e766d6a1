/*
 * Throttles clicks across the whole app through one shared timestamp.
 */
package com.yl.shuazhanggui.mytools;

/**
 * 防止按钮重复点击
 */
public class ClickIntervalUtils {

    // 两次点击之间至少间隔 1000 毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    /**
     * 距上次放行的点击已过 1 秒返回 true（本次点击可以执行），否则返回 false
     */
    public static synchronized boolean isClickAllowed() {
        long curClickTime = System.currentTimeMillis();
        // Only allowed clicks move lastClickTime. Clicks at t, t+600 and t+1100 ms therefore pass,
        // fail and pass.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
