/*
 * Holds eleven card-transaction fields as strings, with no status code and no Result parent. Nine
 * fields have setters, while authcode and priaccount are read-only, so an instance built in code
 * rather than parsed cannot fill those two and they stay null.
 */
package com.yl.shuazhanggui.json;

/**
 * 刷卡应用返回的交易明细（txndetail）
 */
public class TxndetailTResult {
    /**
     * No setter; only reflective filling can set this field or priaccount.
     */
    private String authcode;
    private String priaccount;
    private String termid;
    /**
     * The amount is kept as text; parse it before arithmetic, and note that its setter does no
     * format check.
     */
    private String transamount;
    private String batchno;
    private String iisno;
    private String merid;
    private String mername;
    private String refernumber;
    private String systraceno;
    private String translocaldate;

    public String getAuthcode() {
        return authcode;
    }

    public String getPriaccount() {
        return priaccount;
    }

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public String getTransamount() {
        return transamount;
    }

    public void setTransamount(String transamount) {
        this.transamount = transamount;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getIisno() {
        return iisno;
    }

    public void setIisno(String iisno) {
        this.iisno = iisno;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getRefernumber() {
        return refernumber;
    }

    public void setRefernumber(String refernumber) {
        this.refernumber = refernumber;
    }

    public String getSystraceno() {
        return systraceno;
    }

    public void setSystraceno(String systraceno) {
        this.systraceno = systraceno;
    }

    public String getTranslocaldate() {
        return translocaldate;
    }

    /**
     * Like every setter here, it stores the value as given, null included.
     */
    public void setTranslocaldate(String translocaldate) {
        this.translocaldate = translocaldate;
    }
}
