/*
 * Carries only code and message strings and has no Result parent, so it has no built-in success
 * test.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath6() + platformapi/business/cashier/add；httpPath6() + platformapi/business/cashier/edit；httpPath6() + platformapi/business/cashier/reset-password
 */
public class Result3 {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
