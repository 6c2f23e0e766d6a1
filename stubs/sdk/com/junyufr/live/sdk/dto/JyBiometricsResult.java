/*
 * Stand-in for the JunYu liveness SDK detection result (not served by any registry): the code ("0"
 * passed) and the face picture as Base64 (none here).
 */
package com.junyufr.live.sdk.dto;

public class JyBiometricsResult {
    private final String code;

    public JyBiometricsResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDataBase64() {
        return null;
    }
}
