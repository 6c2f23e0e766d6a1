/*
 * Carries a status from Result together with account, bank and fee fields and a list of balance
 * entries, all read-only once parsed.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/HuifAcountBalanceQuery
 */
public class HuiFuPresentInformationResult extends Result {
    private String account_code;
    private List<AcctInfoList> acctInfoList;
    private String bank_name;
    /**
     * Primitive int, so a missing key reads as 0 rather than null.
     */
    private int getcashlog;
    private String service_fee;

    public String getAccount_code() {
        return account_code;
    }

    public List<AcctInfoList> getAcctInfoList() {
        return acctInfoList;
    }

    public String getBank_name() {
        return bank_name;
    }

    public int getGetcashlog() {
        return getcashlog;
    }

    public String getService_fee() {
        return service_fee;
    }

    public static class AcctInfoList {
        /**
         * Amount kept as text; parse it before doing arithmetic.
         */
        private String balanceAmt;

        public String getBalanceAmt() {
            return balanceAmt;
        }
    }
}
