/*
 * Extends Result with two identifiers, out_transaction_id and trace_num, kept as strings and null
 * when absent.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/preCreateOrder?；httpPath3() + unipay/PlaceOrder?
 */
public class PayByCardGetOrderNumResult extends Result {
    private String out_transaction_id;
    private String trace_num;

    public String getOut_transaction_id() {
        return out_transaction_id;
    }

    public String getTrace_num() {
        return trace_num;
    }
}
