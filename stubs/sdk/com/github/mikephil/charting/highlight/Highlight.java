/*
 * Stand-in for MPAndroidChart 2.x's highlight (a chart renderer, not served by any registry): the
 * selection passed along with a selected value.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
