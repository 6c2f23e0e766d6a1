/*
 * Holds a Result status and a respBody list of records, each with eight string fields copied from
 * the response without conversion or checks.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/StarGetFundResult?
 */
public class PresentQueryResult extends Result {
    /**
     * Null when the key is absent and may be empty; check both before reading any record.
     */
    private List<RespBody> respBody;

    public List<RespBody> getRespBody() {
        return respBody;
    }

    public static class RespBody {
        private String corg_fee;
        private String opn_bnk_desc;
        private String ord_no;
        private String stl_crp_no;
        private String sts;
        /**
         * transfer_amt, txn_amt and corg_fee are text; parse them before comparing, since as
         * strings "10.00" sorts before "9.00".
         */
        private String transfer_amt;
        private String txn_amt;
        private String upt_tm;

        public String getCorg_fee() {
            return corg_fee;
        }

        public String getOpn_bnk_desc() {
            return opn_bnk_desc;
        }

        public String getOrd_no() {
            return ord_no;
        }

        public String getStl_crp_no() {
            return stl_crp_no;
        }

        public String getSts() {
            return sts;
        }

        public String getTransfer_amt() {
            return transfer_amt;
        }

        public String getTxn_amt() {
            return txn_amt;
        }

        public String getUpt_tm() {
            return upt_tm;
        }
    }
}
