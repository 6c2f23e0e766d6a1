/*
 * Card payment request that DallaNex.cardPay serializes to JSON with Gson.
 */
package com.dallanex.payplugin.bean;

/**
 * 银行卡消费请求
 */
public class BankCardPayRequest extends BaseRequest {

	public String amount; // 金额（分）
	public String orderId; // 商户订单号
}
