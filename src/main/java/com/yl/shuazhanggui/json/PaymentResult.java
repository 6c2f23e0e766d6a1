package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/? (service=union.Order.unionpay)
 */
public class PaymentResult extends Result {
}
