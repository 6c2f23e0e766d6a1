/*
 * Holds one customer's Data object on top of Result, with balance, code, mobile, openid and score.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class FanInformationResult extends Result {
    /**
     * Null when the response has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * balance and score are strings, so parse them before any arithmetic.
         */
        private String balance;
        private String code;
        private String mobile;
        private String openid;
        private String score;

        public String getBalance() {
            return balance;
        }

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOpenid() {
            return openid;
        }

        public String getScore() {
            return score;
        }
    }
}
