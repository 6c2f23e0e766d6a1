/*
 * Holds the parsed transaction-record response. @SerializedName maps each snake_case JSON key onto
 * a camel-case field. Three double totals sit on the outer object, and the "lists" array becomes a
 * list of TransactionRecord entries. Status, payment-method and type codes arrive as numbers or
 * numeric strings and are stored raw, so callers must interpret them.
 */
package com.solrobex.shoudanbao.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取交易记录接口
 */
public class RecordsResult extends Result {
    @SerializedName("total_amount")
    public double totalAmount;
    @SerializedName("refund_amount")
    public double refundAmount;
    @SerializedName("income_amount")
    public double incomeAmount;
    /**
     * Stays null when the response has no "lists" key; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("lists")
    public List<TransactionRecord> records;

    /**
     * Non-static inner class, so each instance is tied to an enclosing RecordsResult; there is one
     * object per element of the "lists" array.
     */
    public class TransactionRecord {
        @SerializedName("trace_id")
        public long tracementID;
        @SerializedName("trace_num")
        public String tracementNumber;// 流水号，订单号
        @SerializedName("trans_time")
        public String time;
        @SerializedName("total_fee")
        public float totalFee;// 支付总金额
        @SerializedName("trans_status")
        public int status;// 0订单生成，1支付成功，2转入退款，3支付失败，4已关闭，5已冲正，6已撤销，7已退款，8已接收，9已创建，10充值中（支付宝渠道返回10）
        @SerializedName("terminal_num")
        public String terminalNumber;// 设备号
        @SerializedName("merchant_num")
        public String merchantNumber;// 商户号
        @SerializedName("merchant_name")
        public String merchantName;
        @SerializedName("trans_card_num")
        public String cardNumber;// 交易的批次号（特殊)
        @SerializedName("dynamic_id")
        public String dynamicID;
        @SerializedName("dynamic_type")
        public int dynamicType;// 支付方式，1：微信，2麦府宝
        @SerializedName("business_id")
        public int businessID;
        /**
         * Declared as String, so the codes are the strings "1" and "2" and must be compared with
         * equals, not ==.
         */
        @SerializedName("trans_type")
        public String type;// 交易类型,1支付，2退款
        @SerializedName("trans_subject")
        public String trans_subject;// 商品描述

        @SerializedName("trans_amount")
        public String amount;// 支付金额

        @SerializedName("is_fwc")
        public String isFWC;// 是否是主扫，0.主扫；1.被扫
        @SerializedName("cashier_num")
        public String cashierNumber;// 收银员用户名
        @SerializedName("qr_code")
        public String qrCode;
        @SerializedName("company_id")
        public String company_id;
        @SerializedName("cancel_code")
        public String cancel_code;
        @SerializedName("coupon_type")
        public String coupon_type;
        @SerializedName("coupon_msg")
        public String coupon_msg;
        @SerializedName("coupon_id")
        public String coupon_id;
        @SerializedName("coupon_name")
        public String coupon_name;
        @SerializedName("is_use")
        public String is_use;
        @SerializedName("use_time")
        public String use_time;

    }
}
