/*
 * Parent of the plugin callbacks; onReBind fires when no plugin service is bound.
 */
package com.dallanex.payplugin.callback;

/**
 * 支付插件未绑定时回调，调用方需重新绑定
 */
public interface BaseCallBack {

	void onReBind(int code, String msg);
}
