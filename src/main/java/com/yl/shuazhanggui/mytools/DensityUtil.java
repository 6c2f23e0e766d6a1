package com.yl.shuazhanggui.mytools;

import android.app.Activity;
import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp 转 px（以当前界面的屏幕密度计算）
     */
    public static int dp2px(Activity activity, int dpValue) {
        return dip2px(activity, dpValue);
    }
}
