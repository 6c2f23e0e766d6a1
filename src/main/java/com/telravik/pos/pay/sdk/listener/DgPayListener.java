package com.telravik.pos.pay.sdk.listener;

/**
 * 交易结果回调，data 为收银台返回的 json 字符串
 */
public interface DgPayListener {

  void callback(String data);
}
