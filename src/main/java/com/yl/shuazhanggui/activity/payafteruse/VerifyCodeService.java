/*
 * Sends the pay-after-use and red-packet requests through the shared OkHttpHelper singleton, and
 * builds small dialogs that close themselves after about a second. Verification and statistics
 * replies go to the single VerifyCodeCallback set with setCallback. They are tagged with
 * callBackType "1" for code verification and "2" for order statistics, so one listener can tell
 * them apart. The callback is read only when each reply arrives, so it must be set before then,
 * and a later setCallback also replaces it for requests still pending. Server errors and network
 * failures are dropped without reaching the callback.
 */
package com.yl.shuazhanggui.activity.payafteruse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.tool.StringUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.HomePage_F;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VerifyCodeService {
    private static final String TAG = "VerifyCodeService";
    /**
     * Null until setCallback is called; each reply handler checks it and quietly discards the
     * result when it is unset.
     */
    private VerifyCodeCallback verifyCodeCallback;

    //创建回调接口
    public interface VerifyCodeCallback {
        void verifyCodeOnResult(JSONObject result);
    }

    //回调接口的实例化
    public void setCallback(VerifyCodeCallback callback) {
        this.verifyCodeCallback = callback;
    }

    public void initGetVerifyAppId(final Activity activity) {
        // Each request fetches the helper singleton itself, so a service instance holds no
        // connection state.
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath6() + "subapps/index-dev.php?app=micro-yiling&route=zhima/eco/config-query";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        httpHelper.post(url, params, new FBSimpleCallBack<JSONObject>(activity) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject result) {
                // On success the app id is written to a static field on HomePage_F instead of
                // going to the callback; a non-success code shows the failure dialog with the
                // server message.
                if ("SUCCESS".equalsIgnoreCase(result.getString("code"))) {
                    JSONObject data = result.getJSONObject("data");
                    HomePage_F.pay_after_use_appId = data.getString("app_id");
                }
                else {
                    FailureDialog("获取核销配置APPID异常：" + result.getString("message"), activity);
                }
            }

            // Both transport error paths are empty, so a failed lookup leaves the static app id
            // unchanged and shows nothing.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    //核销code码
    public void gotoVerifyCode(final Activity activity, String code, String appId, String cashierName) {
        // A null or empty code returns before any request, so no callback is ever made for it.
        if (code == null || code.length() == 0) {
            return;
        }
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath6() + "subapps/index.php?app=micro-yiling&route=api/ylmall/request";
        Map<String, String> params = new HashMap<>();
        // The route travels in the "r" parameter of a generic request endpoint; gotoRedCode uses
        // the same URL with a different route.
        params.put("r", "plugin/pay_after_use/inner/order/verification-code");
        params.put("method", "POST");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("verification_code", code);
        // The caller's cashierName is sent as clerk_username.
        params.put("clerk_username", cashierName);
        httpHelper.post(url, params, new FBSimpleCallBack<JSONObject>(activity) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject result) {
                if (verifyCodeCallback != null) {
                    // The whole server reply is forwarded with callBackType added, whatever its
                    // code, so the listener decides success itself.
                    result.put("callBackType", "1");
                    verifyCodeCallback.verifyCodeOnResult(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    //中奖码，核销
    public void gotoRedCode(final Activity activity, String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath6() + "subapps/index.php?app=micro-yiling&route=api/ylmall/request";
        Map<String, String> params = new HashMap<>();
        params.put("r", "plugin/alipay/task_red_packet/inner/v2/activity/verification");
        params.put("method", "POST");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The red-packet route takes the code under codeContent rather than verification_code.
        params.put("codeContent", code);
        httpHelper.post(url, params, new FBSimpleCallBack<JSONObject>(activity) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject result) {
                if (verifyCodeCallback != null) {
                    result.put("callBackType", "1");
                    verifyCodeCallback.verifyCodeOnResult(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    //查询某个时间段内的订单统计数，并回调结果（时间为空时默认当天）
    public void getVerifyOrderTotalStat(final Activity activity, String merchantNum, String serialNo, String startTime, String endTime) {
        if (merchantNum == null || merchantNum.length() == 0) {
            return;
        }
        // Blank times default to the whole current day: called on a day D with both times empty,
        // the range becomes "D 00:00:00" to "D 23:59:59".
        if (StringUtils.isEmpty(startTime)) {
            startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
        }
        if (StringUtils.isEmpty(endTime)) {
            endTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
        }
        OkHttpHelper httpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath6() + "subapps/index-dev.php?app=micro-yiling&route=api/ylmall/request";
        Map<String, String> params = new HashMap<>();
        params.put("r", "inner/pay-after-use-order/order-statistics");
        params.put("merchant_num", merchantNum);
        params.put("serial_no", serialNo);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        httpHelper.post(url, params, new FBSimpleCallBack<JSONObject>(activity) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JSONObject result) {
                // Only a SUCCESS code reaches the callback, and unlike the verify methods the
                // listener gets the inner data object with callBackType "2", not the whole reply.
                if ("SUCCESS".equalsIgnoreCase(result.getString("code"))) {
                    JSONObject data = result.getJSONObject("data");
                    String order_time_total = data.getString("order_time_total");//计时下单数
                    String order_other_total = data.getString("order_other_total");//其他下单数
                    String order_time_refund_total = data.getString("order_time_refund_total");//计时退单数
                    String order_other_refund_total = data.getString("order_other_refund_total");//其他退单数
                    String order_time_total_amount = data.getString("order_time_total_amount");//计时下单金额
                    String order_other_total_amount = data.getString("order_other_total_amount");//其他下单金额
                    String order_time_refund_total_amount = data.getString("order_time_refund_total_amount");//计时退款金额
                    String order_other_refund_total_amount = data.getString("order_other_refund_total_amount");//其他退款金额
                    String order_real_income = data.getString("order_real_income");//实收
                    if (verifyCodeCallback != null) {
                        data.put("callBackType", "2");
                        verifyCodeCallback.verifyCodeOnResult(data);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * 弹出成功对话框
     */
    public void SuccessfulDialog(String msg, Activity activity) {
        // Inflates the success layout, writes msg into its state view and hands the view to
        // DialogSetUp for sizing and auto-close.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView success = (TextView) mView.findViewById(R.id.state);
        success.setText(msg);
        DialogSetUp(mView, activity);
    }

    /**
     * 弹出失败对话框
     */
    public void FailureDialog(String msg, Activity activity) {
        // Works like SuccessfulDialog but uses the failure layout.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView success = (TextView) mView.findViewById(R.id.state);
        success.setText(msg);
        DialogSetUp(mView, activity);
    }

    public void DialogSetUp(View mView, Activity activity) {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The minimum width is 80% of the display width, for example 576 px on a display 720 px
        // wide.
        mView.setMinimumWidth((int) (d.getWidth() * 0.8));
        final Dialog dialog = new Dialog(activity);
        // A transparent window background and no title bar leave only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(mView);

        // 约1秒后自动关闭对话框
        new Thread(new Runnable() {
            public void run() {
                // A worker thread polls every 100 ms until 1000 ms have passed, then dismisses the
                // dialog from that thread; an interrupt dismisses it early, but the loop still
                // runs to the full second.
                long ts = System.currentTimeMillis();
                while (System.currentTimeMillis() - ts < 1000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        }).start();
    }

}
