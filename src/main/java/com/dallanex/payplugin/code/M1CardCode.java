/*
 * Defines integer result codes for M1 card search, authentication, reading and writing. It maps
 * the codes put in the static block to Chinese message text. Success codes here sit in the
 * 60092xxx range and failure codes in 60094xxx, and every value is distinct.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * M1卡相关code码描述
 * 
 */
public class M1CardCode
{

    /**
     * None of these four success codes is put into m1Info, so m1Info.get on any of them returns
     * null.
     */
    public static final int SEARCH_SUCCESS = 60092000;// 搜到M1卡
    public static final int READ_SUCCES = 60092001;// 读数据成功
    public static final int AUTH_SUCCES = 60092002;// 验证成功
    public static final int WRITE_SUCCES = 60092003;// 写数据成功
    public static final int JSON_ERROR = 60094001;// JSON解析异常
    public static final int KEY_TYPE_ERROR = 60094002;// 不支持的验证方式
    public static final int BLKNO_ERROR = 60094003;// 授权块有误
    public static final int KEY_AUTH_NULL = 60094004;// 授权秘钥为空
    public static final int SERIAL_NUM_NULL = 60094005; // 卡片序列号为空
    public static final int WRITE_INFO_NULL = 60094006; // 写去数据不能为空
    public static final int SEARCHT_TIMEOUT = 60094007; // 搜卡超时
    public static final int READ_ERROR = 60094008;// 读卡失败
    public static final int AUTH_ERROR = 60094009;// 授权失败
    public static final int WRITE_ERROR = 60094010;// 写卡失败
    public static final int SEARCH_ERROR = 60094011;// 搜卡失败
    public static final int CARD_IS_NULL = 60094012;// 请先搜卡
    public static final int CHECK_PLUGIN = 60094014;// 请检查是否安装了支付插件或是否为最新版
    public static final int BACK_JSON_ERROR = 60094015;// 返回信息JSON解析错误

    /**
     * Code-to-message lookup. READ_ERROR, AUTH_ERROR, WRITE_ERROR and SEARCH_ERROR also have no
     * entry and give null from get.
     */
    public static HashMap<Integer, String> m1Info = new HashMap<Integer, String>();


    /**
     * Fills m1Info once at class initialization. Each key is a distinct value, so no put replaces
     * another, but a new code that reuses an existing value would overwrite that entry.
     */
    static
    {
        m1Info.put(JSON_ERROR, "JSON解析异常");
        m1Info.put(KEY_TYPE_ERROR, "不支持的验证方式");
        m1Info.put(BLKNO_ERROR, "授权块有误");
        m1Info.put(KEY_AUTH_NULL, "授权秘钥为空");
        m1Info.put(SERIAL_NUM_NULL, "卡片序列号为空");
        m1Info.put(WRITE_INFO_NULL, "写去数据不能为空");
        m1Info.put(SEARCHT_TIMEOUT, "搜卡超时");
        m1Info.put(CARD_IS_NULL, "请先搜卡");
        m1Info.put(CHECK_PLUGIN, "请检查是否安装了支付插件或是否为最新版");
        m1Info.put(BACK_JSON_ERROR, "返回信息JSON解析错误");
    }
}
