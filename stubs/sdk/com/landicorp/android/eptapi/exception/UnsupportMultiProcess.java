/*
 * Stand-in for the Landi EPT API exception UnsupportMultiProcess (not served by any registry): thrown by
 * DeviceService.login when login from a second process of the app (never, here).
 */
package com.landicorp.android.eptapi.exception;

public class UnsupportMultiProcess extends Exception {
}
