package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath3() + unipay/StarApplyWithDraw?
 */
public class OpenPutForwardResult extends Result {
}
