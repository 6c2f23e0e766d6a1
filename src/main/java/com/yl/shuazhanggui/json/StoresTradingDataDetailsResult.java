/*
 * Holds one store's trading figures in two shapes: a Lists object with numeric day totals split
 * into online and offline, and a Data object with amounts and record counts kept as strings. Both
 * nested objects are separate from whatever Result supplies. Lists can be set and read, while data
 * can only be read here, so callers must check each for null before reading a figure.
 */
package com.yl.shuazhanggui.json;

/**
 * Result subclass whose figures sit in the nested Lists object. lists is null until set, so check
 * it before reading any total.
 */
public class StoresTradingDataDetailsResult extends Result{

    private Lists lists;
    public void setLists(Lists lists) {
         this.lists = lists;
     }
     public Lists getLists() {
         return lists;
     }

    /**
     * 门店当日交易数据：全部、线上（_s）、线下（_x）的金额与笔数
     */
    private Data data;

    /**
     * No setter for data exists in this class, so this returns null unless the field is filled by
     * something outside these methods.
     */
    public Data getData() {
        return data;
    }

    /**
     * Non-static, so it needs an enclosing StoresTradingDataDetailsResult. All six fields are
     * strings with getters only, so parse them before adding or comparing, and treat null as
     * absent.
     */
    public class Data {
        private String income_amount;
        /**
         * Spelled income_amount1_s, not income_amount_s, and its getter keeps that spelling, so
         * any name-based binding must use it exactly.
         */
        private String income_amount1_s;
        private String income_amount_x;
        private String record_count;
        private String record_count_s;
        private String record_count_x;

        public String getIncome_amount() {
            return income_amount;
        }

        public String getIncome_amount1_s() {
            return income_amount1_s;
        }

        public String getIncome_amount_x() {
            return income_amount_x;
        }

        public String getRecord_count() {
            return record_count;
        }

        public String getRecord_count_s() {
            return record_count_s;
        }

        public String getRecord_count_x() {
            return record_count_x;
        }
    }

    
    /**
     * Non-static inner class, so it needs an enclosing StoresTradingDataDetailsResult instance.
     * Unset doubles read 0.0 and unset ints read 0, the same as a real zero.
     */
    public class Lists {
        /**
         * A double total can show binary rounding, so 0.1 plus 0.2 reads 0.30000000000000004.
         * Round before display or comparison.
         */
        private double days_totalprice;
        private int days_trans_count;
        /**
         * Nothing here makes the online and offline figures add up to days_totalprice or
         * days_trans_count.
         */
        private double days_totalprice_online;
        private double days_totalprice_offline;
        private int days_trans_count_online;
        private int days_trans_count_offline;
        public void setDays_totalprice(double days_totalprice) {
             this.days_totalprice = days_totalprice;
         }
         public double getDays_totalprice() {
             return days_totalprice;
         }

        public void setDays_trans_count(int days_trans_count) {
             this.days_trans_count = days_trans_count;
         }
         public int getDays_trans_count() {
             return days_trans_count;
         }

        public void setDays_totalprice_online(double days_totalprice_online) {
             this.days_totalprice_online = days_totalprice_online;
         }
         public double getDays_totalprice_online() {
             return days_totalprice_online;
         }

        public void setDays_totalprice_offline(double days_totalprice_offline) {
             this.days_totalprice_offline = days_totalprice_offline;
         }
         public double getDays_totalprice_offline() {
             return days_totalprice_offline;
         }

        public void setDays_trans_count_online(int days_trans_count_online) {
             this.days_trans_count_online = days_trans_count_online;
         }
         public int getDays_trans_count_online() {
             return days_trans_count_online;
         }

        public void setDays_trans_count_offline(int days_trans_count_offline) {
             this.days_trans_count_offline = days_trans_count_offline;
         }
         public int getDays_trans_count_offline() {
             return days_trans_count_offline;
         }
    }

}
