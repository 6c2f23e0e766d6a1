/*
 * Stand-in for the JunYu liveness SDK actions (not served by any registry): what the person is asked
 * to do (shake the head, blink, nod, open the mouth).
 */
package com.junyufr.live.sdk.enums;

public enum ActionEnum { SHAKE, EYE, NOD, MOUTH }
