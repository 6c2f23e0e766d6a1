/*
 * Stand-in for the JunYu liveness SDK init callback (not served by any registry): the licence check's
 * result.
 */
package com.junyufr.live.sdk.listener;

import com.junyufr.live.sdk.dto.JyInitResult;

public interface JyInitListener {
    void onFinish(JyInitResult result);
}
