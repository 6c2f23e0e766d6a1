/*
 * Coupon lookup screen where a code is either typed into the EditText or scanned with the camera.
 * Either way the code is stored in no and posted by getData, with the cached merchant and cashier
 * numbers, to the prepare endpoint. A SUCCESS reply with coupon state "2" opens DykqSuccess. Its
 * amount is read from the coupon_pay_amount key of a JSON string in the result's amount field,
 * divided by 100 and formatted to two decimals. sm sets ScanResult.act and the inherited cam flag
 * before the scanner starts, and onScanResult resets them.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Dykq extends BaseActivity implements ScanResultInterface {
    RelativeLayout root;
    EditText ed;
    View btn;
    /**
     * Holds the code to look up; btn fills it from the text field and onScanResult fills it from a
     * scan.
     */
    String no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent and kept in root, so ed can be found before root
        // is passed to super.setContentView.
        root = (RelativeLayout) inflater.inflate(R.layout.dykq_hexiao, null);
        ed = (EditText) root.findViewById(R.id.no);
        super.setContentView(root);
    }

    private void getData() {
        // Stops before any network call when nothing was typed or scanned.
        if (no==null||no.length()==0){
            BToast.show("请先扫卡券或输入卡券码！");
            return;
        }
        String urlPath = HttpPath.httpPath7() + "mc/v3/douyin.certificate.prepare";

        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // A typed code is sent exactly as entered, without the trim that scanned codes get.
        map.put("couponURL", no);
        map.put("cashierNum", CacheInstance.getInstance().getCashier_num());


        OkHttpHelper.getInstance().post(urlPath, map, new FBSimpleCallBack<HexiaoResult>(Dykq.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onSuccess(Response response, HexiaoResult result) {
                try {
                    // The field is cleared before any check, so the input is emptied even when the
                    // server rejects the code or the later parsing fails.
                    ed.setText("");
                    if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {

                        if ("2".equals(result.getResultData().getCouponState())) {
                            Intent intent = new Intent(Dykq.this, DykqSuccess.class);
                            intent.putExtra("code", result.getResultData().getCode());
                            intent.putExtra("verifyToken", result.getResultData().getVerifyToken());
                            intent.putExtra("originCode", result.getResultData().getOriginCode());
                            intent.putExtra("cashierNum", result.getResultData().getCashierNum());
                            intent.putExtra("orderId", result.getResultData().getOrderId());
                            intent.putExtra("certificateType", result.getResultData().getCertificateType());
                            intent.putExtra("couponTime", result.getResultData().getCouponTime());

                            // The amount field is expected to hold a JSON object. Text that is not
                            // JSON, or a missing coupon_pay_amount key, throws JSONException and
                            // ends in the catch, so no screen opens.
                            JSONObject ja = new JSONObject(result.getResultData().getAmount());
                            String d = ja.getString("coupon_pay_amount");
                            DecimalFormat df = new DecimalFormat("0.00");
                            // For example, a coupon_pay_amount of "990" becomes 990 / 100 = 9.9,
                            // formatted as "9.90".
                            d = String.valueOf(df.format(Double.parseDouble(d) / 100));
                            intent.putExtra("mnt", d);

                            startActivity(intent);
                        } else {
                            BToast.show(result.getResultMsg());
                        }

                    } else {
                        BToast.show(result.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BToast.show("服务端返回异常！");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        ScanResult.release(this);
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it reads the current text into no and
     * starts the request.
     */
    public void btn(View v) {
        no = ed.getText().toString();
        getData();
    }

    public void sm(View v) {
        Intent intent = new Intent();
        intent.setClass(Dykq.this, MipcaActivityCapture.class);
        ScanResult.act = this;
        // Registers this activity as the scan receiver and raises the cam flag; onScanResult
        // clears both.
        cam = true;
        intent.putExtra("popt", "需要使用摄像头扫码获取卡券号用以核销");
        intent.putExtra("state", "IdentifyQRCode");
        intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
        intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(Dykq.this));
        intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
        startActivity(intent);
    }

    /**
     * Opens DykqList without passing any extras.
     */
    public void ls(View v) {
        Intent intent = new Intent();
        intent.setClass(Dykq.this, DykqList.class);
        startActivity(intent);
    }

    @Override
    public void onScanResult(Intent in) {
        ScanResult.act = null;
        cam = false;
        if (in != null) {
            // Scanned text is trimmed, so a whitespace-only scan sends no request.
            String s = in.getStringExtra("codedContent").trim();
            if (s != null && s.length() > 0) {
                no = s;
                getData();
            }
        }
    }
}
