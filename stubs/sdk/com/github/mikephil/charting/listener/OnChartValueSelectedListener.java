/*
 * Stand-in for MPAndroidChart 2.x's selection listener (a chart renderer, not served by any registry):
 * told which value the user tapped.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
