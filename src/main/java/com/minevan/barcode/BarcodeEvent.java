/*
 * Immutable value passed to barcode listeners; BarcodeManager always sets order to SCANNER_READ
 * and never passes a null barcode.
 */
package com.minevan.barcode;

/**
 * 扫描头事件：order 为事件类型，读到条码时为 "SCANNER_READ"，barcode 为条码内容。
 */
public class BarcodeEvent {
	private final String order;
	private final String barcode;

	public BarcodeEvent(String order, String barcode) {
		this.order = order;
		this.barcode = barcode;
	}

	public String getOrder() {
		return order;
	}

	public String getBarcode() {
		return barcode;
	}
}
