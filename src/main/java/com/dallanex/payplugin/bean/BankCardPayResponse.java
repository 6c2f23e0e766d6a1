package com.dallanex.payplugin.bean;

/**
 * 银行卡消费结果
 */
public class BankCardPayResponse {

	public int code;
	public String message;
	public String amount; // 金额（分）
	public String tradeNo; // 终端流水号
	public String orderId; // 商户订单号
	public String account; // 卡号
	public String payType; // CT 磁条 IC 插卡 YS 闪付
	public String unionPayMerId; // 银联商户号
	public String bankName; // 发卡行
	public String cardExpiryDate; // 有效期
	public String uPayTrace; // 凭证号
	public String authCode; // 授权码
	public String batchId; // 批次号
	public String paySeq; // 参考号
	public String orderDate; // yyyyMMdd
	public String platTime; // HHmmss
	public String unionPayPosId; // 终端编号
}
