/*
 * Holds a Result status and a list of order records; each record mixes strings with numeric fields
 * that have to be converted from the response while parsing.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/synorders?
 */
public class PreLicensingRecordResult extends Result {
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String cashier_num;
        private String client_type;
        private String merchant_name;
        private String out_trans_no;
        /**
         * Fees are double, so they default to 0.0 when missing and cannot show absence as null;
         * binary floating point can also round cents.
         */
        private double refund_fee;
        private double total_fee;
        private String trans_card_num;
        /**
         * An int, so a missing status reads as 0 and cannot be told apart from a real 0.
         */
        private int trans_status;
        private String trans_time;

        public String getCashier_num() {
            return cashier_num;
        }

        public String getClient_type() {
            return client_type;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getOut_trans_no() {
            return out_trans_no;
        }

        public double getRefund_fee() {
            return refund_fee;
        }

        public double getTotal_fee() {
            return total_fee;
        }

        public String getTrans_card_num() {
            return trans_card_num;
        }

        public int getTrans_status() {
            return trans_status;
        }

        public String getTrans_time() {
            return trans_time;
        }
    }
}
