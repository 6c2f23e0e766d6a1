/*
 * Stand-in for MPAndroidChart 2.x's chart base (a chart renderer, not served by any registry): a plain
 * vertical LinearLayout that keeps the data it is given and shows it as text rows (description / centre
 * text, then one row per x position: its label and each data set's formatted value); nothing is drawn
 * beyond the background. Tapping a row reports its first entry to the OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Each setDescription or setData call rebuilds all rows through show(); assigning centerText alone
 * leaves the rows as they were.
 */
public abstract class Chart<T extends ChartData> extends LinearLayout {
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private T data;
    private String description;
    CharSequence centerText;
    private OnChartValueSelectedListener selectedListener;
    private boolean touchEnabled = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDescription(String description) {
        this.description = description;
        show();
    }

    /**
     * The text is ignored in this stub, while MPAndroidChart shows it when the chart has no data.
     */
    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(T data) {
        this.data = data;
        show();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * The marker is dropped here, while MPAndroidChart draws it at a selected value.
     */
    public void setMarkerView(MarkerView markerView) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setExtraLeftOffset(float offset) {
    }

    public void setExtraRightOffset(float offset) {
    }

    /**
     * Nothing animates in this stub, while MPAndroidChart animates the drawn values over the given
     * time.
     */
    public void animateX(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    void show() {
        removeAllViews();
        if (description != null && description.length() > 0) addRow(description, null, 0);
        if (centerText != null && centerText.length() > 0) addRow(centerText, null, 0);
        if (data == null) return;
        List<DataSet<?>> sets = data.getDataSets();
        for (int x = 0; x < data.getXCount(); x++) {
            StringBuilder row = new StringBuilder(data.getXLabel(x));
            Entry first = null;
            int firstSet = 0;
            for (int i = 0; i < sets.size(); i++) {
                Entry e = sets.get(i).getEntryForXIndex(x);
                if (e == null) continue;
                if (first == null) {
                    first = e;
                    firstSet = i;
                }
                String value = sets.get(i).getFormattedValue(e, i, viewPortHandler);
                if (value != null) row.append("  ").append(value);
            }
            addRow(row, first, firstSet);
        }
    }

    private void addRow(CharSequence text, final Entry entry, final int dataSetIndex) {
        TextView row = new TextView(getContext());
        row.setText(text);
        if (entry != null) row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchEnabled && selectedListener != null) selectedListener.onValueSelected(entry, dataSetIndex, new Highlight());
            }
        });
        addView(row);
    }
}
