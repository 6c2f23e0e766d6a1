/*
 * Adds order number, order type, client, fee and time to Result's status, all as strings.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/ (service=unipay.acquire.createandpay)；httpPath3() + ? (service=unipay.acquire.query)；httpPath3() + unipay/ (service=unipay.acquire.query)
 */
public class PayResult3 extends Result {
    private String orderNum;
    private String orderType;
    private String payClient;
    /**
     * The fee is text; parse it before arithmetic, and expect null when the key is absent.
     */
    private String totalFee;
    private String transTime;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayClient() {
        return payClient;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTransTime() {
        return transTime;
    }
}
