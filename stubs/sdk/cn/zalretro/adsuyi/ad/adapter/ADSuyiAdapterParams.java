/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.ad.adapter;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

public class ADSuyiAdapterParams {
    public ADSuyiAdapterParams(ADSuyiPlatformPosId platformPosId, ADSuyiPlatform platform, boolean singleLoad,
                               int adCount, String posId) {
    }
}
