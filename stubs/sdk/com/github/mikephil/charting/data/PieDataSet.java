/*
 * Stand-in for MPAndroidChart 2.x's pie data set (a chart renderer, not served by any registry): a
 * labelled list of slice entries; slice spacing and selection shift are kept by nothing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
