/*
 * Holds a Result status and per-merchant rows with name, count and fee strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/statswithMerchant?
 */
public class StoreStatisticsResult extends Result {
    /**
     * The field is named list, unlike lists in StoresTradingResult, whose rows also carry
     * merchant_num.
     */
    private List<Lists> list;

    public List<Lists> getList() {
        return list;
    }

    public static class Lists {
        private String merchant_name;
        private String total_count;
        private String total_fee;

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
