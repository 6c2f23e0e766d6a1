/*
 * Holds a Result status and a lists array of per-merchant rows with name, number, count and fee,
 * all strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Trace&a=merchantList
 */
public class StoresTradingResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() {
        return lists;
    }

    public static class Lists {
        private String merchant_name;
        private String merchant_num;
        /**
         * Count and fee are text, so sorting rows by them needs numeric parsing; as strings "10"
         * orders before "9".
         */
        private String total_count;
        private String total_fee;

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getMerchant_num() {
            return merchant_num;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
