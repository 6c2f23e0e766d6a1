/*
 * Holds a message and a nested Data object with seven string fields, week1 to week7, on top of
 * CodeResult. Data is a non-static inner class, built through an existing WeekTradingResult, and
 * nothing ties the seven values together, checks them or converts them.
 */
package com.solrobex.shoudanbao.json;

public class WeekTradingResult extends CodeResult{

    private String msg;
    /**
     * Null until setData runs, so callers reading any week value must check it first.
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
     * The accessors are declared out of numeric order, starting with week3; declaration order has
     * no effect on behaviour, so a caller wanting the values in sequence must call getWeek1
     * through getWeek7 itself.
     */
    public class Data {
        /**
         * Each value is text and reads null when unset; numeric use needs parsing by the caller.
         */
        private String week1;
        private String week2;
        private String week3;
        private String week4;
        private String week5;
        private String week6;
        private String week7;
        public void setWeek3(String week3) {
             this.week3 = week3;
         }
         public String getWeek3() {
             return week3;
         }

        public void setWeek2(String week2) {
             this.week2 = week2;
         }
         public String getWeek2() {
             return week2;
         }

        public void setWeek1(String week1) {
             this.week1 = week1;
         }
         public String getWeek1() {
             return week1;
         }

        public void setWeek7(String week7) {
             this.week7 = week7;
         }
         public String getWeek7() {
             return week7;
         }

        public void setWeek6(String week6) {
             this.week6 = week6;
         }
         public String getWeek6() {
             return week6;
         }

        public void setWeek5(String week5) {
             this.week5 = week5;
         }
         public String getWeek5() {
             return week5;
         }

        public void setWeek4(String week4) {
             this.week4 = week4;
         }
         public String getWeek4() {
             return week4;
         }
    }

}
