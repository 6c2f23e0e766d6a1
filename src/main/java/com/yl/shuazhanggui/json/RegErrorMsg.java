/*
 * Carries the error message text returned by a failed registration.
 */
package com.yl.shuazhanggui.json;

/** 注册返回错误
 */

public class RegErrorMsg {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
