/*
 * Holds one fixed payment code's Data object on top of Result.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=FixedEwm&a=getInfoById
 */
public class FixedPaymentCodeResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * ewm and href_url are kept as raw strings; this class does not render or check them.
         */
        private String ewm;
        private String href_url;
        private String money;
        private String name;

        public String getEwm() {
            return ewm;
        }

        public String getHref_url() {
            return href_url;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }
    }
}
