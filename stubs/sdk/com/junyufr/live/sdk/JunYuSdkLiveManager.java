/*
 * Stand-in for the JunYu face-liveness SDK manager (not served by any registry; licensed by app key):
 * init always refuses the licence (result code "1001"), so a detection started afterwards ends at once
 * in onFinish with that code and no picture, the failed check the app shows.
 */
package com.junyufr.live.sdk;

import android.content.Context;

import com.junyufr.live.sdk.config.JyBiometricsConfig;
import com.junyufr.live.sdk.dto.JyBiometricsResult;
import com.junyufr.live.sdk.dto.JyInitResult;
import com.junyufr.live.sdk.listener.JyBiometricsDetectListener;
import com.junyufr.live.sdk.listener.JyInitListener;

public class JunYuSdkLiveManager {
    static final String LICENCE_REFUSED = "1001";
    private static final JunYuSdkLiveManager INSTANCE = new JunYuSdkLiveManager();

    public static JunYuSdkLiveManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, JyInitListener listener) {
        listener.onFinish(new JyInitResult(LICENCE_REFUSED));
    }

    public void startBiometricsDetect(Context context, JyBiometricsConfig config, JyBiometricsDetectListener listener) {
        listener.onFinish(new JyBiometricsResult(LICENCE_REFUSED));
    }
}
