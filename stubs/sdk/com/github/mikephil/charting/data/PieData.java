/*
 * Stand-in for MPAndroidChart 2.x's pie data (a chart renderer, not served by any registry): the slice
 * labels and the pie's data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals);
        addDataSet(dataSet);
    }
}
