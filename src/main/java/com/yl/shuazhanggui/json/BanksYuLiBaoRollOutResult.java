/*
 * Extends Result with two order identifiers kept as text; setters store and getters return them
 * unchanged, and both are null until set.
 */
package com.yl.shuazhanggui.json;

public class BanksYuLiBaoRollOutResult extends Result {

	private String OutTradeNo;

	private String OrderNo;

	public void setOutTradeNo(String OutTradeNo) {
		this.OutTradeNo = OutTradeNo;
	}

	public String getOutTradeNo() {
		return this.OutTradeNo;
	}

	public void setOrderNo(String OrderNo) {
		this.OrderNo = OrderNo;
	}

	public String getOrderNo() {
		return this.OrderNo;
	}
}
