/*
 * Collects the fields of a card cancel request through chained setters and flattens them into a
 * string map of request parameters. Each setter returns the same instance, so calls can be chained
 * in any order before toParams runs.
 */
package cn.sellalix.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class CardCancelEntry {

    private String voucherNo = null;

    private String threeOrderNo = null;

    private boolean isNotPrint = false;

    private String customId = null;

    private String terminalMode = null;

    public String getCustomId() {
        return customId;
    }

    public String getTerminalMode() {
        return terminalMode;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public CardCancelEntry setCustomId(String customId) {
        this.customId = customId;
        return this;
    }

    public CardCancelEntry setNotPrint(boolean notPrint) {
        isNotPrint = notPrint;
        return this;
    }

    public CardCancelEntry setTerminalMode(String terminalMode) {
        this.terminalMode = terminalMode;
        return this;
    }

    public CardCancelEntry setThreeOrderNo(String threeOrderNo) {
        this.threeOrderNo = threeOrderNo;
        return this;
    }

    public CardCancelEntry setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
        return this;
    }

    /**
     * "orderNo" is always put from voucherNo, even while it is still null; every other key appears
     * only when its field is set.
     */
    public Map<String, String> toParams(){

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo", voucherNo);

        if (threeOrderNo != null) {
            paramsMap.put("threeOrderNo", threeOrderNo);
        }

        // Only a true flag adds notPrint, so the value sent is always "true"; a false flag leaves
        // the key out rather than sending "false".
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
