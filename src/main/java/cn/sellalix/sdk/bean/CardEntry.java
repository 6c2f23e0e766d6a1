/*
 * Builds the parameter map for a card payment request from values set through chained setters,
 * each returning this. toParams always sends "amount" and adds each optional key only when its
 * field was set.
 */
package cn.sellalix.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class CardEntry {

    /**
     * Amount sent when setMoney is never called; any value given is passed through as is, with no
     * parsing or range check.
     */
    private String money = "0.22";

    private String remark = null;

    private String threeOrderNo = null;

    private String goodsOrder = null;

    private boolean isNotPrint = false;

    private String customId = null;

    private String terminalMode = null;

    public String getCustomId() {
        return customId;
    }

    public String getRemark() {
        return remark;
    }

    public String getTerminalMode() {
        return terminalMode;
    }

    public CardEntry setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    public CardEntry setGoodsOrder(String goodsOrder) {
        this.goodsOrder = goodsOrder;
        return this;
    }

    public CardEntry setMoney(String money) {
        this.money = money;
        return this;
    }

    public CardEntry setNotPrint(boolean notPrint) {
        this.isNotPrint = notPrint;
        return this;
    }

    public CardEntry setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public CardEntry setTerminalMode(String terminalMode) {
        this.terminalMode = terminalMode;
        return this;
    }

    public CardEntry setThreeOrderNo(String threeOrderNo) {
        this.threeOrderNo = threeOrderNo;
        return this;
    }

    /**
     * Example: after only setMoney("1.00") and setNotPrint(true), the result holds amount=1.00 and
     * notPrint=true, while remark, threeOrderNo, goodsOrder, custId and terminalMode stay absent
     * because their fields are null.
     */
    public Map<String, String> toParams(){

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("amount", money);

        if (remark != null) {
            paramsMap.put("remark", remark);
        }

        if (threeOrderNo != null) {
            paramsMap.put("threeOrderNo", threeOrderNo);
        }

        if (goodsOrder != null) {
            paramsMap.put("goodsOrder", goodsOrder);
        }

        // Only a true flag adds notPrint, so the value sent is always "true"; false sends nothing.
        if (isNotPrint) {
            paramsMap.put("notPrint", isNotPrint ? "true" : "false");
        }

        if (customId != null) {
            paramsMap.put("custId", customId);
        }

        if (terminalMode != null) {
            paramsMap.put("terminalMode", terminalMode);
        }
        return paramsMap;
    }
}
