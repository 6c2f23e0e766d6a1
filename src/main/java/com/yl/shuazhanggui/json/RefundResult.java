/*
 * Gson fills these fields from a refund reply, each SerializedName binding one snake_case JSON key
 * to a field, and every value stays a String, amounts and times included. The getters return four
 * of them under names that echo their keys.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

/**
 * 退款成功
 */
public class RefundResult extends Result {

    /**
     * Fields are package-private; callers read them through the get methods below.
     */
    @SerializedName("trace_num")
    String tracementNumber;
    @SerializedName("merchant_num")
    String merchantNumber;
    @SerializedName("merchant_name")
    String merchantName;
    @SerializedName("terminal_num")
    String terminalNumber;
    @SerializedName("trans_type")
    String transationType;
    @SerializedName("trans_amount")
    String transationAmount;
    @SerializedName("trans_card_num")
    String transationCardNumber;
    @SerializedName("trans_time")
    String transationTime;
    @SerializedName("dynamic_type")
    String dynamicType;
    @SerializedName("refund_fee")
    String refundFee;



    public String getDynamic_type() {
        return dynamicType;
    }

    public String getRefund_fee() {
        return refundFee;
    }

    /**
     * Reads the value bound to key trace_num even though the field is named tracementNumber, so
     * renaming the field leaves the binding intact.
     */
    public String getTrace_num() {
        return tracementNumber;
    }

    public String getTrans_time() {
        return transationTime;
    }
}
