/*
 * Decodes Base64 text into raw bytes using Android's DEFAULT flags.
 */
package com.dallanex.payplugin.crypto;

import android.util.Base64;

public abstract class Base64Helper {

	public static byte[] decodeBase64(String base64) {
		return Base64.decode(base64.getBytes(), Base64.DEFAULT);
	}
}
