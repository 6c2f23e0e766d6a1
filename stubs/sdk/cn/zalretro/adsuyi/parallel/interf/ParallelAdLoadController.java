/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.parallel.interf;

public interface ParallelAdLoadController {
    boolean checkAdapterParallelLoad();

    void parallelLoad(ADSuyiPreLoadParams params, String posKey, ADSuyiParallelCallback callback);
}
