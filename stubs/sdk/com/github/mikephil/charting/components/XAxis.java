/*
 * Stand-in for MPAndroidChart 2.x's x axis (a chart renderer, not served by any registry): axis
 * settings, not drawn here (the x labels show in the chart's text rows).
 */
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
