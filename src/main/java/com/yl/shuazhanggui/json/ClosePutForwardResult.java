package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/StarCloseApplyment?
 */
public class ClosePutForwardResult extends Result {
}
