/*
 * Stand-in for the Aliyun mobile push SDK service (not served by any registry): no push channel exists
 * here. register answers onSuccess (the app waits for it before using push); alias and channel calls
 * do nothing.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);
}
