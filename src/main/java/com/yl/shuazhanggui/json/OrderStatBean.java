/*
 * Carries one row of order statistics as eleven strings, including counts such as orderCount and
 * discountCount, so any numeric work needs parsing by the caller.
 */
package com.yl.shuazhanggui.json;

public class OrderStatBean {

    /**
     * Fields are public as well as having accessors, so code may read or write them directly. The
     * getters and setters add no checks, so both paths see the same value.
     */
    public String payClient;
    public String orderType;
    public String channelId;
    public String inputFee;
    public String totalFee;
    /**
     * orderCount and discountCount are text; summing rows needs Integer.parseInt or similar, which
     * fails on null or non-numeric text.
     */
    public String orderCount;
    public String rateFee;
    public String discountFee;
    public String discountCount;
    /**
     * date is an unparsed string, so sorting rows by it compares text character by character
     * unless the caller parses it first.
     */
    public String date;
    public String cashierNum;

    public String getCashierNum() {
        return cashierNum;
    }

    public void setCashierNum(String cashierNum) {
        this.cashierNum = cashierNum;
    }

    public String getPayClient() {
        return payClient;
    }

    public void setPayClient(String payClient) {
        this.payClient = payClient;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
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

    public String getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(String discountCount) {
        this.discountCount = discountCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
