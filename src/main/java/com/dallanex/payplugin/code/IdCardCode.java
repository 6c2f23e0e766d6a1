/*
 * Defines integer result codes for reading ID cards, covering card search, card response, command
 * sending, binding and JSON parsing. It also maps most of those codes to Chinese message text,
 * which is filled once when the class initializes.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 身份证读取相关的code码描述
 *
 */
public class IdCardCode
{
    public static final int JSON_ERROR = 60124001;// 请求信息JSON解析错误
    public static final int IDCARD_SEARCH_SUCCESS = 60124002;// 搜卡成功
    public static final int RESPONSE_SUCCESS = 60124003;// 获取信息成功
    public static final int IDCARD_SEARCH_ERROR = 60124004;// 搜卡失败
    public static final int IDCARD_SEARCH_TIMEOUT = 60124005;// 搜卡超时
    public static final int RESPONSE_ERROR = 60124006;// 卡片响应信息失败，请重新搜卡
    public static final int REQUEST_APDU_EMPTY = 60124007; // 发送的指令为空
    public static final int IDCARD_IS_NULL = 60124008;// 请先发起搜卡
    public static final int BINDER_ERROR = 60124009;// 绑定失败
    public static final int JSON_ERROR_ONBACK = 60124010;// 返回信息JSON解析错误

    /**
     * Lookup from code to message text. A code with no entry here, such as JSON_ERROR_ONBACK,
     * gives null from get, so callers that show text need their own fallback for it.
     */
    public static HashMap<Integer, String> idCardInfo = new HashMap<Integer, String>();


    /**
     * Runs once at class initialization, which happens the first time idCardInfo is read, so the
     * map is full before any lookup. Reading only the int constants does not trigger this block,
     * because they are compile-time constants.
     */
    static
    {
        idCardInfo.put(JSON_ERROR, "请求信息JSON解析错误");
        idCardInfo.put(IDCARD_SEARCH_SUCCESS, "搜卡成功");
        idCardInfo.put(RESPONSE_SUCCESS, "获取信息成功");
        idCardInfo.put(IDCARD_SEARCH_ERROR, "搜卡失败");
        idCardInfo.put(IDCARD_SEARCH_TIMEOUT, "搜卡超时");
        idCardInfo.put(RESPONSE_ERROR, "卡片响应信息失败,请重新搜卡");
        idCardInfo.put(REQUEST_APDU_EMPTY, "发送的指令为空");
        idCardInfo.put(IDCARD_IS_NULL, "请先发起搜卡");
        idCardInfo.put(BINDER_ERROR, "绑定失败");
    }
}
