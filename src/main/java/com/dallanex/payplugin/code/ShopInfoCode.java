/*
 * Defines three result codes for fetching merchant information and maps each of them, success
 * included, to Chinese message text in shopInfoCode, filled once at class initialization.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 获取商户信息相关code码描述
 *
 */
public class ShopInfoCode {

    public static final int GET_SUCCESS = 60112000;// 获取商户信息成功
    public static final int JSON_ERROR = 60114002;// 获取商户信息解析异常
    public static final int CHECK_PLUGIN = 60114003;// 请检查是否安装了支付插件或是否为最新版

    public static HashMap<Integer, String> shopInfoCode = new HashMap<Integer, String>();

    static {
        shopInfoCode.put(GET_SUCCESS, "获取商户信息成功");
        shopInfoCode.put(JSON_ERROR, "获取商户信息解析异常");
        shopInfoCode.put(CHECK_PLUGIN, "请检查是否安装了支付插件或是否为最新版");
    }

}
