/*
 * Extends Result with four flat string fields, buy, circle, num and price; parse them before
 * numeric use, as missing keys leave null.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPathCustomerManagement + ?g=AppApi&m=Oder
 */
public class StatisticsResult extends Result {
    private String buy;
    private String circle;
    private String num;
    private String price;

    public String getBuy() {
        return buy;
    }

    public String getCircle() {
        return circle;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
