/*
 * Year drop-down list for the monthly total page; it adds nothing to PopMenu and only passes the
 * context on.
 */
package com.solrobex.shoudanbao.myView;

import android.content.Context;

/**
 * 月交易总额页的年份下拉列表，与 PopMenu 相同
 */
public class TotalAmountMonthlyPopup extends PopMenu {
    public TotalAmountMonthlyPopup(Context context) {
        super(context);
    }
}
