/*
 * Holds a Result status and a respBody list of records whose six fields, balance and service_fee
 * among them, are all strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/StarFundInfo?
 */
public class PresentInformationResult extends Result {
    /**
     * Null when absent and possibly empty, so check both before indexing into it.
     */
    private List<RespBody> respBody;

    public List<RespBody> getRespBody() {
        return respBody;
    }

    public static class RespBody {
        /**
         * Amount and fee values are strings; parse them before any arithmetic.
         */
        private String balance;
        private String opn_bnk_desc;
        private String pay_day_min;
        private String pay_sig_max;
        private String service_fee;
        private String stl_oac;

        public String getBalance() {
            return balance;
        }

        public String getOpn_bnk_desc() {
            return opn_bnk_desc;
        }

        public String getPay_day_min() {
            return pay_day_min;
        }

        public String getPay_sig_max() {
            return pay_sig_max;
        }

        public String getService_fee() {
            return service_fee;
        }

        public String getStl_oac() {
            return stl_oac;
        }
    }
}
