/*
 * Stand-in for MPAndroidChart 2.x's bar data set (a chart renderer, not served by any registry): a
 * labelled list of bar entries.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarSpacePercent(float percent) {
    }
}
