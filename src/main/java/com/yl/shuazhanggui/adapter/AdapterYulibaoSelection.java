/*
 * Time or status picker that marks the row at index as selected.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 余利宝交易记录筛选（时间或状态），index 为当前选中的一行
 */
public class AdapterYulibaoSelection extends AdapterScreeningSelectBranch {

    public AdapterYulibaoSelection(Activity context, int index, ArrayList<String> list) {
        super(context, list);
        // An index outside the list leaves nothing ticked.
        if (index >= 0 && index < list.size()) {
            setSelfHelpPayMerchantNum(list.get(index));
        }
    }
}
