/*
 * Stand-in for the Lakala cloud-POS device service AIDL (not served by any registry): the bound device
 * service hands out the printer binder; Stub.asInterface returns the local LakalaDeviceService.
 */
package com.lkl.cloudpos.mdx.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDeviceService extends IInterface {
    IBinder getPrinter() throws RemoteException;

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
