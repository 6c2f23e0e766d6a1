/*
 * Holds one bank-card Data object, with account code, logo and bank name, on top of Result.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=PospBank&a=getBankInfo&merchant_num=
 */
public class BankCardInformationResult extends Result {
    /**
     * Null if the response has no data object, so check it before calling its getters.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String account_code;
        private String bank_logo;
        private String bank_name;

        public String getAccount_code() {
            return account_code;
        }

        public String getBank_logo() {
            return bank_logo;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
