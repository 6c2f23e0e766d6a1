/*
 * Holds a parsed order-detail reply as plain mutable objects. An outer envelope carries a result
 * code, a message and a ResultDataBean, and that bean carries one OrderBean and a list of
 * OrderRelateListBean entries. Callers reach these through getter chains such as
 * getResultData().getOrder(). No field is computed from another; the only getter that transforms
 * its value is getPosFreezeTxt, which Base64-decodes the stored text on every call. References
 * start null and ints start at 0 until setters run, so each level must be checked before walking
 * down.
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class OrderDetaiInfoResult {

    /**
     * Kept as the raw string it was set to; nothing in these classes compares it to a success
     * value, so any check on it happens in the caller.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * Stays null until setResultData runs, so a chained call such as getResultData().getOrder()
     * needs a null check on the first step.
     */
    private ResultDataBean resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested class, so it can be created without an enclosing OrderDetaiInfoResult
     * instance; it pairs the single OrderBean with the list of OrderRelateListBean records.
     */
    public static class ResultDataBean {

        private OrderBean order;
        /**
         * getOrderRelateList hands back this same list reference rather than a copy, so changes
         * made through it are seen by every holder of this bean; the field is null, not an empty
         * list, when never set.
         */
        private List<OrderRelateListBean> orderRelateList;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public List<OrderRelateListBean> getOrderRelateList() {
            return orderRelateList;
        }

        public void setOrderRelateList(List<OrderRelateListBean> orderRelateList) {
            this.orderRelateList = orderRelateList;
        }

        /**
         * The amount fields (inputFee, totalFee, sellerFee, buyerFee, refundFee, rateFee,
         * discountFee) are strings, so arithmetic needs an explicit parse such as new
         * BigDecimal(getTotalFee()). A null or non-numeric value fails at that parse rather than
         * here.
         */
        public static class OrderBean {

            private String orderNumChannel;
            private String transBuyerId;
            /**
             * transTime and transStart are plain strings; no format is parsed or checked in this
             * class, so any date handling happens where they are read.
             */
            private String transTime;
            private String transBizCode;
            private String cashierNum;
            private String orderNum;
            private String merchantNum;
            /**
             * orderType, payClient and status are ints, so when nothing sets them they read 0, and
             * an unset value cannot be told apart from an explicit 0.
             */
            private int orderType;
            private int payClient;
            private String inputFee;
            private String totalFee;
            private String sellerFee;
            private String buyerFee;
            private String refundFee;
            private String rateFee;
            private String discountFee;
            private String transStart;
            private int status;
            private String remark;
            private String orderTitle;
            private String dataExtra;
            /**
             * Stores the Base64 text undecoded. The empty-string start value lets getPosFreezeTxt
             * decode without a null check when the field was never assigned.
             */
            private String posFreezeTxt="";

            public String getTransTime() {
                return transTime;
            }

            public void setTransTime(String transTime) {
                this.transTime = transTime;
            }

            public String getTransBuyerId() {
                return transBuyerId;
            }

            public void setTransBuyerId(String transBuyerId) {
                this.transBuyerId = transBuyerId;
            }

            public String getOrderNumChannel() {
                return orderNumChannel;
            }

            public void setOrderNumChannel(String orderNumChannel) {
                this.orderNumChannel = orderNumChannel;
            }

            /**
             * Decodes on each call. The stored text is turned into bytes with the platform
             * charset, Base64-decoded, and the bytes are rebuilt into a String with that same
             * default charset. A stored null, as after setPosFreezeTxt(null), makes getBytes throw
             * NullPointerException, and text that is not valid Base64 makes Base64.decode throw
             * IllegalArgumentException.
             */
            public String getPosFreezeTxt() {
                return new String(Base64.decode(posFreezeTxt.getBytes(), Base64.DEFAULT));
            }

            /**
             * Takes the encoded form, not the decoded one, so get and set are not inverses:
             * setPosFreezeTxt(getPosFreezeTxt()) would store plain text that the next get tries to
             * decode again.
             */
            public void setPosFreezeTxt(String posFreezeTxt) {
                this.posFreezeTxt = posFreezeTxt;
            }

            public String getTransBizCode() {
                return transBizCode;
            }

            public void setTransBizCode(String transBizCode) {
                this.transBizCode = transBizCode;
            }

            public String getCashierNum() {
                return cashierNum;
            }

            public void setCashierNum(String cashierNum) {
                this.cashierNum = cashierNum;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getMerchantNum() {
                return merchantNum;
            }

            public void setMerchantNum(String merchantNum) {
                this.merchantNum = merchantNum;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getPayClient() {
                return payClient;
            }

            public void setPayClient(int payClient) {
                this.payClient = payClient;
            }

            public String getInputFee() {
                return inputFee;
            }

            public void setInputFee(String inputFee) {
                this.inputFee = inputFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getSellerFee() {
                return sellerFee;
            }

            public void setSellerFee(String sellerFee) {
                this.sellerFee = sellerFee;
            }

            public String getBuyerFee() {
                return buyerFee;
            }

            public void setBuyerFee(String buyerFee) {
                this.buyerFee = buyerFee;
            }

            public String getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(String refundFee) {
                this.refundFee = refundFee;
            }

            public String getRateFee() {
                return rateFee;
            }

            public void setRateFee(String rateFee) {
                this.rateFee = rateFee;
            }

            public String getDiscountFee() {
                return discountFee;
            }

            public void setDiscountFee(String discountFee) {
                this.discountFee = discountFee;
            }

            public String getTransStart() {
                return transStart;
            }

            public void setTransStart(String transStart) {
                this.transStart = transStart;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }

            public String getDataExtra() {
                return dataExtra;
            }

            public void setDataExtra(String dataExtra) {
                this.dataExtra = dataExtra;
            }
        }

        /**
         * Static nested record for each entry of orderRelateList. It repeats many OrderBean fields
         * under the same names and types and adds token. It lacks posFreezeTxt, dataExtra, remark,
         * cashierNum, transBizCode, transBuyerId and orderNumChannel, so code moving data between
         * the two classes cannot carry every field across.
         */
        public static class OrderRelateListBean {

            private String buyerFee;
            private String merchantNum;
            private String inputFee;
            private String rateFee;
            private String refundFee;
            private String transStart;
            private String sellerFee;
            private String discountFee;
            /**
             * payClient, orderType and status here also read 0 when unset, just as in OrderBean.
             */
            private int payClient;
            private String transTime;
            private int orderType;
            private String orderNum;
            private String totalFee;
            private int status;
            private String orderTitle;
            /**
             * token exists only on this class, not on OrderBean; like every other field it is
             * returned exactly as set.
             */
            private String token;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getMerchantNum() {
                return merchantNum;
            }

            public void setMerchantNum(String merchantNum) {
                this.merchantNum = merchantNum;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getPayClient() {
                return payClient;
            }

            public void setPayClient(int payClient) {
                this.payClient = payClient;
            }

            public String getInputFee() {
                return inputFee;
            }

            public void setInputFee(String inputFee) {
                this.inputFee = inputFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getSellerFee() {
                return sellerFee;
            }

            public void setSellerFee(String sellerFee) {
                this.sellerFee = sellerFee;
            }

            public String getBuyerFee() {
                return buyerFee;
            }

            public void setBuyerFee(String buyerFee) {
                this.buyerFee = buyerFee;
            }

            public String getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(String refundFee) {
                this.refundFee = refundFee;
            }

            public String getRateFee() {
                return rateFee;
            }

            public void setRateFee(String rateFee) {
                this.rateFee = rateFee;
            }

            public String getDiscountFee() {
                return discountFee;
            }

            public void setDiscountFee(String discountFee) {
                this.discountFee = discountFee;
            }

            public String getTransStart() {
                return transStart;
            }

            public void setTransStart(String transStart) {
                this.transStart = transStart;
            }

            public String getTransTime() {
                return transTime;
            }

            public void setTransTime(String transTime) {
                this.transTime = transTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }
        }
    }
}
