/*
 * Lets a cashier redeem a coupon by its check code. The code is either typed into a numeric field
 * or filled in from a camera scan. The confirm button posts it, together with the cached merchant
 * and cashier numbers, to the checkstand cancellation service. A scan result can reach the field
 * in two ways, through onActivityResult for request 10 or through onScanResult, and both read the
 * codedContent extra. The header icon opens WriteOffDetailedListActivity to show past redemptions.
 */
package com.yl.shuazhanggui.activity.member.cardWriteOff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡券核销界面
 */
public class CardWriteOffActivity extends BaseActivity implements View.OnClickListener, ScanResultInterface {

    private EditText input_code_number;
    private Button button_back, sweep_qr_code, confirm;
    /**
     * One Intent object is reused for every launch from this screen; setClass changes its target
     * each time, and extras put on it stay on that same object.
     */
    private Intent intent = new Intent();
    private OkHttpHelper mHttpHelper;
    private ImageView write_off_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_voucher);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        write_off_list = (ImageView) findViewById(R.id.write_off_list);
        write_off_list.setOnClickListener(this);
        input_code_number = (EditText) findViewById(R.id.input_code_number);
        // Switches the field to numeric input so the soft keyboard offers digits.
        input_code_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        sweep_qr_code = (Button) findViewById(R.id.sweep_qr_code);
        sweep_qr_code.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回键
                onBackPressed();
                break;
            case R.id.write_off_list://核销列表
                onevent("coupon_list");
                // The list screen is started without a result request, so nothing comes back to
                // onActivityResult from it.
                intent.setClass(CardWriteOffActivity.this, WriteOffDetailedListActivity.class);
                startActivity(intent);
                break;
            case R.id.sweep_qr_code://扫码
                try {
                    // ScanResult.act is pointed at this activity before the scanner starts;
                    // onScanResult clears it again, and onDestroy calls ScanResult.release(this).
                    ScanResult.act = this;
                    cam = true;
                    intent.setClass(CardWriteOffActivity.this, MipcaActivityCapture.class);
                    intent.putExtra("popt", "需要使用摄像头扫码获取卡券号");
                    intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                    intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
                    intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                    // Request code 10 is the value onActivityResult matches. Any exception thrown
                    // while launching the scanner is reported to the user as the device having no
                    // camera.
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    BToast.show("此机器上没有摄像头");
                }
                break;
            case R.id.confirm://确定按钮
                // The request is sent only when ClickIntervalUtils.isClickAllowed() returns true.
                // Otherwise the tap does nothing.
                if (ClickIntervalUtils.isClickAllowed())
                    getSubmitCardVoucherData();
                break;
            default:
                break;
        }
    }

    //提交卡券核销
    private void getSubmitCardVoucherData() {
        String path = HttpPath.httpPath() + "?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.cancellation");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // The typed or scanned code is trimmed before sending, and nothing checks it first, so an
        // empty field is still posted as an empty check_code.
        map.put("check_code", input_code_number.getText().toString().trim());
        mHttpHelper.post(path, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // The field is cleared on success and on failure, so the next code starts from an
                // empty field. A failure message is shown only when a parsed result exists.
                if (result != null && result.isSuccess()) {
                    BToast.show("核销成功！");
                    input_code_number.setText("");
                } else {
                    input_code_number.setText("");
                    if (result != null)
                        BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // The message comes from the callback and is shown with a duration argument of
                // 1000; onFail shows nothing at all.
                CustomToast.showToast(CardWriteOffActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // Any other result code, including a cancelled scan, shows the incorrect-scan
                    // toast and leaves the field unchanged.
                    String content = data.getStringExtra("codedContent");
                    input_code_number.setText(content);
                } else {
                    BToast.show("扫描结果不正确!");
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. A tap on empty screen
        // space therefore hides the keyboard of whichever view has focus, on ACTION_DOWN only.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // Pairs with the ScanResult.act assignment made before scanning.
        ScanResult.release(this);
        super.onDestroy();
    }

    @Override
    public void onScanResult(Intent result) {
        // Clears the scan hook and the cam flag set in onClick, then fills the field the same way
        // onActivityResult does.
        ScanResult.act = null;
        cam = false;
        String content = result.getStringExtra("codedContent");
        input_code_number.setText(content);
    }
}
