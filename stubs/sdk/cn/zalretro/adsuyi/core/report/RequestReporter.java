/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.core.report;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

public class RequestReporter {
    /** Nothing is reported: the stand-in has no ad server. */
    public static void report(String event, String id, int adCount, String posKey, ADSuyiPlatformPosId platformPosId,
                              String adType, String appId) {
    }
}
