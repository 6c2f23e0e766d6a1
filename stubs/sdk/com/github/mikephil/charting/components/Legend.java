/*
 * Stand-in for MPAndroidChart 2.x's legend (a chart renderer, not served by any registry): the chart's
 * legend, not drawn here.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
