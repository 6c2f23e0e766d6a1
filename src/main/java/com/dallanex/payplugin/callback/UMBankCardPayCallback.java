/*
 * Receives cardPay replies on the main thread, with one method per reply chosen by the code's
 * range: progress, success, unknown or failure.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.BankCardPayResponse;

/**
 * 银行卡消费回调
 */
public interface UMBankCardPayCallback extends BaseCallBack {

	void onProgressUpdate(BankCardPayResponse response);

	void onPaySuccess(BankCardPayResponse response);

	void onPayFail(BankCardPayResponse response);

	void onPayUnknown(BankCardPayResponse response);
}
