/*
 * Response holder for the cashier detail call whose data is a single Cashier, the same type used
 * for each entry of CashierBean's list, alongside the usual code and message.
 */
package com.yl.shuazhanggui.managercashier;

/**
 * 接口返回：httpPath6() + platformapi/business/cashier/detail?username=
 */
public class CashierDetailBean {
    private String code;
    private com.yl.shuazhanggui.managercashier.CashierBean.Databean.Cashier data;
    private String message;

    public String getCode() {
        return code;
    }

    public com.yl.shuazhanggui.managercashier.CashierBean.Databean.Cashier getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
