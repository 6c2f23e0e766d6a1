/*
 * Extends Result with the merchant number and the order number as strings, each null if the
 * response leaves it out.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/ (service=unipay.acquire.refund)
 */
public class RefundResult3 extends Result {
    private String merchantNum;
    private String orderNum;

    public String getMerchantNum() {
        return merchantNum;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
