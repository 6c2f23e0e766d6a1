/*
 * Process-wide singleton holding one printer object and one barcode scanner object, both created
 * with the instance. alive is only a flag: connectDevice and connectDeviceb set it, disconnect and
 * disconnectb clear it, and isDeviceAlive reads it. None of these calls touch the printer or the
 * scanner.
 */
package com.yl.shuazhanggui.differentModelsPrinters.N900Device;

import android.content.Context;
import android.util.Log;

import com.newland.mtype.module.common.printer.NewlandPrinter;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.NewlandBarcodeScanner;

/**
 * 新大陆N900/N910设备：连接设备，提供内置打印机(Printer)和扫码器(BarcodeScanner)。
 * connectDeviceb/disconnectb 供扫码界面(独立进程)使用。
 */
public class N900Device {
    private static final String TAG = "N900Device";
    private static N900Device n900Device;
    private final Printer printer = new NewlandPrinter();
    private final BarcodeScanner scanner = new NewlandBarcodeScanner();
    private boolean alive;

    /**
     * The context argument is not stored.
     */
    private N900Device(Context context) {
    }

    /**
     * The instance is created on the first call, and the context passed on later calls is ignored.
     */
    public static N900Device getInstance(Context context) {
        if (n900Device == null) {
            n900Device = new N900Device(context);
        }
        return n900Device;
    }

    // 连接设备
    public void connectDevice() {
        alive = true;
        Log.i(TAG, "设备已连接");
    }

    // 扫码界面连接设备
    public void connectDeviceb() {
        connectDevice();
    }

    // 断开设备
    public void disconnect() {
        alive = false;
        Log.i(TAG, "设备已断开");
    }

    // 扫码界面断开设备
    public void disconnectb() {
        disconnect();
    }

    public boolean isDeviceAlive() {
        return alive;
    }

    /**
     * Returns the same printer object on every call, whatever alive holds.
     */
    public Printer getPrinter() {
        return printer;
    }

    public BarcodeScanner getBarcodeScanner() {
        return scanner;
    }
}
