/*
 * Stand-in for the Lakala cloud-POS printer AIDL (not served by any registry): the print calls the app
 * makes; Stub.asInterface returns the local printer of LakalaDeviceService.
 */
package com.lkl.cloudpos.mdx.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AidlPrinter extends IInterface {
    void printBmp(int offset, int width, int height, Bitmap bitmap, AidlPrinterListener listener) throws RemoteException;

    void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {
        public static AidlPrinter asInterface(IBinder obj) {
            return obj instanceof AidlPrinter ? (AidlPrinter) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
