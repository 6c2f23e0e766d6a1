/*
 * Names the cashier pages for DgApi.open; each constant's value equals its own name.
 */
package com.telravik.pos.pay.sdk.enums;

/**
 * 收银台页面，value 为传给收银台的页面参数
 */
public enum DgPage {
  CASHIER_SETTINGS("CASHIER_SETTINGS"), // 收银设置
  SHOP_SETTINGS("SHOP_SETTINGS"); // 店铺设置

  public final String value;

  DgPage(String value) {
    this.value = value;
  }
}
