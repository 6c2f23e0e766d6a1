/*
 * Stand-in for MPAndroidChart 2.x's y axis (a chart renderer, not served by any registry): axis
 * settings, not drawn here; AxisDependency says which axis a data set is plotted against.
 */
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    public void setAxisMinValue(float min) {
    }

    public void setAxisMaxValue(float max) {
    }

    public void setEnabled(boolean enabled) {
    }
}
