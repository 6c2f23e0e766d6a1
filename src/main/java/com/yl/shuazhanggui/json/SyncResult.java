/*
 * Maps resultCode and resultMsg directly, without extending Result or offering a success helper.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/posOrderInfoSync?
 */
public class SyncResult {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
