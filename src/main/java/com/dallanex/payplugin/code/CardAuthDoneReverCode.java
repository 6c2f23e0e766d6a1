/*
 * Maps each return code of the pre-authorization completion reversal flow to a Chinese message for
 * the user. Most codes share the 6018 prefix, and the static block fills doneReverInfos once when
 * the class is initialized, so a lookup such as doneReverInfos.get(60180004) gives the failure
 * text.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权完成撤消返回码
 * 
 * 
 */
public class CardAuthDoneReverCode {
	public final static int JSON_ERROR = 60180001;
	public final static int CARD_AUTH_REVER_ORDERFORMAT_ERROR = 60180002;
	public final static int SEND_AUTH_DONE_REVERS_REQUEST = 60180003;
	public final static int CARD_AUTH_DONE_REVER_FAIL = 60180004;
	public final static int CARD_AUTH_DONEREVER_UNKNOWN_STATE = 60180005;
	public final static int NET_ERROR = 60180006;
	public final static int DONE_REVERINFO_IS_NULL = 60180007;
	public final static int BIND_ERROR = 60180008;
	public final static int CARD_AUTHDONE_REVER_CALL_FAIL = 60180009;
	/**
	 * Not final, unlike the codes above, so the map entry is keyed by the value this field held
	 * when the static block ran.
	 */
	public static int    APP_OCCUPY                      = 60150010;

	public static HashMap<Integer, String> doneReverInfos = new HashMap<Integer, String>();
	static {
		doneReverInfos.put(JSON_ERROR, "预授权完成撤销请求解析错误");
		doneReverInfos.put(CARD_AUTH_REVER_ORDERFORMAT_ERROR, "订单号有误");
		doneReverInfos.put(SEND_AUTH_DONE_REVERS_REQUEST, "发起预授权完成撤销请求");
		doneReverInfos.put(CARD_AUTH_DONE_REVER_FAIL, "预授权完成撤销失败");
		doneReverInfos.put(CARD_AUTH_DONEREVER_UNKNOWN_STATE, "预授权完成撤销状态未知");
		doneReverInfos.put(NET_ERROR, "网络异常，请设置网络");
		doneReverInfos.put(DONE_REVERINFO_IS_NULL, "预授权完成撤销请求为空");
		doneReverInfos.put(BIND_ERROR, "绑定失败，请检查是否添加了权限");
		doneReverInfos.put(CARD_AUTHDONE_REVER_CALL_FAIL, "调用预授权完成撤销方法失败");
		doneReverInfos.put(APP_OCCUPY, "有应用正在占用硬件");
	}

}
