/*
 * Defines the codes for querying a credit card pre-authorization and maps each to a message in
 * queryInfos, filled by the static block when the class is initialized. This queryInfos is a
 * separate map from CardPayQueryCode.queryInfos despite the shared name, so callers must name the
 * class.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 信用卡预授权查询返回码
 * 
 * 
 */
public class CreditPreauthSelectCode {

	public static final int QUERY_INFO_IS_NULL = 60170001;
	public static final int ORDER_FORMAT_ERROR = 60170003;
	public static final int QUERY_FAIL = 60170006;
	public static final int SERVICE_TIMEOUT_FAIL = 60170007;
	public static final int SERVICE_FAIL = 60170008;
	public static final int NO_NETWORK = 60170030;
	public static final int QUERY_RESULT_JSON_PARSE_FAIL = 60170043;
	public static final int CREDIT_PREAUTH_SELECT_FAIL = 60170033;
	/**
	 * Marks badly formed JSON handed into the SDK, as opposed to 60170043 for a reply that cannot
	 * be parsed.
	 */
	public static final int JSON_ERROR=60170201;
	public static HashMap<Integer, String> queryInfos = new HashMap<Integer, String>();
	static {
		queryInfos.put(QUERY_INFO_IS_NULL, "查询信息为空");
		queryInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
		queryInfos.put(QUERY_FAIL, "后台返回查询失败");
		queryInfos.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
		queryInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
		queryInfos.put(QUERY_RESULT_JSON_PARSE_FAIL, "返回数据解析错误");
		queryInfos.put(CREDIT_PREAUTH_SELECT_FAIL, "调用预授权查询方法失败");
		queryInfos.put(JSON_ERROR, "传入SDK的JSON格式错误");
		queryInfos.put(SERVICE_FAIL, "服务器异常");
	}
}
