/*
 * Stand-in for the Yeahka 收银通 SDK trade record (not served by any registry): the transaction the
 * 收银通 app reports in an answer (amount in fen).
 */
package com.yeahka.shouyintong.sdk.info;

public class TradeInfo {
    private long amount;
    private String batchNo;
    private String cardNo;
    private String customOrderId;
    private String date;
    private String time;
    private String orderId;
    private int payType;
    private String referenceNo;
    private String terminalId;

    public long getAmount() {
        return amount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomOrderId() {
        return customOrderId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getTerminalId() {
        return terminalId;
    }
}
