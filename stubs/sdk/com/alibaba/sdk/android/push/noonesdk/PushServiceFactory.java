/*
 * Stand-in for the Aliyun mobile push SDK factory (not served by any registry): hands out the one
 * inert CloudPushService (register answers onSuccess; alias and channel calls do nothing).
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("stand-in");
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
        }

        @Override
        public void turnOffPushChannel(CommonCallback callback) {
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
