/*
 * Stand-in for the Landi EPT API exception ServiceOccupiedException (not served by any registry): thrown by
 * DeviceService.login when another app holds the device service (never, here).
 */
package com.landicorp.android.eptapi.exception;

public class ServiceOccupiedException extends Exception {
}
