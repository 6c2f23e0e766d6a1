/*
 * Enum with one constant, naming the kind of payload sent to the secondary display.
 */
package com.yl.shuazhanggui.sunmi.ds.data;

/**
 * 发给客显(副屏)的数据类型
 */
public enum DataModel {
    QRCODE // 显示二维码图片
}
