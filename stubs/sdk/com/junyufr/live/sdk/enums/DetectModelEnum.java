/*
 * Stand-in for the JunYu liveness SDK strictness level (not served by any registry).
 */
package com.junyufr.live.sdk.enums;

public enum DetectModelEnum { MIDDLE }
