/*
 * Holds the JSON data object from the key-generation reply, returned unparsed by getData.
 */
package com.yl.shuazhanggui.remoteOrder;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回：httpPath6() + business-platform/payment/gateway/order/generate-key
 */
public class KeyBean {
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }
}
