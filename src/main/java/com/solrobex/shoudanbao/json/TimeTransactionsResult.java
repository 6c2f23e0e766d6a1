/*
 * Holds a response made of a message string and a nested Data object with nine string fields, on
 * top of whatever CodeResult holds. Each value is read and written only through its paired setter
 * and getter, and nothing checks, converts or links the values. Data is a non-static inner class,
 * so a Data instance can only be made through an existing TimeTransactionsResult, as in result.new
 * Data(), and it keeps a hidden reference to that outer object.
 */
package com.solrobex.shoudanbao.json;

public class TimeTransactionsResult extends CodeResult{

    private String msg;
    /**
     * Stays null until setData runs, so a caller must check it before reading any amount or the
     * code.
     */
    private Data data;
    public void setMsg(String msg) {
         this.msg = msg;
     }
     public String getMsg() {
         return msg;
     }

    public void setData(Data data) {
         this.data = data;
     }
     public Data getData() {
         return data;
     }

    
    /**
     * The eight amounts keep their suffixes 0_3 through 21_24 as they stand. They are plain
     * strings, so a caller that sums or compares them must parse each one and decide what a null
     * or non-numeric entry means.
     */
    public class Data {
        /**
         * code is stored beside the amounts with no link to them; setting it changes nothing else
         * in Data.
         */
        private String code;
        private String money1_0_3;
        private String money1_3_6;
        private String money1_6_9;
        private String money1_9_12;
        private String money1_12_15;
        private String money1_15_18;
        private String money1_18_21;
        private String money1_21_24;
        public void setMoney1_0_3(String money1_0_3) {
             this.money1_0_3 = money1_0_3;
         }
         public String getMoney1_0_3() {
             return money1_0_3;
         }

        public void setMoney1_3_6(String money1_3_6) {
             this.money1_3_6 = money1_3_6;
         }
         public String getMoney1_3_6() {
             return money1_3_6;
         }

        public void setMoney1_6_9(String money1_6_9) {
             this.money1_6_9 = money1_6_9;
         }
         public String getMoney1_6_9() {
             return money1_6_9;
         }

        public void setMoney1_9_12(String money1_9_12) {
             this.money1_9_12 = money1_9_12;
         }
         public String getMoney1_9_12() {
             return money1_9_12;
         }

        public void setMoney1_12_15(String money1_12_15) {
             this.money1_12_15 = money1_12_15;
         }
         public String getMoney1_12_15() {
             return money1_12_15;
         }

        public void setMoney1_15_18(String money1_15_18) {
             this.money1_15_18 = money1_15_18;
         }
         public String getMoney1_15_18() {
             return money1_15_18;
         }

        public void setMoney1_18_21(String money1_18_21) {
             this.money1_18_21 = money1_18_21;
         }
         public String getMoney1_18_21() {
             return money1_18_21;
         }

        public void setMoney1_21_24(String money1_21_24) {
             this.money1_21_24 = money1_21_24;
         }
         public String getMoney1_21_24() {
             return money1_21_24;
         }

        public void setCode(String code) {
             this.code = code;
         }
         public String getCode() {
             return code;
         }
    }

}
