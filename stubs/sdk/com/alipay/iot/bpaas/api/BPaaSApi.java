/*
 * Stand-in for the Alipay IoT BPaaS API (not served by any registry): the Alipay IoT box's cashier
 * services, answered from what the app sends. init succeeds; "BPasSDeviceInfo" answers that no IoT
 * device is present (code 1001); "BPaaSVoicePlayV2" answers success (nothing to hear here);
 * "BPaaSNfcCashier" shows the NFC cashier and waits for a customer's code, which the run or a test
 * presents with BPaaSApi.capture(barCode): the cashier sends the NFC_CASHIER CAPTURE event with that
 * code, then answers code 1000. Any other service answers code 1001.
 */
package com.alipay.iot.bpaas.api;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

public class BPaaSApi {
    private static final BPaaSApi INSTANCE = new BPaaSApi();
    private static BPaaSCallback cashier;

    public static BPaaSApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String bizScope, Bundle params, BPaaSInitCallback callback) {
        callback.onSuccess();
    }

    public void startBPaaSService(String appId, String serviceCode, Bundle data, BPaaSCallback callback) {
        if ("BPaaSNfcCashier".equals(serviceCode)) {
            cashier = callback;
        } else if ("BPaaSVoicePlayV2".equals(serviceCode)) {
            Bundle result = new Bundle();
            result.putBoolean("success", true);
            callback.onResponse(new BPaaSResponse(1000, null, null, result));
        } else {
            callback.onResponse(new BPaaSResponse(1001, "NO_DEVICE", "no Alipay IoT device", new Bundle()));
        }
    }

    /** A customer's code is captured by the NFC cashier that is showing; false when none is. */
    public static boolean capture(String barCode) {
        BPaaSCallback callback = cashier;
        cashier = null;
        if (callback == null) return false;
        JSONObject ext = new JSONObject();
        ext.put("barCode", barCode);
        JSONObject content = new JSONObject();
        content.put("status", "CAPTURE");
        content.put("ext", ext);
        JSONObject event = new JSONObject();
        event.put("messageType", "NFC_CASHIER");
        event.put("messageContent", content.toJSONString());
        callback.onEvent("NFC_CASHIER", event.toJSONString(), new Bundle());
        Bundle result = new Bundle();
        result.putInt("code", 1000);
        Bundle response = new Bundle();
        response.putBundle("result", result);
        callback.onResponse(new BPaaSResponse(1000, null, null, response));
        return true;
    }
}
