package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/StarComGetFund?；httpPath3() + unipay/HuifAcountGetCash
 */
public class DeterminePutForwardResult extends Result {
}
