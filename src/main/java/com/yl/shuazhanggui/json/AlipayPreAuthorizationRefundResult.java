/*
 * Holds the pre-authorization refund response fields beyond those of Result, each one a string
 * read only through its getter.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/? (service=Alipay.Fund.Auth.AuthOrderRefund)
 */
public class AlipayPreAuthorizationRefundResult extends Result {
    private String dynamic_type;
    private String merchant_num;
    /**
     * The refunded amount is text, so callers parse it when they need a number.
     */
    private String refund_fee;
    private String subOrderNum;
    private String trace_num;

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

    public String getTrace_num() {
        return trace_num;
    }
}
