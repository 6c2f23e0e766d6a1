/*
 * Stand-in for MPAndroidChart 2.x's value formatter (a chart renderer, not served by any registry): turns
 * a value into the text shown for it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
