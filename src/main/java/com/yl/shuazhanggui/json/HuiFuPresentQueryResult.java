/*
 * Wraps a Result status and a list of records, each holding account, bank, amount, fee, state,
 * order id and time fields as strings taken straight from the response.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/HuifGetCashQuery
 */
public class HuiFuPresentQueryResult extends Result {
    private List<RespBody> data;

    public List<RespBody> getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an enclosing instance; every field is text, so a
     * missing key gives null.
     */
    public static class RespBody {
        private String account_code;
        private String bank_name;
        /**
         * Amounts arrive as strings, so callers must handle null and parse them before any
         * arithmetic.
         */
        private String cashOutAmt;
        private String cashOutFee;
        private String cashOutStat;
        private String merOrdId;
        private String relCashOutAmt;
        private String trans_time;

        public String getAccount_code() {
            return account_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCashOutAmt() {
            return cashOutAmt;
        }

        public String getCashOutFee() {
            return cashOutFee;
        }

        public String getCashOutStat() {
            return cashOutStat;
        }

        public String getMerOrdId() {
            return merOrdId;
        }

        public String getRelCashOutAmt() {
            return relCashOutAmt;
        }

        public String getTrans_time() {
            return trans_time;
        }
    }
}
