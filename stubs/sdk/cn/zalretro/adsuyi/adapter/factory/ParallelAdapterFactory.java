/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.adapter.factory;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.core.listener.SdkAdListener;
import cn.zalretro.adsuyi.parallel.interf.ParallelAdLoadController;

public class ParallelAdapterFactory {
    private static final ParallelAdapterFactory INSTANCE = new ParallelAdapterFactory();

    public static ParallelAdapterFactory getInstance() {
        return INSTANCE;
    }

    /** No ad platform adapters are present: always null. */
    public ParallelAdLoadController createController(SdkAdListener listener, String posKey,
                                                     ADSuyiPlatformPosId platformPosId) {
        return null;
    }
}
