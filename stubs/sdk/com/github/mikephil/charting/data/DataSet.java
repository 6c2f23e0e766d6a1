/*
 * Stand-in for MPAndroidChart 2.x's data set base (a chart renderer, not served by any registry): keeps
 * its entries, label and value formatter (what the stand-in chart shows); colours, text styles,
 * highlight and axis settings are kept by nothing, as nothing is drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private ValueFormatter formatter;
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public Entry getEntryForXIndex(int xIndex) {
        for (T e : entries) if (e.getXIndex() == xIndex) return e;
        return null;
    }

    /** The text shown for an entry, or null when values are not shown. */
    public String getFormattedValue(Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (!drawValues) return null;
        if (formatter != null) return formatter.getFormattedValue(e.getVal(), e, dataSetIndex, viewPortHandler);
        float v = e.getVal();
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }

    public void setColor(int color) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
