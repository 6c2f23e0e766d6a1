package com.dallanex.payplugin.bean;

/**
 * 商户信息
 */
public class BackShopInfo {

	public String subMerName; // 商户名称
	public String subMerId; // 商户编号
}
