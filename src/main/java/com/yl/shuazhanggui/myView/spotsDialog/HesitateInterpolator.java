/*
 * Maps animation progress through two mirrored square-root halves, so motion is fast at both ends
 * and nearly stalls around 0.5; for example, 0.125 maps to 0.25.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.view.animation.Interpolator;

class HesitateInterpolator  implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float v) {
        if (v < 0.5)
            return (float) Math.pow(v * 2, POW) * 0.5f;
        else
            return (float) Math.pow((1 - v) * 2, POW) * -0.5f + 1;
    }
}
