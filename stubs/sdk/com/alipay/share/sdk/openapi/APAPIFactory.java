/*
 * Stand-in for the Alipay share SDK factory (not served by any registry): makes the API that hands a
 * share to the Alipay app. No Alipay app is on the device here, so nothing is shared and sendReq
 * answers false.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean debug) {
        return new IAPApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
