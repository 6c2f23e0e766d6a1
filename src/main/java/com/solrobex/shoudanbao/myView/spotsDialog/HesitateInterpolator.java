/*
 * Maps time to progress that starts fast, eases near the midpoint, then speeds to 1; t 0.125 gives
 * 0.25, and t 0.875 gives 0.75.
 */
package com.solrobex.shoudanbao.myView.spotsDialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float t) {
        if (t < 0.5) {
            t = t * 2;
            return (float) (Math.pow(t, POW) * 0.5F);
        }
        t = 2 * (1 - t);
        return (float) -(Math.pow(t, POW) * 0.5F - 1);
    }
}
