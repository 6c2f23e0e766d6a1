/*
 * Stand-in for the Huifu (ChinaPnR) N-POS scanner AIDL (not served by any registry): starts a scan whose
 * result goes to the listener; Stub.asInterface returns the local scanner of ChinapnrDeviceService.
 */
package com.chinapnr.aidl.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlScanner extends IInterface {
    void startScan(Bundle params, AidlScannerListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AidlScanner {
        public static AidlScanner asInterface(IBinder obj) {
            return obj instanceof AidlScanner ? (AidlScanner) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
