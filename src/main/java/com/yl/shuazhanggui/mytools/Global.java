/*
 * Shared toast texts for print success and failure, held in mutable static fields.
 */
package com.yl.shuazhanggui.mytools;

/**
 * 全局提示文字
 */
public class Global {
    public static String toast_success = "打印成功";
    public static String toast_fail = "打印失败";
}
