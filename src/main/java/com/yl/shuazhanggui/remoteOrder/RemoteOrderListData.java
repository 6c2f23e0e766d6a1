/*
 * Models the remote-order reply: resultCode and resultMsg, plus resultData holding a totals block
 * and the list of orders. The detail screen reads the first order of the list, and the list
 * adapter binds every order. Both nested types are non-static inner classes, so each instance
 * belongs to an enclosing instance of the outer class. Every accessor copies a field in or out
 * with no checks.
 */
package com.yl.shuazhanggui.remoteOrder;

import java.util.List;

public class RemoteOrderListData {

    private RemoteOrderListResultData resultData;
    /**
     * The detail screen treats only "SUCCESS" here as a usable reply.
     */
    private String resultCode;
    private String resultMsg;

    public RemoteOrderListResultData getResultData() {
        return resultData;
    }

    public void setResultData(RemoteOrderListResultData resultData) {
        this.resultData = resultData;
    }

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

    /**
     * Being an inner class, it can only be created through an existing RemoteOrderListData
     * instance, e.g. outer.new RemoteOrderListResultData().
     */
    public class RemoteOrderListResultData {

        private TotalBean total;
        /**
         * The detail screen reads element 0, so it needs at least one order; the adapter shows
         * every element.
         */
        private List<OrderListBean> orderList;

        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Holds the count and the summed fee. This totalFee is a double, while each order's
         * totalFee is an int.
         */
        public class TotalBean {

            private int totalCount;
            private double totalFee;

            public double getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(double totalFee) {
                this.totalFee = totalFee;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }
        }

        public class OrderListBean {

            private String merchant_num;
            private String payer_nickname;
            private String share_at;
            private String share_nickname;
            /**
             * Kept as a string of hundredths; both screens run Integer.parseInt on it and divide
             * by 100.0 for display.
             */
            private String pay_fee;
            /**
             * Shown as the order number in the list rows.
             */
            private long remote_id;
            /**
             * The detail screen maps "0" to unpaid and everything else to success; the list maps
             * "0" to unpaid, "2" to success and anything else to blank.
             */
            private String status;
            private String transStart;
            /**
             * Shown as the end time on the detail screen, while share_at is shown as the start
             * time there and as the trading time in the list.
             */
            private String transTime;
            private String orderNum;
            private int totalFee;
            /**
             * Both screens read this field through getPay_client, where 1 means WeChat. It is
             * separate from payClient, so setting one never changes the other.
             */
            private int pay_client;
            private String share_id;
            private String share_remark;
            private String payer_id;
            private String trace_num;
            private String payer_remark;

            public int getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(int totalFee) {
                this.totalFee = totalFee;
            }

            public int getPayClient() {
                return payClient;
            }

            public void setPayClient(int payClient) {
                this.payClient = payClient;
            }

            /**
             * Declared after its accessors, which Java allows. getPayClient and setPayClient read
             * and write only this field, not pay_client.
             */
            private int payClient;

            public String getTransTime() {
                return transTime;
            }

            public void setTransTime(String transTime) {
                this.transTime = transTime;
            }

            public String getTransStart() {
                return transStart;
            }

            public void setTransStart(String transStart) {
                this.transStart = transStart;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public int getPay_client() {
                return pay_client;
            }

            public void setPay_client(int pay_client) {
                this.pay_client = pay_client;
            }

            public String getShare_id() {
                return share_id;
            }

            public void setShare_id(String share_id) {
                this.share_id = share_id;
            }

            public String getShare_remark() {
                return share_remark;
            }

            public void setShare_remark(String share_remark) {
                this.share_remark = share_remark;
            }

            public String getPayer_id() {
                return payer_id;
            }

            public void setPayer_id(String payer_id) {
                this.payer_id = payer_id;
            }

            public String getTrace_num() {
                return trace_num;
            }

            public void setTrace_num(String trace_num) {
                this.trace_num = trace_num;
            }

            public String getPayer_remark() {
                return payer_remark;
            }

            public void setPayer_remark(String payer_remark) {
                this.payer_remark = payer_remark;
            }

            public long getRemote_id() {
                return remote_id;
            }

            public void setRemote_id(long remote_id) {
                this.remote_id = remote_id;
            }

            public String getMerchant_num() {
                return merchant_num;
            }

            public void setMerchant_num(String merchant_num) {
                this.merchant_num = merchant_num;
            }

            public String getShare_nickname() {
                return share_nickname;
            }

            public void setShare_nickname(String share_nickname) {
                this.share_nickname = share_nickname;
            }

            public String getPayer_nickname() {
                return payer_nickname;
            }

            public void setPayer_nickname(String payer_nickname) {
                this.payer_nickname = payer_nickname;
            }

            public String getShare_at() {
                return share_at;
            }

            public void setShare_at(String share_at) {
                this.share_at = share_at;
            }

            public String getPay_fee() {
                return pay_fee;
            }

            public void setPay_fee(String pay_fee) {
                this.pay_fee = pay_fee;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
