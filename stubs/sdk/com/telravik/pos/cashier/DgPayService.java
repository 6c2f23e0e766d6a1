/*
 * Stand-in for the HuiFu "Dg" cashier app's payment service (package com.telravik.pos.cashier, action
 * com.telravik.pos.cashier.DgPayService; an app on the terminal, not served by any registry). Runs and tests
 * register an instance as the binder for that intent and install the package. It has no card reader, no
 * account and no pages: every transaction it is asked for is answered, on the main thread, as cancelled
 * ({"responseCode":"-1","responseMessage":"已取消","transType":<the type sent>}); openPage shows nothing.
 */
package com.telravik.pos.cashier;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.telravik.pos.pay.service.DgPayCallback;
import com.telravik.pos.pay.service.DgPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DgPayService extends DgPayHelper.Stub {

  @Override
  public void openPage(String page) {
    Log.i("DgPayService", "openPage " + page + ": the stand-in cashier app has no pages");
  }

  @Override
  public void doTrans(String transType, String params, DgPayCallback callback) {
    final String response;
    try {
      response = new JSONObject()
          .put("responseCode", "-1")
          .put("responseMessage", "已取消")
          .put("transType", transType)
          .toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      try {
        callback.callback(response);
      } catch (RemoteException e) {
        Log.w("DgPayService", e);
      }
    });
  }
}
