package com.dallanex.payplugin.bean;

import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.util.AppInfoUtils;

/**
 * 所有的需要发送给后台的请求 需要的基本内容都封装到这里
 * 
 * 
 */
public class BaseRequest {

	protected final String applicationAppId;
	protected final String applicationSign;
	protected final String packageName;
	/**
	 * Constant 2 is sent with every request.
	 */
	protected final int sdkCode = 2;

	/**
	 * DallaNex must already hold the app id, application and SHA-1, because the values are copied
	 * once here and later changes don't reach existing requests.
	 */
	public BaseRequest() {
		applicationAppId = DallaNex.getInstance().getAppId();
		packageName = AppInfoUtils.getPackageName(DallaNex.getInstance().getApplication());
		applicationSign = DallaNex.getInstance().getSha1();
	}

	public String getApplicationAppId() {
		return applicationAppId;
	}

	public String getApplicationSign() {
		return applicationSign;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getSdkCode() {
		return sdkCode;
	}

}
