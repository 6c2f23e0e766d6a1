package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/? (service=unipay.acquire.query)
 */
public class OrderDetaiInfoResult2 extends Result {
}
