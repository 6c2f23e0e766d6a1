/*
 * Holds just a code and a message as strings, apart from Result, so callers compare the code
 * themselves.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath4() + checkstand/v3/sendBatchSms；fixed https://app.merchant.example/checkstand/v3/sendBatchSms
 */
public class RemotePreResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
