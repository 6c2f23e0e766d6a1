/*
 * Extends Result with flat order fields (cashier, merchant, fee, trace number, time and type), all
 * strings with no nested objects.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：fixed https://mapi.vendor.example/?
 */
public class PrintOrderDetailResult extends Result {
    private String cashier_num;
    private String merchant_num;
    /**
     * The fee arrives as text, so parse or format it explicitly before printing or totalling.
     */
    private String total_fee;
    private String trace_num;
    private String trans_time;
    private String trans_type;

    public String getCashier_num() {
        return cashier_num;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public String getTrans_type() {
        return trans_type;
    }
}
