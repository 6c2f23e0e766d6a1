/*
 * String ArrayAdapter that uses the platform's single-text row layout; it starts empty, and
 * callers add the card entries.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 上传商品：支付宝会员卡选择列表，每行一项（页面只传入 Context，项由 add 加入）
 */
public class AdapterListviewAlipay extends ArrayAdapter<String> {
    public AdapterListviewAlipay(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
