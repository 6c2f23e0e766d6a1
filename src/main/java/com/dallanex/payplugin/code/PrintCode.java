/*
 * Defines integer status codes for printing, from no error through empty content, low voltage,
 * overheating, paper out, busy, data assembly, JSON parsing, printer lookup, print failure and
 * bind failure. It maps each failure code to Chinese message text in printCodeInfo.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 打印相关code码描述
 *
 */
public class PrintCode {
    /**
     * ERROR_NONE is the only code in the 60102xxx range and has no entry in printCodeInfo, so
     * looking it up returns null.
     */
    public static final int ERROR_NONE = 60102000;// 没有错误
    public static final int ERROR_EMPTY = 60104001;// 打印内容为空
    public static final int ERROR_LOWVOL = 60104002;// 低压保护
    public static final int ERROR_OVERHEAT = 60104003;// 打印头过热
    public static final int ERROR_PAPERENDED = 60104004; // 缺纸，不能打印
    public static final int ERROR_BUSY = 60104006;// 打印机忙
    public static final int ERROR_OTHER = 60104007;// 打印数据组装错误
    public static final int ERROR = 60104008;// 打印机异常
    public static final int ERROR_JSON_CODE = 60104009; // 解析异常请检查小票json正确性。
    public static final int ERROR_NOHAVE = 60104010; // 没有合适的打印机
    public static final int ERROR_PRINT = 60104011; // 打印失败
    public static final int ERROR_BIND = 60104012; // 绑定失败

    /**
     * Code-to-message lookup filled once by the static block. Every failure constant below has its
     * own entry under a distinct key.
     */
    public static HashMap<Integer, String> printCodeInfo = new HashMap<Integer, String>();

    static
    {
        printCodeInfo.put(ERROR_EMPTY, "打印内容为空");
        printCodeInfo.put(ERROR_LOWVOL, "低压保护");
        printCodeInfo.put(ERROR_OVERHEAT, "打印头过热");
        printCodeInfo.put(ERROR_PAPERENDED, "缺纸，不能打印");
        printCodeInfo.put(ERROR_BUSY, "打印机忙");
        printCodeInfo.put(ERROR_OTHER, "打印数据组装错误");
        printCodeInfo.put(ERROR, "打印机异常");
        // This message puts print-content wording in front of the field comment's text, and
        // callers see this fuller text.
        printCodeInfo.put(ERROR_JSON_CODE, "打印内容解析异常，请检查小票json正确性。");
        printCodeInfo.put(ERROR_NOHAVE, "没有合适的打印机");
        printCodeInfo.put(ERROR_PRINT, "打印失败");
        printCodeInfo.put(ERROR_BIND, "绑定失败");


    }

}
