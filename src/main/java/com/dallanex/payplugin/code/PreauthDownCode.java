/*
 * Defines integer result codes for completing a preauthorization: success, timeout, input checks,
 * network, binding and result parsing. It maps most of the failure codes to Chinese message text
 * in pdInfos, which callers look up by code.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 预授权完成相关code码描述
 *
 */
public class PreauthDownCode
{

    /**
     * The timeout code's message says the result is unknown and the query interface should be
     * called, so it does not mean the completion failed.
     */
    public static final int PREAUTH_DONE_SUCCESS = 60160200; // 预授权完成交易成功
    public static final int PREAUTH_TIMEOUT = 60160207; // 预授权完成超时
    public static final int PREAUTH_RESULT_JSON_PARSE_FAIL = 60160043; // 支付返回的json数据解析对象时报错
    public static final int ORDER_FORMAT_ERROR = 60160003; // 订单号格式不正确
    public static final int PREAUTH_DONE_CALL_FAIL = 60160032; // 调用预授权完成方法失败
    public static final int PREAUTH_DONE_FAIL = 60160004; // 预授权完成失败
    public static final int AMOUNT_IS_NULL = 60160010; // 预授权完成金额信息为空
    public static final int NO_NETWORK = 60160030; // 没有网络，请检查网络设置
    public static final int BIND_ERROE = 60160031; // 绑定失败，请检查是否添加了权限
    public static final int PREAUTH_INFO_IS_NULL = 60160001; // 预授权码为空
    public static final int ACCOUNT_IS_NULL = 60160011; // 设置的收款方账号为空

    /**
     * Lookup from code to message. PREAUTH_DONE_SUCCESS, PREAUTH_INFO_IS_NULL and ACCOUNT_IS_NULL
     * have no entry, so get returns null for them.
     */
    public static HashMap<Integer, String> pdInfos = new HashMap<Integer, String>();


    static
    {
        // The map text can be longer than the field comment, and callers receive the map text. For
        // example, PREAUTH_DONE_FAIL also asks for the card search to be started again.
        pdInfos.put(PREAUTH_TIMEOUT, "预授权完成超时，交易结果未知，应该调用查询接口");
        pdInfos.put(PREAUTH_RESULT_JSON_PARSE_FAIL, "支付返回的json数据解析对象时报错");
        pdInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        pdInfos.put(PREAUTH_DONE_CALL_FAIL, "调用预授权完成方法失败");
        pdInfos.put(PREAUTH_DONE_FAIL, "预授权完成失败，请重新调用搜卡");
        pdInfos.put(AMOUNT_IS_NULL, "预授权完成金额信息为空");
        pdInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        pdInfos.put(BIND_ERROE, "绑定失败，请检查是否添加了权限");
    }
}
