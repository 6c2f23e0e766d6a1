/*
 * Stand-in for the Huifu (ChinaPnR) N-POS device service AIDL (not served by any registry): the bound
 * device service hands out the printer and scanner binders; Stub.asInterface returns the local
 * ChinapnrDeviceService.
 */
package com.chinapnr.aidl.deviceService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDeviceService extends IInterface {
    IBinder getPrinter() throws RemoteException;

    IBinder getScanner() throws RemoteException;

    abstract class Stub extends Binder implements AidlDeviceService {
        public static AidlDeviceService asInterface(IBinder obj) {
            return obj instanceof AidlDeviceService ? (AidlDeviceService) obj : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
