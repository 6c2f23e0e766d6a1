/*
 * Stand-in for the Aliyun mobile push SDK vendor-channel popup activity (not served by any registry):
 * the screen a vendor (e.g. Huawei) notification opens; no notification arrives here, so
 * onSysNoticeOpened is never called.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
