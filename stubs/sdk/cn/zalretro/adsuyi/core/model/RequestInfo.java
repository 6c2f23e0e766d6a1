/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.core.model;

public class RequestInfo {
    private int result;
    private boolean requested;
    private int status;

    public void setResult(int result) {
        this.result = result;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
