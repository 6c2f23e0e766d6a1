/*
 * Cashier picker that reuses the branch list's rows and its selection by name.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 筛选：选择收银员列表（样式同选择分店）
 */
public class AdapterScreeningCashier extends AdapterScreeningSelectBranch {

    public AdapterScreeningCashier(Activity context, ArrayList<String> list) {
        super(context, list);
    }

    /**
     * 以显示的名称（收银员编号或"所有收银员"等）标记选中行
     */
    public void setCashierNum(String cashierNum) {
        // Marks by the shown text through the parent's setter.
        setSelfHelpPayMerchantNum(cashierNum);
    }
}
