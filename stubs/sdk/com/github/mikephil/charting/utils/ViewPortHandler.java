/*
 * Stand-in for MPAndroidChart 2.x's view-port handler (a chart renderer, not served by any registry):
 * the drawing area handed to value formatters; it holds nothing here.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
