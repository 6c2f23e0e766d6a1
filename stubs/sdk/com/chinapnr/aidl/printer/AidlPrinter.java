/*
 * Stand-in for the Huifu (ChinaPnR) N-POS printer AIDL (not served by any registry): prints a script
 * with named pictures; Stub.asInterface returns the local printer of ChinapnrDeviceService.
 */
package com.chinapnr.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface AidlPrinter extends IInterface {
    void printScript(String script, Map<String, Bitmap> pictures, AidlPrinterListener listener) throws RemoteException;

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
