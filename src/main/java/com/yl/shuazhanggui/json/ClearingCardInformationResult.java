/*
 * Holds the settlement card configuration as one MerchantConfig object on top of Result.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/UnionMchConfig?
 */
public class ClearingCardInformationResult extends Result {
    /**
     * Null when the response has no merchantConfig object, so check it before reading the
     * settlement fields.
     */
    private MerchantConfig merchantConfig;

    public MerchantConfig getMerchantConfig() {
        return merchantConfig;
    }

    public static class MerchantConfig {
        private String settleBankName;
        /**
         * Kept as a string, so leading zeros and long digit runs survive unchanged.
         */
        private String settleCardNo;
        private String settleIdCard;
        private String settleMobile;
        private String settleName;

        public String getSettleBankName() {
            return settleBankName;
        }

        public String getSettleCardNo() {
            return settleCardNo;
        }

        public String getSettleIdCard() {
            return settleIdCard;
        }

        public String getSettleMobile() {
            return settleMobile;
        }

        public String getSettleName() {
            return settleName;
        }
    }
}
