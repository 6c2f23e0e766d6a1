/*
 * Stand-in for the Landi EPT API exception RequestException (not served by any registry): thrown by
 * DeviceService.login when the device service refused the request (never, here).
 */
package com.landicorp.android.eptapi.exception;

public class RequestException extends Exception {
}
