/*
 * Stand-in for the JunYu liveness SDK init result (not served by any registry): the licence check's
 * code ("0" accepted).
 */
package com.junyufr.live.sdk.dto;

public class JyInitResult {
    private final String code;

    public JyInitResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
