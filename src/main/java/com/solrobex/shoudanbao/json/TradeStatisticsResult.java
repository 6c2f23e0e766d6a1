/*
 * Holds a total price as a double and a transaction count as an int alongside the Result fields.
 * Both default to 0 when never set, so a zero cannot be told apart from a missing value.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

public class TradeStatisticsResult extends Result{

    private double totalprice;
    private int transaction_count;
    public void setTotalprice(double totalprice) {
         this.totalprice = totalprice;
     }
     public double getTotalprice() {
         return totalprice;
     }

    public void setTransaction_count(int transaction_count) {
         this.transaction_count = transaction_count;
     }
     public int getTransaction_count() {
         return transaction_count;
     }

}
