/*
 * Holds five POS fields as strings and, having no status fields and no Result parent, carries no
 * success check.
 */
package com.yl.shuazhanggui.json;

/**
 * 预授权订单记录里的 POS 冻结信息（pos_freeze_txt）
 */
public class PosTextResult {
    private String authcode;
    private String expdate;
    private String priaccount;
    /**
     * Amount kept as a string; parse it before use.
     */
    private String transamount;
    private String translocaldate;

    public String getAuthcode() {
        return authcode;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getPriaccount() {
        return priaccount;
    }

    public String getTransamount() {
        return transamount;
    }

    public String getTranslocaldate() {
        return translocaldate;
    }
}
