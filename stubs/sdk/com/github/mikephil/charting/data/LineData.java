/*
 * Stand-in for MPAndroidChart 2.x's line data (a chart renderer, not served by any registry): the x
 * labels and line data sets of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
        super((List<String>) null);
    }

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals);
        for (ILineDataSet set : dataSets) addDataSet(set);
    }
}
