package com.solrobex.shoudanbao.json;

import com.google.gson.annotations.SerializedName;

/**
 * 退款成功
 */
public class RefundResult extends Result {

    /**
     * Fields are package-private with no accessors, so only classes in this package can read them.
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


}
