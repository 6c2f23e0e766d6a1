/*
 * Holds one response as a result code, a message and a data block that groups order statistics,
 * per-type statistics, member statistics, an attach block and a list of orders. Every class here
 * only stores fields behind paired getters and setters; nothing computes or validates, so whatever
 * fills an instance decides what is present. The two statistic maps are typed as raw HashMap and
 * read back as maps of Gson's LinkedTreeMap, the map type Gson builds for JSON objects that have
 * no class of their own. All nested classes are static, so each can be created without an
 * enclosing instance.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;

public class RecordsResult2 {

    private String resultCode;
    private String resultMsg;
    /**
     * Null until set; every statistic and the order list are reached only through this block, so
     * callers must null-check it before going deeper.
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
     * Payload of the response; each field starts null and stays null until its setter runs.
     */
    public static class ResultDataBean {

        /**
         * Raw HashMap fields accept any keys and values; their element types are fixed only by
         * what is stored, not by the compiler.
         */
        private HashMap orderStat;
        private HashMap typeStat;
        /**
         * Member statistics are bound to a dedicated class, unlike order and type statistics,
         * which stay as loose maps.
         */
        private MemberStatBean memberStat;
        private AttachBean attach;
        /**
         * A null list and an empty list are both possible, so callers need to handle both.
         */
        private List<OrderListBean> orderList;

        public MemberStatBean getMemberStat() {
            return memberStat;
        }

        public void setMemberStat(MemberStatBean memberStat) {
            this.memberStat = memberStat;
        }

        /**
         * Returns the raw field under HashMap<String, LinkedTreeMap> by unchecked conversion; no
         * element is checked here, so a value of another type fails with ClassCastException only
         * where a caller reads it as LinkedTreeMap.
         */
        public HashMap<String, LinkedTreeMap> getTypeStat() {
            return typeStat;
        }

        /**
         * Takes a raw HashMap, so any map can be stored and the key and value types are not
         * checked.
         */
        public void setTypeStat(HashMap typeStat) {
            this.typeStat = typeStat;
        }

        public AttachBean getAttach() {
            return attach;
        }

        public void setAttach(AttachBean attach) {
            this.attach = attach;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Same unchecked conversion as getTypeStat: the declared value type is assumed, not
         * verified.
         */
        public HashMap<String, LinkedTreeMap> getOrderStat() {
            return orderStat;
        }

        public void setOrderStat(HashMap orderStat) {
            this.orderStat = orderStat;
        }

        /**
         * One order row; monetary values are kept as text, and numeric codes are kept as int.
         */
        public static class OrderListBean {

            private String orderNum;
            private String orderNumParent;
            private String merchantNum;
            /**
             * Int fields default to 0 when never set, so a stored 0 cannot be told apart from a
             * missing value.
             */
            private int orderType;
            private int payClient;
            /**
             * Fees are strings, so arithmetic needs parsing first; for example "12.50" + "1"
             * concatenates to "12.501", while new BigDecimal("12.50").add(new BigDecimal("1"))
             * gives 13.50.
             */
            private String inputFee;
            private String totalFee;
            private String sellerFee;
            private String buyerFee;
            private String refundFee;
            private String rateFee;
            private String discountFee;
            private int status;
            private String remark;
            private String orderTitle;
            /**
             * Stored as a single string; nothing here parses it into a structured form.
             */
            private String dataExtra;
            /**
             * Times are kept as the text stored, with no format or time zone enforced, so
             * comparing them needs explicit parsing.
             */
            private String transStart;
            private String transTime;

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getOrderNumParent() {
                return orderNumParent;
            }

            public void setOrderNumParent(String orderNumParent) {
                this.orderNumParent = orderNumParent;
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
        }

        /**
         * Two values kept alongside the order list; lastId defaults to 0 and lastShard to null
         * when absent.
         */
        public static class AttachBean {

            private int lastId;
            private String lastShard;

            public int getLastId() {
                return lastId;
            }

            public void setLastId(int lastId) {
                this.lastId = lastId;
            }

            public String getLastShard() {
                return lastShard;
            }

            public void setLastShard(String lastShard) {
                this.lastShard = lastShard;
            }
        }

        /**
         * Counts and fees are strings like the order fees, so a count such as "3" must be parsed
         * before being compared numerically.
         */
        public static class OrderStatBean {

            private String payCount;
            private String totalFee;
            private String refundCount;
            private String refundFee;
            private String freezeCount;
            private String freezeFee;
            private String unFreezeCount;
            private String unFreezeFee;
            /**
             * Typed Object, so the stored value comes back uncast and a caller must check its
             * runtime type before using it.
             */
            private Object cardFee;
            private Object cardCount;
            private Object memberFee;
            private Object memberCount;

            public String getPayCount() {
                return payCount;
            }

            public void setPayCount(String payCount) {
                this.payCount = payCount;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getRefundCount() {
                return refundCount;
            }

            public void setRefundCount(String refundCount) {
                this.refundCount = refundCount;
            }

            public String getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(String refundFee) {
                this.refundFee = refundFee;
            }

            public String getFreezeCount() {
                return freezeCount;
            }

            public void setFreezeCount(String freezeCount) {
                this.freezeCount = freezeCount;
            }

            public String getFreezeFee() {
                return freezeFee;
            }

            public void setFreezeFee(String freezeFee) {
                this.freezeFee = freezeFee;
            }

            public String getUnFreezeCount() {
                return unFreezeCount;
            }

            public void setUnFreezeCount(String unFreezeCount) {
                this.unFreezeCount = unFreezeCount;
            }

            public String getUnFreezeFee() {
                return unFreezeFee;
            }

            public void setUnFreezeFee(String unFreezeFee) {
                this.unFreezeFee = unFreezeFee;
            }

            public Object getCardFee() {
                return cardFee;
            }

            public void setCardFee(Object cardFee) {
                this.cardFee = cardFee;
            }

            public Object getCardCount() {
                return cardCount;
            }

            public void setCardCount(Object cardCount) {
                this.cardCount = cardCount;
            }

            public Object getMemberFee() {
                return memberFee;
            }

            public void setMemberFee(Object memberFee) {
                this.memberFee = memberFee;
            }

            public Object getMemberCount() {
                return memberCount;
            }

            public void setMemberCount(Object memberCount) {
                this.memberCount = memberCount;
            }
        }
    }

    /**
     * Per-type figures: amounts and counts as strings, orderType as int defaulting to 0, and three
     * Object fields whose runtime type depends on what was stored.
     */
    public static class TypeStatOrderDetail {
        private int orderType;
        private String inputFee;
        private String totalFee;
        private String orderCount;
        private String rateFee;
        private String discountFee;
        private Object payClient;
        private Object cashierNum;
        private Object channelId;
        public Object getCashierNum() {
            return cashierNum;
        }

        public void setCashierNum(Object cashierNum) {
            this.cashierNum = cashierNum;
        }

        public Object getPayClient() {
            return payClient;
        }

        public void setPayClient(Object payClient) {
            this.payClient = payClient;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }


        public Object getChannelId() {
            return channelId;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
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

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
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
    }

    /**
     * Unlike the other statistics, these values are primitives, so missing values read as 0 or 0.0
     * rather than null.
     */
    public static class MemberStatBean {

        /**
         * A double cannot represent most decimal fractions exactly; for example 0.1 + 0.2 gives
         * 0.30000000000000004, so exact money sums need BigDecimal or rounding.
         */
        private double memberRecharge;
        private int cardCount;
        private int memberCount;

        public double getMemberRecharge() {
            return memberRecharge;
        }

        public void setMemberRecharge(double memberRecharge) {
            this.memberRecharge = memberRecharge;
        }

        public int getCardCount() {
            return cardCount;
        }

        public void setCardCount(int cardCount) {
            this.cardCount = cardCount;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }

    /**
     * Holds one voucher number; nothing in this class links it to the dataExtra string of an
     * order.
     */
    public static class DataExtra {
        private String voucherNo;

        public String getVoucherNo() {
            return voucherNo;
        }

        public void setVoucherNo(String voucherNo) {
            this.voucherNo = voucherNo;
        }
    }
}
