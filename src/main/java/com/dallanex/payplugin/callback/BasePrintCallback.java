/*
 * DallaNex.print posts onStart first, then onFinish or onError with the code.
 */
package com.dallanex.payplugin.callback;

/**
 * 打印回调
 */
public interface BasePrintCallback extends BaseCallBack {

	void onStart();

	void onFinish();

	void onError(int code, String msg);
}
