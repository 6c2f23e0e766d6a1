/*
 * Holds a list of voucher entries on top of Result, with the same fields as
 * CardVoucherListResult.Data except usetime.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class FriendVouchersListResult extends Result {
    /**
     * May be null or empty, so check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String card_type;
        private String count;
        private String id;
        /**
         * is_check and is_expire are strings, so compare their text rather than treating them as
         * booleans.
         */
        private String is_check;
        private String is_expire;
        private String title;
        private String total;

        public String getCard_type() {
            return card_type;
        }

        public String getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public String getIs_check() {
            return is_check;
        }

        public String getIs_expire() {
            return is_expire;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }
    }
}
