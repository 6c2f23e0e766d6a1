/*
 * Stand-in for the JunYu liveness SDK detection callback (not served by any registry): the stages of a
 * liveness check and its result.
 */
package com.junyufr.live.sdk.listener;

import com.junyufr.live.sdk.dto.JyBiometricsResult;

public interface JyBiometricsDetectListener {
    void onStart();

    void onShow();

    void onDismiss();

    void onFinish(JyBiometricsResult result);
}
