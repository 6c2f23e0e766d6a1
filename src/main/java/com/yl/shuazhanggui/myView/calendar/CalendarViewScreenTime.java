/*
 * Subclass that adds nothing beyond the two-argument constructor, so it draws and behaves exactly
 * like CalendarView.
 */
package com.yl.shuazhanggui.myView.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选起止时间弹窗里用的月历，用法同 CalendarView
 */
public class CalendarViewScreenTime extends CalendarView {

    public CalendarViewScreenTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
