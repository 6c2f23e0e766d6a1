/*
 * Holds the freeze-to-pay response fields on top of those inherited from Result; every field is a
 * string read only through its getter.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/? (service=Alipay.Fund.Auth.FreezeToPay)
 */
public class AlipayPreAuthorizationPaymentResult extends Result {
    private String cashier_num;
    private String dynamic_type;
    private String merchant_num;
    /**
     * refund_fee and total_fee are strings, so callers parse them as needed and must handle null
     * before parsing.
     */
    private String refund_fee;
    private String subOrderNum;
    private String total_fee;
    private String trace_num;
    /**
     * trans_time is kept as raw text, and no format is checked here.
     */
    private String trans_time;

    public String getCashier_num() {
        return cashier_num;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public String getSubOrderNum() {
        return subOrderNum;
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
}
