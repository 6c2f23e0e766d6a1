/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.ad.data;

import cn.zalretro.adsuyi.core.model.RequestInfo;

public class ADSuyiPlatformPosId {
    private final RequestInfo requestInfo = new RequestInfo();
    private String platform;
    private String platformPosId;
    private double ecpm;

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    public double getECPM() {
        return ecpm;
    }

    public boolean isFrequencyFinished() {
        return false;
    }

    public boolean isDisplayFrequencyLimited() {
        return false;
    }
}
