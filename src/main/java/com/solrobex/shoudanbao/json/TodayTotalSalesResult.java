/*
 * Carries a Lists object under the Result type from the other json package, keeping day totals as
 * numbers rather than text. Lists is a non-static inner class, so it is made through an existing
 * TodayTotalSalesResult and keeps a reference to it.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

public class TodayTotalSalesResult extends Result{

    /**
     * Null until setLists is called. The primitive fields inside Lists have no null state, so a
     * value that was never set reads as 0 or 0.0.
     */
    private Lists lists;
    public void setLists(Lists lists) {
         this.lists = lists;
     }
     public Lists getLists() {
         return lists;
     }

    
    public class Lists {
        /**
         * today_totalprice is stored separately from the _on and _off values, and nothing makes it
         * equal their sum. Doubles can also round, e.g. 0.1 + 0.2 gives 0.30000000000000004, so
         * exact equality checks on these totals can fail.
         */
        private double today_totalprice;
        private double today_totalprice_on;
        private double today_totalprice_off;
        private int today_transaction_count;
        /**
         * group_list holds a single int that defaults to 0 when never set.
         */
        private int group_list;
        public void setToday_totalprice(double today_totalprice) {
             this.today_totalprice = today_totalprice;
         }
         public double getToday_totalprice() {
             return today_totalprice;
         }

        public void setToday_totalprice_on(double today_totalprice_on) {
             this.today_totalprice_on = today_totalprice_on;
         }
         public double getToday_totalprice_on() {
             return today_totalprice_on;
         }

        public void setToday_totalprice_off(double today_totalprice_off) {
             this.today_totalprice_off = today_totalprice_off;
         }
         public double getToday_totalprice_off() {
             return today_totalprice_off;
         }

        public void setToday_transaction_count(int today_transaction_count) {
             this.today_transaction_count = today_transaction_count;
         }
         public int getToday_transaction_count() {
             return today_transaction_count;
         }

        public void setGroup_list(int group_list) {
             this.group_list = group_list;
         }
         public int getGroup_list() {
             return group_list;
         }
    }

}
