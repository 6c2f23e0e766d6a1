/*
 * Stand-in for the AIDL result callback of the HuiFu "Dg" cashier app (not served by any registry): the app
 * answers each doTrans through it with a json string. Only the called members.
 */
package com.telravik.pos.pay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DgPayCallback extends IInterface {

  void callback(String response) throws RemoteException;

  abstract class Stub extends Binder implements DgPayCallback {
    private static final String DESCRIPTOR = "com.telravik.pos.pay.service.DgPayCallback";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
