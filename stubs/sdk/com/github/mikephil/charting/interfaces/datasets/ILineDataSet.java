/*
 * Stand-in for MPAndroidChart 2.x's line data set interface (a chart renderer, not served by any
 * registry): what LineData holds (LineDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
