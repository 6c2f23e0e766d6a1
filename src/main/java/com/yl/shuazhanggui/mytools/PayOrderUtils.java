/*
 * Turns code strings from order records into Chinese display labels. payClientTransTo labels the
 * payment channel and orderTypeTransTo labels the order type. Each falls back to an "unknown"
 * label for any unlisted code.
 */
package com.yl.shuazhanggui.mytools;

public class PayOrderUtils {
    public static String payClientTransTo(String payClient) {
        String payTypeStr;
        // Matching is exact string equality, so "01" or " 1" fall to the default. A null payClient
        // throws NullPointerException at the switch.
        switch (payClient) {
            case "1":
                payTypeStr = "微信";
                break;
            case "2":
                payTypeStr = "支付宝";
                break;
            // Codes "2" and "4" share one label, so the label alone cannot tell them apart.
            case "4":
                payTypeStr = "支付宝";
                break;
            case "3":
                payTypeStr = "百度";
                break;
            case "5":
                payTypeStr = "翼支付";
                break;
            case "6":
                payTypeStr = "云闪付";
                break;
            case "7":
                payTypeStr = "刷卡机";
                break;
            case "8":
                payTypeStr = "浙北钱包";
                break;
            case "9":
                payTypeStr = "QQ钱包";
                break;
            case "10":
                payTypeStr = "沃支付";
                break;
            case "11":
                payTypeStr = "京东支付";
                break;
            case "12":
                payTypeStr = "丰收互联";
                break;
            case "60":
                payTypeStr = "爱警支付";
                break;
            case "17":
                payTypeStr = "抖音钱包";
                break;
            // The four-digit "0100" is its own code: "100" and "1" do not reach this case.
            case "0100":
                payTypeStr = "数字人民币";
                break;
            case "2001":
                payTypeStr = "丰付银联分期";
                break;
            case "2002":
                payTypeStr = "富友花呗分期";
                break;
            case "2003":
                payTypeStr = "富友京东白条";
                break;
            // The default is the only path for codes that are empty or unlisted.
            default:
                payTypeStr = "未知";
        }
        return payTypeStr;
    }

    public static String orderTypeTransTo(String orderType) {
        String orderTypeStr;
        // The same exact-match and null rules apply here: an unlisted code, including one with
        // spaces, gets the default label.
        switch (orderType) {
            case "1":
                orderTypeStr = "普通支付";
                break;
            case "2":
                orderTypeStr = "普通退款";
                break;
            case "3":
                orderTypeStr = "撤销";
                break;
            case "4":
                orderTypeStr = "押金冻结";
                break;
            case "5":
                orderTypeStr = "押金解冻";
                break;
            case "6":
                orderTypeStr = "押金撤销";
                break;
            case "7":
                orderTypeStr = "押金支付";
                break;
            case "8":
                orderTypeStr = "押金支付后退款";
                break;
            case "9":
                orderTypeStr = "押金支付撤销";
                break;
            default:
                orderTypeStr = "未知类型";
                break;
        }
        return orderTypeStr;
    }
}
