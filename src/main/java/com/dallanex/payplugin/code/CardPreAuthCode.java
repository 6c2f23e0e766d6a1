/*
 * Lists the status and result codes a card pre-authorization can report, from reading the card and
 * downloading keys through the PIN keyboard to the server reply, and maps each to a message in
 * authInfos. The static block runs once when the class is first used, so callers turn any code
 * into display text with authInfos.get(code). A code without an entry would yield null from that
 * lookup, but here each constant has one.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权返回码
 * 
 * 
 */
public class CardPreAuthCode {
	public final static int JSON_ERROR = 60130001;
	/**
	 * Codes 60130002 to 60130006 describe steps of a pre-authorization still in progress, per
	 * their messages, whereas 60130200 reports its success.
	 */
	public final static int START_READ_CARD = 60130002;
	public final static int START_DOWNLOAD_KEY = 60130003;
	public final static int DOWNLOAD_KEY_SUCCESS = 60130004;
	public final static int PASSWORD_KEYBOARD_OPEN = 60130005; // 密码键盘打开
	public final static int PASSWORD_KEYBOARD_CLOSE = 60130006; // 密码键盘正常关闭
	public final static int DOWNLOAD_KEY_FAIL = 60130008; // 下载密钥失败
	public final static int SEND_AUTH_REQUEST = 60130009; // 发起预授权请求
	public final static int READ_TIME_OUT = 60130010; // 读卡超时，请继续发起支付
	public final static int IC_READ_CARD_FAIL = 60130011; // IC卡读卡失败，请重新插卡
	public final static int CANCEL_PASSWORD = 60130012; // 用户取消了密码键盘
	public final static int PASSWORD_ERROR = 60130013; // 密码键盘超时或出错,请重新调起刷卡
	/**
	 * Asks the user to insert the card instead of swiping, unlike CT_ERROR, which asks to swipe
	 * again and restart the card search.
	 */
	public static final int CT_IS_IC = 60130014; // 当前卡是IC卡，请插卡支付
	public final static int CT_ERROR = 60130015; // 刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡
	public final static int STOP_SEARCH_CARD_ERROR = 60130016; // 取消搜卡出错
	public final static int STOP_SEARCH_CARD_SUCCESS = 60130017; // 取消搜卡成功
	/**
	 * Its message says the result is unknown after a timeout and that the query interface should
	 * be called, so a timeout cannot be read as a failure.
	 */
	public final static int AUTH_TIMEOUT = 60130018; // 预授权超时
	public final static int NET_ERROR = 60130019; // 网络异常，请设置网络
	public final static int CARD_AUTH_CALL_FAIL = 60130020; // 调用授权方法失败
	public final static int CARD_AUTH_INFO_IS_NULL = 60130021; // 预授权请求为空
	public final static int BIND_ERROR = 60130022; // 绑定失败，请检查是否添加了权限
	public final static int APP_OCCUPY = 60130023; // 有应用正在占用硬件
	public final static int CARD_AUTH_SUCCESS = 60130200; // 预授权成功
	public final static int ORDER_FORMAT_ERROR = 60130024; // 预授权订单号格式有误
	public final static int CARD_PRE_AUTH_PARSE_ERROR = 60130030; // 解析返回的json信息异常
	// 预授权金额为空
	public final static int CARD_AUTH_AMOUNT_NULL = 60140025;
	public final static int CARD_PRE_AUTH_FAIL = 60130029;// 预授权失败
	/**
	 * Keyed by the code values, so each constant must stay unique in this class, since putting a
	 * second message under the same key replaces the first.
	 */
	public static HashMap<Integer, String> authInfos = new HashMap<Integer, String>();

	// 请求返回码
	static {
		authInfos.put(JSON_ERROR, "JSON解析错误");
		authInfos.put(START_READ_CARD, "开始读卡，可以提示用户刷银行卡了");
		authInfos.put(START_DOWNLOAD_KEY, "开始下载密钥");
		authInfos.put(DOWNLOAD_KEY_SUCCESS, "密钥下载成功");
		authInfos.put(PASSWORD_KEYBOARD_OPEN, "打开了密码键盘");
		authInfos.put(PASSWORD_KEYBOARD_CLOSE, "正常关闭了密码键盘");
		authInfos.put(DOWNLOAD_KEY_FAIL, "下载密钥失败");
		authInfos.put(SEND_AUTH_REQUEST, "发起预授权请求");
		authInfos.put(READ_TIME_OUT, "读卡超时，请继续发起支付");
		authInfos.put(IC_READ_CARD_FAIL, "IC卡读卡失败，请重新插卡");
		authInfos.put(CANCEL_PASSWORD, "用户取消了密码键盘");
		authInfos.put(PASSWORD_ERROR, "密码键盘超时或出错,请重新调起刷卡");
		authInfos.put(CT_IS_IC, "当前卡片是IC卡，请插卡支付");
		authInfos.put(CT_ERROR, "刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡");
		authInfos.put(STOP_SEARCH_CARD_ERROR, "取消搜卡出错");
		authInfos.put(STOP_SEARCH_CARD_SUCCESS, "取消搜卡成功");
		authInfos.put(AUTH_TIMEOUT, "预授权超时，结果未知，应该调用查询接口");
		authInfos.put(NET_ERROR, "网络异常，请设置网络");
		authInfos.put(CARD_AUTH_CALL_FAIL, "调用授权方法失败");
		authInfos.put(CARD_AUTH_INFO_IS_NULL, "预授权请求为空");
		authInfos.put(BIND_ERROR, "绑定失败，请检查是否添加了权限");
		authInfos.put(APP_OCCUPY,"有应用正在占用硬件");
		authInfos.put(CARD_AUTH_SUCCESS, "预授权成功");
		authInfos.put(ORDER_FORMAT_ERROR, "预授权订单号格式有误");
		authInfos.put(CARD_AUTH_AMOUNT_NULL, "预授权金额为空");
		authInfos.put(CARD_PRE_AUTH_FAIL, "预授权失败");
		authInfos.put(CARD_PRE_AUTH_PARSE_ERROR, "解析返回的JSON信息异常");
	}
}
