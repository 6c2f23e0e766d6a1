/*
 * Static helpers that read and write named entries in Settings.System through the Context's
 * ContentResolver, plus byte/string conversion and a bare broadcast sender. Int reads come in two
 * forms: one returns -1 when the entry is missing, the other takes a caller default. String reads
 * return null when absent unless a default is given.
 */
package com.minevan.barcode;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;

public class BarcodeUtils{
	private static final boolean LOGD = false;
	private static final String TAG = "BarcodeUtils";

	public static void setSetting(Context mContext,String name, int setIntValue) {
		Settings.System.putInt(mContext.getContentResolver(), name,setIntValue);
	}
	
	public static void setSetting(Context mContext,String name, String setSetStringValue) {
		Settings.System.putString(mContext.getContentResolver(), name,setSetStringValue);
	}
	
	/** Returns -1 when the setting is missing. */
	public static int getSettingInt(Context mContext,String name) {
		// -1 is returned when the entry is missing or not an integer, and also when it actually
		// holds -1. Callers such as BarcodeConfig.isScannerOn only need it to differ from 1.
		int temp = -1;
		try{
			temp = Settings.System.getInt(mContext.getContentResolver(), name);
		}catch(Settings.SettingNotFoundException e) {
		}
		return temp;
	}

	public static int getSettingInt(Context mContext,String name,int defultValue) {
		return Settings.System.getInt(mContext.getContentResolver(), name, defultValue);
	}
	
	public static String getSettingString(Context mContext,String name) {
		return Settings.System.getString(mContext.getContentResolver(), name);
	}
	
	public static String getSettingString(Context mContext,String name,String defultValue) {
		String temp = Settings.System.getString(mContext.getContentResolver(), name);
		return temp!=null?temp:defultValue;
	}
	
	public static byte[] stringToByte(String mString) {
		byte[] midbytes = null;
		if(mString == null || mString.length() == 0) {
			return null;
		}
		// Uses the platform default charset, as does the byteToString overload without a charset
		// name.
		midbytes = mString.getBytes();
		return midbytes;
	}
	
	public static String byteToString(byte[] mByte,String mStringCharsetName) {
		String isoString = null;
		if(mByte == null || mByte.length == 0) {
			return null;
		}
		try {
			// Returns null for null or empty input, and also for an unsupported charset name,
			// after printing the stack trace.
			isoString = new String(mByte,mStringCharsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return isoString;
	}
	
	public static String byteToString(byte[] mByte) {
		String isoString = null;
		if(mByte == null || mByte.length == 0) {
			return null;
		}
		isoString = new String(mByte);
		return isoString;
	}
	
	public static void sendStaticBroadcast(Context mContext,String boradcast) {
		// The Intent carries only the action, with no extras or explicit target.
		Intent intent = new Intent();
		intent.setAction(boradcast);
		mContext.sendBroadcast(intent);
	}
}
