/*
 * DallaNex.bind calls bindSuccess or bindException directly on the calling thread.
 */
package com.dallanex.payplugin.callback;

/**
 * 绑定支付插件回调
 */
public interface UMBindCallBack {

	void bindSuccess();

	void bindException(Exception e);

	void bindDisconnected();
}
