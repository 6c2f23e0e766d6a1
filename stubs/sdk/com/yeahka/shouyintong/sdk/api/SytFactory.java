/*
 * Stand-in for the Yeahka 收银通 SDK factory (not served by any registry): makes the SytApi that talks
 * to the 收银通 payment app, taken here as installed when a package named SYT_PACKAGE is (the run or a
 * test installs one with ShadowPackageManager).
 * - sendReq: false when the app is missing; PosActivate (licence activation) is always refused;
 *   PrinterTicket records the ticket in standin.Printed (false while Printed.isFailing(), the printer
 *   fault the app checks); every other request is handed over (true) and answered by the app's result
 *   broadcast, which the run sends.
 * - handleAction decodes that broadcast: extra "action" is the action's name (e.g. "SwipeCardTrans"),
 *   "code" (0 = success, the default) and "msg" the result; every other extra named like a field of the
 *   action's Resp (merchantName, …) or of TradeInfo (amount, batchNo, cardNo, customOrderId, date, time,
 *   orderId, payType, referenceNo, terminalId) fills it. What a broadcast doesn't name (customOrderId, amount)
 *   it carries from the last request of that action, as the app echoes the order and amount it was handed.
 */
package com.yeahka.shouyintong.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yeahka.shouyintong.sdk.ISytEventHandler;
import com.yeahka.shouyintong.sdk.action.PosActivate;
import com.yeahka.shouyintong.sdk.action.PrinterTicket;
import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import standin.Printed;

public class SytFactory {
    public static final String SYT_PACKAGE = "com.yeahka.shouyintong";

    public static SytApi createSytIml(final Context context) {
        return new SytApi() {
            final Map<String, Bundle> handed = new HashMap<>(); // action name -> the fields of its last request

            @Override
            public boolean isSytInstalled() {
                return getSytAppVersion() != null;
            }

            @Override
            public String getSdkVersion() {
                return "stand-in";
            }

            @Override
            public String getSytAppVersion() {
                try {
                    return String.valueOf(context.getPackageManager().getPackageInfo(SYT_PACKAGE, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean isSDKFeatureSupported() {
                return isSytInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isSytInstalled() || req instanceof PosActivate.Req) return false;
                if (req instanceof PrinterTicket.Req) {
                    if (Printed.isFailing()) return false;
                    for (String[] item : ((PrinterTicket.Req) req).printerContent.items()) Printed.add(item[0], item[1]);
                }
                Bundle asked = new Bundle();
                try {
                    for (Field f : req.getClass().getFields()) {
                        Object value = f.get(req);
                        if (value != null) asked.putString(f.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                handed.put(req.getClass().getDeclaringClass().getSimpleName(), asked);
                return true;
            }

            @Override
            public void handleAction(Intent intent, ISytEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null) return;
                Bundle asked = handed.get(extras.getString("action"));
                if (asked != null) {
                    for (String key : asked.keySet()) {
                        if (!extras.containsKey(key)) extras.putString(key, asked.getString(key));
                    }
                }
                try {
                    Object resp = Class.forName("com.yeahka.shouyintong.sdk.action."
                            + extras.getString("action") + "$Resp").newInstance();
                    fill(resp, extras);
                    handler.onResponse((BaseResp) resp);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private static void fill(Object target, Bundle extras) throws ReflectiveOperationException {
        for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = extras.get(f.getName());
                if (f.getType() == TradeInfo.class) {
                    TradeInfo info = new TradeInfo();
                    fill(info, extras);
                    f.set(target, info);
                } else if (v != null) {
                    String s = String.valueOf(v);
                    f.set(target, f.getType() == int.class ? Integer.parseInt(s)
                            : f.getType() == long.class ? Long.parseLong(s) : s);
                }
            }
        }
    }
}
