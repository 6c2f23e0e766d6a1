package com.dallanex.payplugin.bean;

/**
 * 银行卡退款结果
 */
public class RefundResponse {

	public int code;
	public String message;
	public String amount; // 金额（分）
	public String tradeNo; // 终端流水号
	public String orderId; // 商户订单号
	public String account; // 卡号
}
