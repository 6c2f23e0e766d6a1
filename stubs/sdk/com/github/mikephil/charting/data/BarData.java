/*
 * Stand-in for MPAndroidChart 2.x's bar data (a chart renderer, not served by any registry): the bar
 * data sets of a (combined) chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData() {
        super((java.util.List<String>) null);
    }
}
