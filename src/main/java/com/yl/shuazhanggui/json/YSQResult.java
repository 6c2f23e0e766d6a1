/*
 * Holds the result of one payment as money, authorization number, card number, pay time and
 * terminal number, all strings with plain getters and setters.
 */
package com.yl.shuazhanggui.json;

public class YSQResult {
    /**
     * The amount is text; parse it before adding or comparing, because "10.00" and "10" are
     * unequal as strings.
     */
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private String authNo;
    private String cardNo;
    private String payTime;
    private String terminalNo;

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
