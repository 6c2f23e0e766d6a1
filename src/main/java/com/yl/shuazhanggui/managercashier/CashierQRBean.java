/*
 * Response holder for the pay-code call that keeps only the data object, whose one field is the
 * pay QR code URL; no code or message fields are declared.
 */
package com.yl.shuazhanggui.managercashier;

/**
 * 接口返回：httpPath6() + platformapi/business/cashier/get-pay-code?token=&username=
 */
public class CashierQRBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pay_qrcode_url;

        public String getPay_qrcode_url() {
            return pay_qrcode_url;
        }
    }
}
