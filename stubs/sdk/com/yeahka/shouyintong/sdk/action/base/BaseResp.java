/*
 * Stand-in for the Yeahka 收银通 SDK answer base (not served by any registry): the result code (0 is
 * success) and message of an answer from the 收银通 app.
 */
package com.yeahka.shouyintong.sdk.action.base;

public abstract class BaseResp {
    private int code;
    private String msg;

    public boolean isSuccessful() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
