package com.telravik.pos.pay.sdk.enums;

/**
 * 交易类型，value 为传给收银台的交易代码
 */
public enum DgTransType {
  SALE("SALE"), // 消费
  VOID("VOID"), // 撤销
  REFUND("REFUND"), // 退货
  AUTH("AUTH"), // 预授权
  AUTH_VOID("AUTH_VOID"), // 预授权撤销
  AUTH_CM("AUTH_CM"), // 预授权完成
  AUTH_CM_VOID("AUTH_CM_VOID"), // 预授权完成撤销
  BALANCE("BALANCE"), // 余额查询
  GET_MSG("GET_MSG"), // 商户信息
  LOGIN("LOGIN"), // 登录
  LOGON_OUT("LOGON_OUT"), // 签退
  POS_SIGN("POS_SIGN"); // 签到

  public final String value;

  DgTransType(String value) {
    this.value = value;
  }
}
