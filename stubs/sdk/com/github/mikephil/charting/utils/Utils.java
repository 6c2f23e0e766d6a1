/*
 * Stand-in for MPAndroidChart 2.x's utilities (a chart renderer, not served by any registry): the
 * device's SDK level.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
