/*
 * Results of stopSearchCard; onCancelFail gets the reply code as a string.
 */
package com.dallanex.payplugin.callback;

/**
 * 停止搜卡回调
 */
public interface UMCancelCardCallback extends BaseCallBack {

	void onCancelSuccess();

	void onCancelFail(String resCode);
}
