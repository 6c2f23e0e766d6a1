/*
 * Defines integer result codes for querying a refund and maps every code except NO_NETWORK to
 * Chinese message text, including the success and failure outcomes. The map is filled once when
 * the class initializes, and each key is distinct.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 退款相关code码描述
 *
 */
public class ScanRefundQueryCode
{

    public static final int REFUND_SUCCESS = 60190200; // 退款成功
    public static final int REFUND_FAIL = 60190001; // 退款失败
    public static final int REFUND_QUEST_ISNULL = 60190002; // 查询信息为空
    public static final int ORDERID_FOMATE_ERROR = 60190003; // 订单格式有误
    /**
     * A third outcome next to REFUND_SUCCESS and REFUND_FAIL. A caller that checks only for those
     * two will not see this case.
     */
    public static final int REFUND_STATE_UNKNOWN = 60190005; // 退款状态未知
    public static final int QUERY_CALL_FAIL = 60190006; // 调用退款查询方法失败
    public static final int REFUND_QUERY_JSON_PARSE_FAIL = 60190007; // 查询信息解析异常
    public static final int SERVICE_FAIL = 60190009; // 服务器异常
    /**
     * NO_NETWORK uses 60190004, between the other codes, and has no map entry, so
     * refundQueryInfo.get(NO_NETWORK) returns null.
     */
    public static final int NO_NETWORK = 60190004; // 没有网络，请检查网络设置
    public static final int JSON_PARSE_ERROE = 60190008; // 解析信息异常
    public static final int SERVICE_TIMEOUT_FAIL = 60190010; // 查询超时，请继续发起查询
    public static final int QUERY_PARSE_FAIL = 60190011; // 退款查询信息解析异常
    public static final int QUERY_FAIL = 60190012; // 后台返回查询失败

    public static HashMap<Integer, String> refundQueryInfo = new HashMap<Integer, String>();

    static
    {
        refundQueryInfo.put(REFUND_SUCCESS, "退款成功");
        refundQueryInfo.put(REFUND_FAIL, "退款失败");
        refundQueryInfo.put(ORDERID_FOMATE_ERROR, "订单格式有误");
        refundQueryInfo.put(REFUND_QUEST_ISNULL, "查询信息为空");
        refundQueryInfo.put(REFUND_STATE_UNKNOWN, "退款状态未知");
        // This message is shorter than the field comment and does not mention refund. Callers get
        // this text.
        refundQueryInfo.put(QUERY_CALL_FAIL, "调用方法失败");
        refundQueryInfo.put(REFUND_QUERY_JSON_PARSE_FAIL, "查询信息解析异常");
        refundQueryInfo.put(JSON_PARSE_ERROE, "解析信息异常");
        refundQueryInfo.put(SERVICE_FAIL, "服务器异常");
        refundQueryInfo.put(SERVICE_TIMEOUT_FAIL, "查询超时，请继续发起查询");
        refundQueryInfo.put(QUERY_PARSE_FAIL, "退款查询信息解析异常");
        refundQueryInfo.put(QUERY_FAIL, "后台返回查询失败");
    }

}
