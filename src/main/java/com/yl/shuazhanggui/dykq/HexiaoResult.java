/*
 * Holds the parsed response of the certificate prepare, get and refund calls: a result code and
 * message plus one Data object. Data carries coupon and order fields, mostly as strings, and a
 * list of DyCouponOrderDeductionInfo entries that break the amounts down per source certificate.
 * No setter or constructor in these classes fills the fields, so each stays null unless it is set
 * by reflection. Callers only read values through the getters.
 */
package com.yl.shuazhanggui.dykq;

import java.util.List;

/**
 * 接口返回：httpPath7() + mc/v3/douyin.certificate.prepare；httpPath7() + mc/v3/douyin.certificate.get；httpPath7() + mc/v3/douyin.order.refund
 */
public class HexiaoResult {
    /**
     * Kept as a string, so callers compare it as text rather than as a number.
     */
    private String resultCode;
    /**
     * Null when the response carries no data object, so check it before reading nested fields.
     */
    private Data resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public Data getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Nested response body; each getter returns its stored field unchanged, and nothing here is
     * computed.
     */
    public static class Data {
        private String accountId;
        /**
         * Amount fields are strings, so arithmetic needs an explicit parse, and that parse fails
         * on a null or empty value.
         */
        private String amount;
        private String cashierNum;
        private String certificateType;
        private String code;
        private String couponCancelTime;
        private String couponPayAmount;
        private String couponState;
        private String couponTime;
        /**
         * May be null or empty; each element holds one source certificate's amounts and discounts.
         */
        private List<DyCouponOrderDeductionInfo> deductionInfoList;
        private String orderId;
        private String originCode;
        private String payAmount;
        private String title;
        private String verifyToken;

        public String getAccountId() {
            return accountId;
        }

        public String getAmount() {
            return amount;
        }

        public String getCashierNum() {
            return cashierNum;
        }

        public String getCertificateType() {
            return certificateType;
        }

        public String getCode() {
            return code;
        }

        public String getCouponCancelTime() {
            return couponCancelTime;
        }

        public String getCouponPayAmount() {
            return couponPayAmount;
        }

        public String getCouponState() {
            return couponState;
        }

        public String getCouponTime() {
            return couponTime;
        }

        public List<DyCouponOrderDeductionInfo> getDeductionInfoList() {
            return deductionInfoList;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOriginCode() {
            return originCode;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getTitle() {
            return title;
        }

        public String getVerifyToken() {
            return verifyToken;
        }
    }

    /**
     * One deduction entry per source certificate; all amounts are text, as in Data.
     */
    public static class DyCouponOrderDeductionInfo {
        /**
         * Integer rather than int, so an absent value reads as null and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer grouponType;
        /**
         * A string flag, not a boolean, so callers must compare its text.
         */
        private String isOneTimeBuy;
        private String sourceAmount;
        /**
         * The amount and discount fields below are strings; parse each before adding or comparing,
         * and handle null first.
         */
        private String sourceBrandDiscountAmount;
        private String sourceCertificateId;
        private String sourceMerchantDiscountAmount;
        private String sourcePaymentDiscountAmount;
        private String sourcePlatformDiscountAmount;
        private String sourceProviderDiscountAmount;
        private String sourceSellingPrice;
        private String sourceSkuName;
        private String sourceUserPayAmount;

        public Integer getGrouponType() {
            return grouponType;
        }

        public String getIsOneTimeBuy() {
            return isOneTimeBuy;
        }

        public String getSourceAmount() {
            return sourceAmount;
        }

        public String getSourceBrandDiscountAmount() {
            return sourceBrandDiscountAmount;
        }

        public String getSourceCertificateId() {
            return sourceCertificateId;
        }

        public String getSourceMerchantDiscountAmount() {
            return sourceMerchantDiscountAmount;
        }

        public String getSourcePaymentDiscountAmount() {
            return sourcePaymentDiscountAmount;
        }

        public String getSourcePlatformDiscountAmount() {
            return sourcePlatformDiscountAmount;
        }

        public String getSourceProviderDiscountAmount() {
            return sourceProviderDiscountAmount;
        }

        public String getSourceSellingPrice() {
            return sourceSellingPrice;
        }

        public String getSourceSkuName() {
            return sourceSkuName;
        }

        public String getSourceUserPayAmount() {
            return sourceUserPayAmount;
        }
    }
}
