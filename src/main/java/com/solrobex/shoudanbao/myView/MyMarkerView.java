/*
 * Chart marker whose text view, looked up once in the constructor, shows the highlighted entry's
 * value.
 */
package com.solrobex.shoudanbao.myView;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solrobex.shoudanbao.R;

/**
 * 折线图选中点的提示框：显示该点的数值（布局需含 tvContent）
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout must contain tvContent for refreshContent to work.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        // Concatenation prints the float in Java's format, such as 12.5 or 3.0.
        tvContent.setText("" + e.getVal());
    }
}
