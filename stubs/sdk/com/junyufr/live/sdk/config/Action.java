/*
 * Stand-in for the JunYu liveness SDK action step (not served by any registry): one action of a
 * liveness check.
 */
package com.junyufr.live.sdk.config;

import com.junyufr.live.sdk.enums.ActionEnum;

public class Action {
    private final ActionEnum action;

    public Action(ActionEnum action) {
        this.action = action;
    }
}
