/*
 * Stand-in for MPAndroidChart 2.x's marker view (a chart renderer, not served by any registry): the
 * layout a chart shows over a selected value, inflated into this RelativeLayout; the stand-in chart keeps
 * no marker on screen.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }
}
