/*
 * Adds an errcode string beside the inherited result_code and result_msg.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=WxcardNum&a=usercount
 */
public class MembersTotalNumberResult extends Result {
    private String errcode;

    public String getErrcode() {
        return errcode;
    }
}
