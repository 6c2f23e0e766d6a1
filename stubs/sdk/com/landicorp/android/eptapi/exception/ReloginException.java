/*
 * Stand-in for the Landi EPT API exception ReloginException (not served by any registry): thrown by
 * DeviceService.login when the session is already logged in (never, here).
 */
package com.landicorp.android.eptapi.exception;

public class ReloginException extends Exception {
}
