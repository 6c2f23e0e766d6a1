/*
 * Receives the result broadcast of a transaction, decrypts and parses its JSON, and reports it to
 * the single pending callback held by CallbackHolder. A success code passes the data object, with
 * any signature picture stored locally, to onResponse; other codes, empty payloads and exceptions
 * go to onFailed. After reporting, the callback is ended, so a later broadcast with no new
 * callback is ignored.
 */
package cn.sellalix.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import bitmap.BitmapStore;

import app.callback.CallbackHolder;

import app.crypto.CryptoConfig;

import cn.sellalix.sdk.constant.RetCode;

import org.json.JSONObject;

public class PostarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            // With no callback waiting, the broadcast is dropped unprocessed.
            if (!CallbackHolder.getInstance().hasCallback()) return;

            String datas = intent.getStringExtra("json");

            if (datas != null && datas.length() > 0) {
                //默认需要解密
                boolean isDatas = intent.getBooleanExtra("isEncryptionJson", true);

                // Payloads are treated as encrypted unless the sender sets isEncryptionJson to
                // false.
                if (isDatas) {
                    // Without a configured key the payload cannot be decrypted; the return here
                    // comes before endCallback, so the callback stays registered.
                    if (CryptoConfig.getInstance().isConfigured()) {
                        datas = CryptoConfig.getInstance().decrypt(datas);
                    } else {
                        CallbackHolder.getInstance().getCallback().onFailed(RetCode.ERROR_K_NULL, "密钥解析异常，请重新初始化");
                        return;
                    }
                }

                JSONObject object = new JSONObject(datas);

                Log.d("yyfSdk", ">>>response:" + datas);
                String code = object.getString("code");

                if (code.equals(RetCode.SUCCESS)) {
                    /**
                     * 从返回的JSON包中解析出来的纯业务信息
                     */
                    JSONObject data = object.getJSONObject("data");

                    /**
                     * 签名图片
                     */
                    if (data.has("signPic")) {
                        // The signPic URI is replaced by the path BitmapStore returns, so the
                        // callback receives a local path.
                        String localPath = BitmapStore.saveSignPicture(context, Uri.parse(data.getString("signPic")));
                        data.put("signPic", localPath);
                    }

                    // An exception thrown inside the caller's onResponse is reported as
                    // ERROR_CODE_LOGIC here instead of reaching the outer ERROR_UNKNOWN handler.
                    try {
                        CallbackHolder.getInstance().getCallback().onResponse(code, data.toString());
                    } catch (Exception e) {
                        if (!CallbackHolder.getInstance().hasCallback()) return;
                        CallbackHolder.getInstance().getCallback().onFailed(RetCode.ERROR_CODE_LOGIC, "" + e.getMessage());
                    }

                } else {
                    String message = object.getString("message");
                    //业务错误
                    CallbackHolder.getInstance().getCallback().onFailed(code, message);
                }

                //数据返回结束，就销毁掉回调
                CallbackHolder.getInstance().endCallback();


            } else {
                //解析失败
                CallbackHolder.getInstance().getCallback().onFailed(RetCode.ERROR_ENC, "数据解析失败");
                //数据返回结束，就销毁掉回调
                CallbackHolder.getInstance().endCallback();
            }

        } catch (Exception e) {
            // JSON errors, such as a missing code, data or message key, land here as ERROR_UNKNOWN
            // with the exception message.
            if (!CallbackHolder.getInstance().hasCallback()) return;
            //其他外部问题
            CallbackHolder.getInstance().getCallback().onFailed(RetCode.ERROR_UNKNOWN, "" + e.getMessage());
            //数据返回结束，就销毁掉回调
            CallbackHolder.getInstance().endCallback();
        }
    }
}
