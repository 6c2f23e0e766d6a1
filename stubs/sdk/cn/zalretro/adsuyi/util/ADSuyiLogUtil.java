/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.util;

import android.util.Log;

public class ADSuyiLogUtil {
    public static void d(String msg) {
        Log.d("ADSuyi", msg);
    }
}
