/*
 * Stand-in for the Yeahka 收银通 SDK API (not served by any registry): talks to the 收银通 payment app
 * on the terminal; SytFactory makes the stand-in.
 */
package com.yeahka.shouyintong.sdk.api;

import android.content.Intent;

import com.yeahka.shouyintong.sdk.ISytEventHandler;
import com.yeahka.shouyintong.sdk.action.base.BaseReq;

public interface SytApi {
    boolean isSytInstalled();

    String getSdkVersion();

    String getSytAppVersion();

    boolean isSDKFeatureSupported();

    boolean sendReq(BaseReq req);

    void handleAction(Intent intent, ISytEventHandler handler);
}
