/*
 * String ArrayAdapter that uses the platform's single-text row layout; it starts empty, and
 * callers add the specification lines.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 商品规格：已选规格列表，每行一条规格（页面只传入 Context，项由 add 加入）
 */
public class AdapterSpecificationsList extends ArrayAdapter<String> {
    public AdapterSpecificationsList(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
