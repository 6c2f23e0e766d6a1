package com.dallanex.payplugin.bean;

/**
 * 银行卡退款请求
 */
public class RefundRequest extends BaseRequest {

	public String amount; // 金额（分）
	public String orderDate; // 原交易日期 yyyyMMdd
	public String orderId; // 原商户订单号
	public String payType; // 原交易支付方式
	public String tradeNo; // 原终端流水号
}
