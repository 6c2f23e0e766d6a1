/*
 * Defines integer result codes for querying a refund order's state and maps each failure code to
 * Chinese message text. The two outcome codes, REFUND_SUCCESS and REFUND_FAIL, have no message
 * entry.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 退款订单状态查询结果的描述
 */
public class RefundStateQueryCode
{

    public static final int REFUND_SUCCESS = 60060200; // 退款成功
    public static final int REFUND_FAIL = 60060201; // 退款失败
    public static final int QUERY_INFO_IS_NULL = 60060001; // 退款查询信息为空
    public static final int JSON_PARSE_ERROE = 60060002; // 查询信息解析错误
    public static final int ORDER_FORMAT_ERROR = 60060003; // 订单号格式不正确
    public static final int QUERY_PARSE_FAIL = 60060005; // 退款订单查询解析失败
    /**
     * QUERY_FAIL means the backend reported a failed query. SERVICE_TIMEOUT_FAIL, in contrast,
     * tells the caller to query again.
     */
    public static final int QUERY_FAIL = 60060006; // 后台返回查询失败
    public static final int SERVICE_TIMEOUT_FAIL = 60060007; // 查询超时，请继续发起查询
    public static final int SERVICE_FAIL = 60060008; // 服务器异常
    public static final int NO_NETWORK = 60060030; // 没有网络，请检查网络设置
    public static final int QYERY_PAY_CALL_FAIL = 60060044; // 调用查询方法失败

    /**
     * Lookup from code to message. Get on REFUND_SUCCESS, REFUND_FAIL or any code not put below
     * returns null, so callers must check for null before showing text.
     */
    public static HashMap<Integer, String> queryInfos = new HashMap<Integer, String>();
    static
    {
        queryInfos.put(QUERY_INFO_IS_NULL, "退款查询信息为空");
        queryInfos.put(JSON_PARSE_ERROE, "查询信息解析错误");
        queryInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        queryInfos.put(QUERY_PARSE_FAIL, "退款订单查询解析失败");
        queryInfos.put(QUERY_FAIL, "后台返回查询失败");
        queryInfos.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
        queryInfos.put(SERVICE_FAIL, "服务器异常");
        queryInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        queryInfos.put(QYERY_PAY_CALL_FAIL, "调用查询方法失败");
    }

}
