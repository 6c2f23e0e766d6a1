/*
 * Writes error lines to Logcat under the single DallaNex tag.
 */
package com.dallanex.payplugin.util;

import android.util.Log;

public class DallaNexLog {

	private static final String TAG = "DallaNex";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
