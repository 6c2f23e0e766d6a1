/*
 * Defines integer result and progress codes for bank card payment on a POS terminal: key download,
 * card search and reading for magnetic stripe and IC cards, the PIN keyboard, pay and refund
 * requests, reversal, timeouts and input checks. The static block maps most of them to Chinese
 * message text in cardInfos, which callers look up by code. Some codes report progress rather than
 * a final result; for example, START_READ_CARD tells the caller it may now prompt the user to
 * swipe.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 银行卡相关code码描述
 * 
 */
public class UMCardCode
{
    /**
     * All values in this class are distinct, so each put below adds its own entry. Reusing a value
     * for a new code would replace the earlier message.
     */
    public static final int CARD_PAY_SUCCESS = 60020200; // 支付成功
    public static final int DOWNLOAD_KEY_SUCCESS = 60020101; // 密钥下载成功
    public static final int DOWNLOAD_KEY_FAIL = 60020008; // 密钥下载失败
    public static final int CARD_PAY_FAIL = 60020004; // 支付失败
    /**
     * Per their messages, PAY_TIMEOUT, CORRECT_FAIL and CORRECT_PARSE_FAIL all leave the
     * transaction result unknown. The query interface should be called rather than treating the
     * payment as failed.
     */
    public static final int PAY_TIMEOUT = 60020207; // 支付超时
    public static final int PAY_INFO_IS_NULL = 60020001; // 银行卡支付信息为空
    public static final int APP_OCCUPY = 60020007; // app忙
    public static final int ORDER_FORMAT_ERROR = 60020003; // 订单号格式不正确
    public static final int PAY_RESULT_JSON_PARSE_FAIL = 60020043; // 支付返回的json数据解析对象时报错
    public static final int CARD_PAY_CALL_FAIL = 60020032; // 调用银行卡支付方法失败
    public static final int CANCEL_PASSWORD = 60020013; // 取消密码键盘
    public static final int PASSWORD_ERROR = 60020014; // 密码键盘超时或出错,请重新调起刷卡
    public static final int READ_CARD_SUCCESS = 60020199; // 读卡成功
    /**
     * CT_IS_IC and CARD_IS_IC are separate values with near-identical messages, so a caller
     * handling the insert-the-card case needs to check both.
     */
    public static final int CT_IS_IC = 60020015; // 当前卡片是IC卡，请插卡支付
    public static final int CT_ERROR = 60020016; // 刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡
    public static final int IC_READ_CARD_FAIL = 60020017; // IC卡读卡失败，请重新插卡
    public static final int CORRECT_FAIL = 60020205; // 冲正失败，交易结果未知，应该调用查询接口
    public static final int CORRECT_PARSE_FAIL = 60020206; // 冲正解析数据失败，交易结果未知，应该调用查询接口
    public static final int NO_NETWORK = 60020030; // 没有网络，请检查网络设置
    public static final int READ_CARD_ERROR = 60020009; // 搜卡失败，请重试！
    public static final int READ_CARD_TIME_OUT = 60020045; // 读卡超时，请重新获取卡号
    public static final int READ_CARD_OTHER_ERROR = 60020046; // 读卡失败，重新发起读卡
    public static final int START_READ_CARD = 60020107; // 开始读卡，可以提示用户刷银行卡了
    public static final int JSON_PARSE_ERROE = 60020002; // 支付信息解析错误
    public static final int START_DOWNLOAD_KEY = 60020100; // 开始下载密钥
    public static final int SEND_PAY_REQUEST = 60020105; // 发起支付请求
    public static final int SEND_REFUND_REQUEST = 60020106; // 发起退款请求
    public static final int PASSWORD_KEYBOARD_OPEN = 60020103; // 打开了密码键盘
    public static final int PASSWORD_KEYBOARD_CLOSE = 60020104; // 正常关闭了密码键盘
    /**
     * READ_TIME_OUT and READ_CARD_TIME_OUT are separate codes. The first asks to start the payment
     * again, the second to fetch the card number again.
     */
    public static final int READ_TIME_OUT = 60020011; // 读卡超时，请继续发起支付
    public static final int UNKNOWN_POS_TYPE = 60020018; // 未知的pos类型
    public static final int CARD_IS_IC = 60020044; // 当前卡片为ic卡请插卡。
    public static final int CT_READ_CARD_FAIL = 60020012; // 读卡失败，请保证银行卡或手机和POS机接触正常！
    public static final int AMOUNT_IS_NULL = 60020010; // 银行卡支付金额信息为空
    public static final int STOP_SEARCH_CARD_ERROR = 60020019; // 停止搜卡失败
    public static final int STOP_SEARCH_CARD_SUCCESS = 60020020; // 停止搜卡成功

    /**
     * Lookup from code to message. CARD_PAY_SUCCESS, DOWNLOAD_KEY_FAIL, APP_OCCUPY,
     * STOP_SEARCH_CARD_ERROR and STOP_SEARCH_CARD_SUCCESS get no entry, so get returns null for
     * them.
     */
    public static HashMap<Integer, String> cardInfos = new HashMap<Integer, String>();


    /**
     * Runs once when the class initializes, on first access to cardInfos. The order of the puts
     * has no effect because every key is distinct.
     */
    static
    {
        // The map text can differ from the field comment, as here and for CANCEL_PASSWORD. Callers
        // receive the map text, not the comment.
        cardInfos.put(READ_CARD_SUCCESS, "读取成功");
        cardInfos.put(SEND_REFUND_REQUEST, "发起退款请求");
        cardInfos.put(SEND_PAY_REQUEST, "发起支付请求");
        cardInfos.put(PASSWORD_KEYBOARD_CLOSE, "正常关闭了密码键盘");
        cardInfos.put(PASSWORD_KEYBOARD_OPEN, "打开了密码键盘");
        cardInfos.put(DOWNLOAD_KEY_SUCCESS, "密钥下载成功");
        cardInfos.put(START_DOWNLOAD_KEY, "开始下载密钥");
        cardInfos.put(JSON_PARSE_ERROE, "支付信息解析错误");
        cardInfos.put(READ_CARD_ERROR, "搜卡失败，请重试！");
        cardInfos.put(PAY_INFO_IS_NULL, "银行卡支付信息为空");
        cardInfos.put(AMOUNT_IS_NULL, "银行卡支付金额信息为空");
        cardInfos.put(START_READ_CARD, "开始读卡，可以提示用户刷银行卡了");
        cardInfos.put(READ_TIME_OUT, "读卡超时，请继续发起支付");
        cardInfos.put(CT_READ_CARD_FAIL, "读卡失败，请保证银行卡或手机和POS机接触正常！");
        cardInfos.put(CANCEL_PASSWORD, "用户取消了密码键盘");
        cardInfos.put(PASSWORD_ERROR, "密码键盘超时或出错,请重新调起刷卡");
        cardInfos.put(CARD_PAY_FAIL, "支付失败，请重新调用搜卡");
        cardInfos.put(CT_ERROR, "刷卡姿势不对或刷的不是正确的磁条卡 建议提示用户并重新发起搜卡");
        cardInfos.put(CT_IS_IC, "当前卡片是IC卡，请插卡支付");
        cardInfos.put(IC_READ_CARD_FAIL, "IC卡读卡失败，请重新插卡");
        cardInfos.put(UNKNOWN_POS_TYPE, "未知的pos类型");
        cardInfos.put(NO_NETWORK, "没有网络，请检查网络设置");
        cardInfos.put(ORDER_FORMAT_ERROR, "订单号格式不正确");
        cardInfos.put(CORRECT_FAIL, "冲正失败，交易结果未知，应该调用查询接口");
        cardInfos.put(CORRECT_PARSE_FAIL, "冲正解析数据失败，交易结果未知，应该调用查询接口");
        cardInfos.put(PAY_TIMEOUT, "支付超时，交易结果未知，应该调用查询接口");
        cardInfos.put(PAY_RESULT_JSON_PARSE_FAIL, "支付返回的json数据解析对象时报错");
        cardInfos.put(CARD_IS_IC, "当前卡片为ic卡请插卡。");
        cardInfos.put(READ_CARD_TIME_OUT, "读卡超时，请重新获取卡号");
        cardInfos.put(READ_CARD_OTHER_ERROR, "读卡失败，重新发起读卡");
        cardInfos.put(CARD_PAY_CALL_FAIL, "调用银行卡支付方法失败");
    }

}
