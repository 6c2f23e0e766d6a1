/*
 * Single entry point to the cashier SDK: a lazily created singleton that forwards trades and page
 * opens to DgService and printing to DevicesService. Each call passes along the application
 * context held here, so callers only need getInstance once and then call trans, open or print.
 */
package com.telravik.pos.pay.sdk.api;

import android.content.Context;

import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.telravik.pos.pay.sdk.listener.DgPrintListener;
import com.telravik.pos.pay.sdk.printer.line.Line;
import com.telravik.pos.pay.sdk.service.DevicesService;
import com.telravik.pos.pay.sdk.service.DgService;

import java.util.List;

/**
 * 斗拱收银台接口：交易和页面走收银台服务，打印走硬件服务
 */
public class DgApi {

  /**
   * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
   * built instance.
   */
  private volatile static DgApi instance;
  private final Context context;

  private DgApi(Context context) {
    // Keeps the application context so the long-lived singleton holds no Activity.
    this.context = context.getApplicationContext();
  }

  /**
   * Only the first caller's context is used; contexts passed on later calls are ignored.
   */
  public static DgApi getInstance(Context context) {
    if (instance == null) {
      synchronized (DgApi.class) {
        if (instance == null) {
          instance = new DgApi(context);
        }
      }
    }
    return instance;
  }

  /**
   * 交易
   *
   * @param transType 交易类型 {@link com.telravik.pos.pay.sdk.enums.DgTransType}
   * @param params 交易参数 json
   * @param listener 结果回调
   */
  public void trans(String transType, String params, DgPayListener listener) {
    // transType is expected to be a DgTransType value string, and params a json string; the result
    // comes back through the listener.
    DgService.getInstance(context).doTrans(transType, params, listener);
  }

  /**
   * 打开收银台页面
   *
   * @param page 页面 {@link com.telravik.pos.pay.sdk.enums.DgPage}
   */
  public void open(String page) {
    DgService.getInstance(context).open(page);
  }

  /**
   * 打印
   *
   * @param lines 打印行
   * @param listener 结果回调
   */
  public void print(List<Line> lines, DgPrintListener listener) {
    // Both the held context and the lines are handed to the device service, which reports through
    // the listener.
    DevicesService.getInstance(context).doPrint(context, lines, listener);
  }
}
