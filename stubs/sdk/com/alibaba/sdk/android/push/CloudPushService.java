/*
 * Stand-in for the Aliyun mobile push SDK service (not served by any registry): register answers
 * onSuccess (the app waits for it before using push); register, aliases and the channel switch go to
 * the push channel stand-in (standin.PushChannel, see PushServiceFactory).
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
