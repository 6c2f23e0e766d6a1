/*
 * Supplies the rows for WheelView: row index i shows minValue + i, and indexes outside 0..count-1
 * come back as blank TextViews so the wheel can pad above and below the first and last values.
 * Each getItem call builds a new TextView; nothing is recycled.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮的数据：minValue 到 maxValue，每个数字一行
 */
public class NumericWheelAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int textSize = 18;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        // Inclusive count: 1 to 12 gives 12; if maxValue is below minValue the count is zero or
        // negative and every row is blank.
        return maxValue - minValue + 1;
    }

    /**
     * 第 index 行显示的文字，如 minValue=1 时 index 0 为 "1"
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    /**
     * 设置每行文字的样式，子类可追加
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes sp, so the default 18 is 18sp.
        view.setTextSize(textSize);
        view.setLines(1);
    }

    /**
     * 生成第 index 行（超出范围时为空行）
     */
    public View getItem(int index, ViewGroup parent) {
        TextView view = new TextView(context);
        configureTextView(view);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }
}
