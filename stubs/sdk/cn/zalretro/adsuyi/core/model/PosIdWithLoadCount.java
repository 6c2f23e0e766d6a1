/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.core.model;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

public class PosIdWithLoadCount extends ADSuyiPosId {
    private int loadCount;

    public int getLoadCount() {
        return loadCount;
    }
}
