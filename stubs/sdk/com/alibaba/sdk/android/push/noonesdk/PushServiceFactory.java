/*
 * Stand-in for the Aliyun mobile push SDK factory (not served by any registry): hands out the one
 * CloudPushService; register answers onSuccess, and it and the alias and channel calls are handed to the
 * push channel stand-in (standin.PushChannel), which then delivers the pushes to those aliases.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import standin.PushChannel;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            PushChannel.register(context);
            callback.onSuccess("stand-in");
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            PushChannel.alias(alias, true);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            PushChannel.alias(alias, false);
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            PushChannel.turn(true);
        }

        @Override
        public void turnOffPushChannel(CommonCallback callback) {
            PushChannel.turn(false);
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
