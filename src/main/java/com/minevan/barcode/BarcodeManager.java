/*
 * Registers a receiver in the constructor that turns each scan-service broadcast into a
 * BarcodeEvent for a snapshot of the listeners. startScanner and stopScanner send button-down and
 * button-up broadcasts, and dismiss clears the listeners and unregisters the receiver.
 */
package com.minevan.barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 金日扫描头：通过系统扫描服务的广播开始/停止扫描，接收扫描服务广播出来的条码并通知监听者。
 */
public class BarcodeManager {
	public static final String SCANNER_READ = "SCANNER_READ";

	private final Context mContext;
	private final List<BarcodeListener> listeners = new ArrayList<BarcodeListener>();
	/**
	 * The last barcode read; it starts empty and is never null.
	 */
	private String barcode = "";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte[] data = intent.getByteArrayExtra(BarcodeConfig.SCANNER_DATA);
			// Byte data wins over the string extra, and a missing value becomes an empty string.
			barcode = data != null ? BarcodeUtils.byteToString(data) : intent.getStringExtra(BarcodeConfig.SCANNER_DATA);
			if (barcode == null) {
				barcode = "";
			}
			BarcodeEvent event = new BarcodeEvent(SCANNER_READ, barcode);
			// Iterating over a copy lets a listener add listeners or call dismiss mid-dispatch
			// without a ConcurrentModificationException.
			for (BarcodeListener listener : new ArrayList<BarcodeListener>(listeners)) {
				listener.barcodeEvent(event);
			}
		}
	};

	/**
	 * Each instance registers its receiver here, so it needs one dismiss call to unregister.
	 */
	public BarcodeManager(Context context) {
		mContext = context;
		IntentFilter filter = new IntentFilter(BarcodeConfig.SCANNERSERVICE_BROADCAST);
		// 广播来自系统扫描服务（其他应用），Android 13 起须声明 EXPORTED
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}

	public void addListener(BarcodeListener listener) {
		listeners.add(listener);
	}

	/** 最近一次读到的条码 */
	public String getBarcode() {
		return barcode;
	}

	/** 触发扫描（同按下扫描键） */
	public void startScanner() {
		BarcodeUtils.sendStaticBroadcast(mContext, BarcodeConfig.SCANNER_BUTTON_DOWN);
	}

	public void stopScanner() {
		BarcodeUtils.sendStaticBroadcast(mContext, BarcodeConfig.SCANNER_BUTTON_UP);
	}

	/** 不再接收扫描结果 */
	public void dismiss() {
		listeners.clear();
		mContext.unregisterReceiver(receiver);
	}
}
