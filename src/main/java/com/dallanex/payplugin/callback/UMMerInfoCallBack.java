/*
 * Results of getMerInfo; onError receives an empty BackShopInfo when the reply cannot be parsed.
 */
package com.dallanex.payplugin.callback;

import com.dallanex.payplugin.bean.BackShopInfo;

/**
 * 获取商户信息回调
 */
public interface UMMerInfoCallBack extends BaseCallBack {

	void onSuccess(BackShopInfo info);

	void onError(BackShopInfo info);
}
