/*
 * Scan outcome callback with four endings: a code, an error with code and message, a cancel, or a
 * timeout.
 */
package com.telravik.pos.pay.sdk.listener;

/**
 * 扫码结果回调
 */
public interface DgScanListener {

  void onSuccess(String code);

  void onError(int code, String msg);

  void onCancel();

  void onTimeout();
}
