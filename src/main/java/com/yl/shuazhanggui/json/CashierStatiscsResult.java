/*
 * Holds per-cashier statistics as a list. It does not extend Result, so only the list is mapped.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/querycashier?merchant_num=
 */
public class CashierStatiscsResult {
    private List<CashierOrder> list;

    public List<CashierOrder> getList() {
        return list;
    }

    public static class CashierOrder {
        private String cashier;
        /**
         * recordCount and totalAmount are strings; parse them before summing across cashiers.
         */
        private String recordCount;
        private String totalAmount;

        public String getCashier() {
            return cashier;
        }

        public String getRecordCount() {
            return recordCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
