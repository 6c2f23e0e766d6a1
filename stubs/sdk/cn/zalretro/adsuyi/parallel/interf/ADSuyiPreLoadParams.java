/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.parallel.interf;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public class ADSuyiPreLoadParams {
    private ADSuyiAd suyiAd;
    private ADSuyiAdListener listener;
    private ADSuyiAdapterParams adapterParams;

    public void setSuyiAd(ADSuyiAd suyiAd) {
        this.suyiAd = suyiAd;
    }

    public void setListener(ADSuyiAdListener listener) {
        this.listener = listener;
    }

    public void setAdapterParams(ADSuyiAdapterParams adapterParams) {
        this.adapterParams = adapterParams;
    }
}
