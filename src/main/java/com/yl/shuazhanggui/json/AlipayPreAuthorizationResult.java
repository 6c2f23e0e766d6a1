/*
 * Shared by the freeze and operation-query responses, which both map onto these string fields plus
 * those inherited from Result.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/? (service=Alipay.Fund.Auth.OrderFreeze)；httpPath3() + unipay/? (service=Alipay.Fund.Auth.OperationQuery)
 */
public class AlipayPreAuthorizationResult extends Result {
    private String cashier_num;
    private String dynamic_type;
    private String merchant_num;
    /**
     * room_num appears only in this pre-authorization result, not in the payment, refund or
     * thawing results.
     */
    private String room_num;
    private String trace_num;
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

    public String getRoom_num() {
        return room_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public String getTrans_time() {
        return trans_time;
    }
}
