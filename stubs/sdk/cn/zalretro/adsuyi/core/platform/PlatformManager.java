/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.core.platform;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

public class PlatformManager {
    private static final PlatformManager INSTANCE = new PlatformManager();

    public static PlatformManager getInstance() {
        return INSTANCE;
    }

    /** No ad platforms are present: always null. */
    public ADSuyiPlatform getPlatform(String platform) {
        return null;
    }
}
