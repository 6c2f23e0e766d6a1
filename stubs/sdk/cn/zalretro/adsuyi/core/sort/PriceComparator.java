/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.core.sort;

import java.util.Comparator;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

/** Highest eCPM first. */
public class PriceComparator implements Comparator<ADSuyiPlatformPosId> {
    @Override
    public int compare(ADSuyiPlatformPosId a, ADSuyiPlatformPosId b) {
        return Double.compare(b.getECPM(), a.getECPM());
    }
}
