/*
 * Callback for DgApi.print: success carries no data, fail gives a code and message.
 */
package com.telravik.pos.pay.sdk.listener;

/**
 * 打印结果回调
 */
public interface DgPrintListener {

  void success();

  void fail(int code, String msg);
}
