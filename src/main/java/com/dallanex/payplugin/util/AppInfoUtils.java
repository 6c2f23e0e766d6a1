/*
 * Returns the calling application's package name from its Context.
 */
package com.dallanex.payplugin.util;

import android.content.Context;

public class AppInfoUtils {

	/**
	 * 调用方应用的包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
