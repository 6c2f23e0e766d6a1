/*
 * Maps only resultCode and resultMsg and does not extend Result, so there is no isSuccess helper.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath5() + checkstand/v3/updateRemark?；httpPath5() + checkstand/v3/changeRoomNum?
 */
public class RemarkResult {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
