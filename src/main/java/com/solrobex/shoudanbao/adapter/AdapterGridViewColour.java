/*
 * String ArrayAdapter that uses the platform's single-text row layout; it starts empty, and
 * callers add the colour names.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 商品规格：颜色网格，每项一个颜色名（页面只传入 Context，项由 add 加入）
 */
public class AdapterGridViewColour extends ArrayAdapter<String> {
    public AdapterGridViewColour(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
