/*
 * Stand-in for the Aliyun mobile push SDK vendor-channel popup activity (not served by any registry):
 * the screen a vendor (e.g. Huawei) notification opens; it reads the notice's title, summary and extras
 * from the intent the push channel stand-in (standin.PushChannel) gave the notification, and hands them
 * to onSysNoticeOpened.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extraMap = new HashMap<>();
        Bundle extras = getIntent().getBundleExtra("extras");
        if (extras != null) {
            for (String key : extras.keySet()) {
                extraMap.put(key, extras.getString(key));
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
