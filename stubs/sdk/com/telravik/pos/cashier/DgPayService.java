/*
 * Stand-in for the HuiFu "Dg" cashier app's payment service (package com.telravik.pos.cashier, action
 * com.telravik.pos.cashier.DgPayService; an app on the terminal, not served by any registry). Runs and tests
 * register an instance as the binder for that intent and install the package (`app com.telravik.pos.cashier`).
 * It answers on the main thread with {"responseCode":…,"responseMessage":…,"transType":<the type sent>}:
 * LOGIN with an account and password logs that employee in ("200"); POS_SIGN signs the logged-in employee in,
 * LOGON_OUT signs out, GET_MSG gives the logged-in account ("200"; else "-1", 请先登录 / 未签到). It has no card
 * reader: a card transaction (SALE, BALANCE, …) reads no card and is answered as cancelled ("-1", 已取消, with the
 * thirdOrderId sent).
 * openPage opens the app's settings screen for that page (action = the page).
 */
package com.telravik.pos.cashier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.telravik.pos.pay.service.DgPayCallback;
import com.telravik.pos.pay.service.DgPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DgPayService extends DgPayHelper.Stub {
  private final Context context;
  private String employee;
  private boolean signedIn;

  public DgPayService(Context context) {
    this.context = context;
  }

  @Override
  public void openPage(String page) {
    context.startActivity(new Intent(page).setComponent(new ComponentName("com.telravik.pos.cashier",
        "com.telravik.pos.cashier.SettingsActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  @Override
  public void doTrans(String transType, String params, DgPayCallback callback) {
    final JSONObject response = new JSONObject();
    try {
      response.put("transType", transType);
      JSONObject in = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
      switch (transType) {
        case "LOGIN":
          boolean known = !in.optString("empAccount").isEmpty() && !in.optString("empPass").isEmpty();
          employee = known ? in.optString("empAccount") : null;
          answer(response, known, "登录成功", "账号或密码错误");
          break;
        case "POS_SIGN":
          signedIn = employee != null;
          answer(response, signedIn, "签到成功", "请先登录");
          break;
        case "LOGON_OUT":
          answer(response, signedIn, "签退成功", "未签到");
          signedIn = false;
          break;
        case "GET_MSG":
          answer(response, employee != null, "查询成功", "请先登录");
          response.put("empAccount", employee);
          break;
        default:
          answer(response, false, null, "已取消");
          response.put("thirdOrderId", in.opt("thirdOrderId"));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      try {
        callback.callback(response.toString());
      } catch (RemoteException e) {
        Log.w("DgPayService", e);
      }
    });
  }

  private static void answer(JSONObject response, boolean ok, String done, String refused) throws JSONException {
    response.put("responseCode", ok ? "200" : "-1").put("responseMessage", ok ? done : refused);
  }
}
