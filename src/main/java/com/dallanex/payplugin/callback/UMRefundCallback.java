/*
 * Receives refund replies on the main thread, with one method per reply chosen by the code's
 * range, as for card payments.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.RefundResponse;

/**
 * 银行卡退款回调
 */
public interface UMRefundCallback extends BaseCallBack {

	void onProgressUpdate(RefundResponse response);

	void onRefundSuccess(RefundResponse response);

	void onRefundFail(RefundResponse response);

	void onRefundUnknown(RefundResponse response);
}
