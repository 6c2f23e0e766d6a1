/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.ad.data;

public class ADSuyiPosId {
    private String posId;

    public String getPosId() {
        return posId;
    }
}
