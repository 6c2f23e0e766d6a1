/*
 * Stand-in for MPAndroidChart 2.x's chart data base (a chart renderer, not served by any registry):
 * keeps the x labels and the data sets a chart shows.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<S> {
    private final List<String> xVals;
    private final List<DataSet<?>> dataSets = new ArrayList<>();

    ChartData(List<String> xVals) {
        this.xVals = xVals;
    }

    ChartData(String[] xVals) {
        this(Arrays.asList(xVals));
    }

    public void addDataSet(S set) {
        dataSets.add((DataSet<?>) set);
    }

    public List<DataSet<?>> getDataSets() {
        return dataSets;
    }

    /** Number of x positions: the x labels, or past the highest x index when there are none. */
    public int getXCount() {
        if (xVals != null) return xVals.size();
        int n = 0;
        for (DataSet<?> set : getDataSets()) for (Entry e : set.getEntries()) n = Math.max(n, e.getXIndex() + 1);
        return n;
    }

    public String getXLabel(int xIndex) {
        return xVals != null && xVals.get(xIndex) != null ? xVals.get(xIndex) : "";
    }
}
