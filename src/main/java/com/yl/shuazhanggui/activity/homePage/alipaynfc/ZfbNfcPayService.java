/*
 * Drives an Alipay BPaaS tap-to-pay flow. pengyipeng initializes the SDK, requests device info,
 * then opens the NFC cashier for the amount in intentExtra. The device-info and cashier responses
 * are only logged. The cashier's subscription events carry the captured bar code, which goes to a
 * follow-up activity chosen by intentExtra's "stat" value. The constructor's context and
 * intentExtra are the only instance state; bpaasVoicePlay is static and stands apart from this
 * flow.
 */
package com.yl.shuazhanggui.activity.homePage.alipaynfc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.tool.StringUtils;
import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;

/**
 * 支付宝nfc
 */
public class ZfbNfcPayService {

    private static final String TAG = ZfbNfcPayService.class.getSimpleName();
    /**
     * App id passed with every BPaaS call here, including init and the static voice call.
     */
    private static final String ABCP_APPLICATION_APPID = "YOUR_ABCP_APP_ID";
    /**
     * Used to initialize the SDK and to start the activity that follows a capture.
     */
    private Context context;
    /**
     * Order data from the caller; this class reads totalFee, stat and room_num from it.
     */
    private JSONObject intentExtra;

    public ZfbNfcPayService(Context context, JSONObject intentExtra){
        this.context=context;
        this.intentExtra=intentExtra;

    }

    /**
     * Issues the three calls in this order and does not check or wait on any callback before the
     * next one.
     */
    public void pengyipeng(){
        initDeviceSDK();
        nfcDeviceInfo();
        openCashier();
    }

    /**
     * sdk服务初始化
     */
    public void initDeviceSDK() {
        Bundle params = new Bundle();
        // sdk初始化链接超时配置，根据应用实际情况合理设置。
        params.putLong("timeout", 72 * 1000L);

        // Both callbacks only log, so an init failure shows up only in the log and the later calls
        // still go out.
        BPaaSApi.getInstance().init(context, ABCP_APPLICATION_APPID, "*", params, new BPaaSInitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess");
            }

            @Override
            public void onFail(String errorMessage) {
                Log.i(TAG, "onFail errorMessage=" + errorMessage);
            }
        });
    }

    /**
     * 获取nfcDeviceInfo
     */
    public void nfcDeviceInfo() {
        Bundle data = new Bundle();
        // Sends an empty request bundle; the reply's sn and smileVersion are logged and not kept.
        BPaaSApi.getInstance().startBPaaSService(ABCP_APPLICATION_APPID, "BPasSDeviceInfo", data, new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse bPaaSResponse) {
                Log.i(TAG, "获取nfcDeviceInfo==" + bPaaSResponse.toString());

                // A top-level code other than 1000 ends the callback silently.
                if (bPaaSResponse == null || bPaaSResponse.getCode() != 1000) {
                    return;
                }
                // result
                Bundle result = bPaaSResponse.getResult().getBundle("result");
                // The nested "result" bundle must also hold code 1000; a missing code reads as 0
                // and is logged as a failure.
                if (result == null || result.getInt("code", 0) != 1000) {
                    String info = result == null ? "result is null" : "code = " + result.getInt("code");
                    Log.d(TAG, "[deviceInfo] 请求失败: " + info);
                    return;
                }

                String sn = result.getString("sn");
                String smileVersion = result.getString("smileVersion");
                Log.d(TAG, "[deviceInfo] 请求成功: sn = " + sn + ", smileVersion = " + smileVersion);
            }

            @Override
            public void onEvent(String s, String s1, Bundle bundle) {

            }
        });
    }

    /**
     * 打开收银台
     */
    public void openCashier() {
        // The cashier takes the amount as JSON text, e.g. totalFee "12.50" gives params
        // {"amount":"12.50"}.
        JSONObject params = new JSONObject();
        params.put("amount", intentExtra.getString("totalFee"));

        Bundle data = new Bundle();
        // 300 * 1000 is computed in int arithmetic as 300000, which fits, and is stored as a long.
        data.putLong("__bpaas_ipc_timeout__", 300 * 1000);
        data.putString("operateType", "show");
        data.putString("page", "nfc");
        data.putString("params", params.toJSONString());
        // The final result arrives in onResponse and is only logged; the bar code that drives
        // navigation arrives through onEvent.
        BPaaSApi.getInstance().startBPaaSService(ABCP_APPLICATION_APPID, "BPaaSNfcCashier", data, new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                // The outer code, subCode and subMsg are logged but not checked before the nested
                // result is read.
                int code = response.getCode();
                String subCode = response.getSubCode();
                String subMsg = response.getSubMsg();
                Log.i(TAG, "[收到ABCP结果] code=" + code + ", subCode=" + subCode + ", subMsg=" + subMsg);

                // If either layer is missing, the response result or its nested "result" bundle,
                // the callback ends after the log line.
                Bundle resultBundle = response.getResult();
                if (resultBundle == null) {
                    return;
                }

                Bundle result = resultBundle.getBundle("result");
                if (result == null) {
                    return;
                }

                // 收单结果
                int resultCode = result.getInt("code");
                String resultSubCode = result.getString("subCode");
                String resultSubMsg = result.getString("subMsg");
                String extInfo = result.getString("extInfo");
                // tradeNo is read from the extInfo JSON text when present and stays null
                // otherwise; it is only logged.
                String tradeNo = null;
                if (extInfo != null) {
                    JSONObject object = (JSONObject) JSONObject.parse(extInfo);
                    if (object != null) {
                        tradeNo = object.getString("tradeNo");
                    }
                }
                Log.i(TAG, "[收到收银台结果] code=" + resultCode + ", subCode=" + resultSubCode + ", subMsg=" + resultSubMsg + ", extInfo=" + extInfo + ", tradeNo=" + tradeNo);
            }

            @Override
            public void onEvent(String eventId, String eventData, Bundle extra) {
                Log.i(TAG, "[收到订阅事件] eventId=" + eventId + "; data=" + eventData);

                // Any parse or lookup error in this block is caught and logged, so a malformed
                // event starts no activity.
                try {
                    JSONObject dataJson = (JSONObject)JSONObject.parse(eventData);
                    if (dataJson == null) {
                        return;
                    }
                    String messageType = dataJson.getString("messageType");
                    // messageContent is itself JSON text and is parsed a second time to reach
                    // status and ext.
                    JSONObject msgContent = JSONObject.parseObject(dataJson.getString("messageContent"));
                    String status = null;
                    JSONObject ext = null;
                    if (msgContent != null) {
                        status = msgContent.getString("status");
                        ext = msgContent.getJSONObject("ext");
                    }
                    // Only an NFC_CASHIER message with status CAPTURE and an ext object goes on;
                    // any other status returns here.
                    if (!"NFC_CASHIER".equals(messageType) || !"CAPTURE".equals(status) || ext == null) {
                        return;
                    }
                    String barCode = ext.getString("barCode");
                    ext.getString("codeType");
                    ext.getString("tradeNo");

                    Intent intent = new Intent();
                    // A null or blank stat becomes "", since switching on a null String throws
                    // NullPointerException.
                    String activity=StringUtils.isBlank(intentExtra.getString("stat"))?"":intentExtra.getString("stat");
                    // stat "AlipayPreAuthorization" opens PreauthorizationEndActivity with
                    // total_fee and room_num; any other value, including "", opens
                    // SweepQrCodeEndActivity without room_num.
                    switch (activity) {
                        case "AlipayPreAuthorization":
                            Log.i(TAG, "调用预授权条码冻结");
                            intent.setClass(context, PreauthorizationEndActivity.class);
                            intent.putExtra("codedContent", barCode);
                            intent.putExtra("total_fee", intentExtra.getString("totalFee"));
                            intent.putExtra("room_num", intentExtra.getString("room_num"));
                            context.startActivity(intent);
                            break;
                        default:
                            Log.i(TAG, "调用条码支付");
                            intent.setClass(context, SweepQrCodeEndActivity.class);
                            intent.putExtra("codedContent", barCode);
                            intent.putExtra("total_fee", intentExtra.getString("totalFee"));
                            context.startActivity(intent);
                            break;
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "parse json error", e);
                }
            }
        });
    }

    /**
     * bpaas 语音播报
     * @param id 参考 {@link ZfbNfcVoiceEventIdEnum}
     * @param amount 金额，为空时不传
     */
    public static void bpaasVoicePlay(String id, String amount) {
        Bundle params = new Bundle();
        params.putString("voiceEventId", id);
        // A blank amount omits moneyAmount, e.g. id "f22" with no amount sends only voiceEventId
        // and extInfo.
        if (! StringUtils.isBlank(amount)) {
            params.putString("moneyAmount", amount);
        }
        JSONObject extInfoJson = new JSONObject();
        extInfoJson.put("industryBizType", "handNfcDevice");
        params.putString("extInfo", extInfoJson.toString());
        BPaaSApi.getInstance().startBPaaSService(ABCP_APPLICATION_APPID, "BPaaSVoicePlayV2",
                params, new BPaaSCallback() {
                    @Override
                    public void onResponse(BPaaSResponse bPaaSResponse) {
                        Log.d(TAG, "onResponse = " + bPaaSResponse);
                        try {
                            Bundle result = bPaaSResponse.getResult();
                            // Bundle.getBoolean returns false for a missing key, so a result
                            // without "success" takes the error branch.
                            if (result.getBoolean("success")) {
                                Log.d(TAG, "onResponse: success");
                            } else {
                                String subCode = result.getString("subCode");
                                String subMessage = result.getString("subMessage");
                                Log.d(TAG, "onResponse error: subCode:" + subCode + ",subMessage:" + subMessage);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "onResponse: " + t);
                        }
                    }

                    @Override
                    public void onEvent(String s, String s1, Bundle bundle) {

                    }
                });
    }
}
