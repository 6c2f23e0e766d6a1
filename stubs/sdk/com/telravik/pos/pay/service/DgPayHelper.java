/*
 * Stand-in for the AIDL interface of the HuiFu "Dg" cashier app (package com.telravik.pos.cashier, not served by
 * any registry): the interface DgService gets when it binds action com.telravik.pos.cashier.DgPayService.
 * Only the called members. The stand-in cashier app itself is com.telravik.pos.cashier.DgPayService.
 */
package com.telravik.pos.pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DgPayHelper extends IInterface {

  void openPage(String page) throws RemoteException;

  void doTrans(String transType, String params, DgPayCallback callback) throws RemoteException;

  abstract class Stub extends Binder implements DgPayHelper {
    private static final String DESCRIPTOR = "com.telravik.pos.pay.service.DgPayHelper";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** In-process only: the binder handed to bindService is the stand-in app's own Stub. */
    public static DgPayHelper asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      return local instanceof DgPayHelper ? (DgPayHelper) local : null;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
