/*
 * Lets the cashier type an amount on an on-screen keypad and then starts payment for it in one of
 * two modes chosen by the payment_method extra: 0 collects a customer barcode, and 1 hands off to
 * a QR-code payment screen. The keypad handlers in onClick edit the StringBuilder sb and mirror it
 * into enter_the_amount, and isCheck validates that displayed text before any hand-off. On NX50
 * devices in barcode mode a BarcodeManager is created in onCreate. goToScan starts it from the
 * confirm button or from hardware keys, its listener calls handleResult on a read, and
 * onBackPressed and onDestroy stop and release it. On other devices barcode mode opens
 * CaptureActivity instead.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minevan.barcode.BarcodeEvent;
import com.minevan.barcode.BarcodeListener;
import com.minevan.barcode.BarcodeManager;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.myView.BToast;
import com.solrobex.shoudanbao.zxing.android.CaptureActivity;

/**
 * 条码支付界面
 */
public class ScanCodesToPayActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private Button button_back, buttonNumber00, buttonNumberPoint, buttonNumber0, buttonNumber1, buttonNumber2, buttonNumber3, buttonNumber4, buttonNumber5,
            buttonNumber6, buttonNumber7, buttonNumber8, buttonNumber9, buttonDeleteBack, buttonClear, buttonConfirm;
    /**
     * Working copy of the typed amount. It starts as "0" and every keypad handler keeps it
     * non-empty, so "0" alone means nothing has been entered yet.
     */
    private StringBuilder sb;
    private TextView enter_the_amount;// 输入金额
    /**
     * trans_type comes from the "dynamic_type" extra and is only forwarded, as "trans_type", to
     * QrCodePaymentActivity; payment_method picks the title and the confirm path.
     */
    private int trans_type, payment_method;// 支付方式 0条码 1 二维码
    /**
     * Set from the displayed amount each time isCheck is called in onKeyDown or on confirm;
     * handleResult sends whatever it last held as total_fee.
     */
    private String getPayment = ""; // 最终输入的数据
    /**
     * One Intent instance is reused for every screen this activity starts; each use changes its
     * target class and puts the extras it needs.
     */
    private Intent intent;//意图
    /**
     * True while the hardware scanner is not running; the confirm button uses it to toggle between
     * starting and stopping a scan.
     */
    private boolean scannerIdle = true;// 是否可开始扫描
    // 扫描条码
    private BarcodeManager mBarcodeManager;
    private String scanCode = "";// 扫描结果
    private int scanType = 0; // 0扫码收款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_codes_to_pay_activity);
        sb = new StringBuilder("0");
        intent = new Intent();
        trans_type = getIntent().getIntExtra("dynamic_type", 0);
        payment_method = getIntent().getIntExtra("payment_method", 0);
        // The scanner is created only on NX50 in barcode mode. Every later use of mBarcodeManager
        // sits behind this same check or is reached only through it, because the manager exists
        // only then.
        if (CacheInstance.getmodel().equals("NX50") && payment_method == 0) {
            jrBarcodeManager();
        }
        initView();
    }

    /**
     * 金日条码扫描器初始化
     */
    public void jrBarcodeManager() {
        mBarcodeManager = new BarcodeManager(this);
        mBarcodeManager.addListener(new BarcodeListener() {
            @Override
            public void barcodeEvent(BarcodeEvent event) {
                // Only the SCANNER_READ order is treated as a finished read; other events from the
                // manager are ignored.
                if (event.getOrder().equals("SCANNER_READ")) {
                    handleResult();
                }
            }
        });
    }

    /**
     * 金日处理结果
     */
    private void handleResult() {
        // The barcode is read from the manager rather than from the event, and trimmed before use.
        scanCode = mBarcodeManager.getBarcode().toString().trim();
        if (scanCode != null) {
            switch (scanType) {
                case 0: // 扫码收款
                    // The scanned code and the amount validated before scanning go to
                    // ReceivablesSuccessActivity. Then the idle flag is reset, and onBackPressed
                    // stops the scanner and closes this screen.
                    intent.setClass(this, ReceivablesSuccessActivity.class);
                    intent.putExtra("codedContent", scanCode);
                    intent.putExtra("total_fee", getPayment);
                    startActivity(intent);
                    scannerIdle = true;
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        // Titles are set only for 0 and 1; any other payment_method keeps the layout's default
        // title.
        if (payment_method == 0) {
            title.setText("条码支付");
        }
        if (payment_method == 1) {
            title.setText("扫码支付");
        }
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        enter_the_amount = (TextView) findViewById(R.id.enter_the_amount);
        buttonNumber00 = (Button) findViewById(R.id.button_00);
        buttonNumberPoint = (Button) findViewById(R.id.button_point);
        buttonNumber0 = (Button) findViewById(R.id.button_0);
        buttonNumber1 = (Button) findViewById(R.id.button_1);
        buttonNumber2 = (Button) findViewById(R.id.button_2);
        buttonNumber3 = (Button) findViewById(R.id.button_3);
        buttonNumber4 = (Button) findViewById(R.id.button_4);
        buttonNumber5 = (Button) findViewById(R.id.button_5);
        buttonNumber6 = (Button) findViewById(R.id.button_6);
        buttonNumber7 = (Button) findViewById(R.id.button_7);
        buttonNumber8 = (Button) findViewById(R.id.button_8);
        buttonNumber9 = (Button) findViewById(R.id.button_9);
        buttonDeleteBack = (Button) findViewById(R.id.button_x);
        buttonClear = (Button) findViewById(R.id.button_c);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        buttonNumber00.setOnClickListener(this);
        buttonNumberPoint.setOnClickListener(this);
        buttonNumber0.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        // Only 0–9 carry tags, because onClick reads the tag as the digit to type. The 00, point,
        // backspace, clear and confirm buttons are told apart by view id instead.
        buttonNumber0.setTag(0);
        buttonNumber1.setTag(1);
        buttonNumber2.setTag(2);
        buttonNumber3.setTag(3);
        buttonNumber4.setTag(4);
        buttonNumber5.setTag(5);
        buttonNumber6.setTag(6);
        buttonNumber7.setTag(7);
        buttonNumber8.setTag(8);
        buttonNumber9.setTag(9);
    }

    // 金日进入扫描
    public void goToScan() {
        scanCode = "";
        // Starting the scanner flips scannerIdle to false, so the next confirm press stops it
        // instead of starting another scan; handleResult sets it back once a code is read.
        mBarcodeManager.startScanner();
        scannerIdle = false;
    }

    /**
     * 条码接收数据
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs onBackPressed here, and the method still goes on to the checks below before
        // returning.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        if (CacheInstance.getmodel().equals("NX50") && payment_method == 0) {
            // In barcode mode on NX50, every key press re-reads and validates the amount. An
            // invalid amount shows isCheck's toast, and the key falls through with false.
            getPayment = enter_the_amount.getText().toString().trim();
            if (isCheck(getPayment)) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    scanType = 0;
                    goToScan();
                }
                // Keys with the raw codes 223 and 224 start a scan the same way as the center key;
                // both are acted on only on ACTION_DOWN.
                if ((keyCode == 223 || keyCode == 224) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    scanType = 0;
                    goToScan();
                }
                // Once the amount is valid, every key is consumed here, including ones that start
                // no scan.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Stops the scanner before the screen closes, under the same model and mode check, because
        // the manager exists only then.
        if (CacheInstance.getmodel().equals("NX50") && payment_method == 0) {
            mBarcodeManager.stopScanner();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CacheInstance.getmodel().equals("NX50") && payment_method == 0) {
            // Releases the scanner created in jrBarcodeManager.
            mBarcodeManager.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:// 返回
                onBackPressed();
                break;
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
                Integer buttonIndex = (Integer) v.getTag();
                // Once two decimal places are typed, further digits are ignored. "12.34" splits
                // into "12" and "34"; the second part has length 2, so the press returns. "12."
                // splits into one part only, since split drops trailing empty strings, so a digit
                // is still accepted.
                if (sb.indexOf(".") > 0) {
                    String[] parts = sb.toString().split("\\.");
                    if (parts.length == 2) {
                        for (int i = 0; i < parts.length; i++) {
                            if (!parts[parts.length - 1].isEmpty() && parts[parts.length - 1].length() == 2) {
                                return;
                            }
                        }
                    }
                }
                // A lone "0" is replaced rather than extended, so pressing 5 on "0" gives "5", not
                // "05". "0.5" is not equal to "0", so digits after a point are appended.
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, buttonIndex.toString());
                } else {
                    sb.append(buttonIndex.toString());
                }
                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_x://退格
                if (sb.length() > 0) {
                    // Removing the last character can empty sb, so it is refilled with "0" to keep
                    // the display and the later "0" checks working. For example, "5" becomes ""
                    // and then "0".
                    sb.deleteCharAt(sb.length() - 1);
                    if (sb.length() <= 0) {
                        sb.append("0");
                    }
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_c://重置
                // Clear resets sb to "0", the same state as a fresh screen.
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                    sb.append("0");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_00://00
                // 00 is refused once any decimal digit exists, so it can never push the fraction
                // past two places: "12.5" returns, while "12." becomes "12.00".
                if (sb.indexOf(".") > 0) {
                    String[] str = sb.toString().split("\\.");
                    if (str.length == 2) {
                        for (int i = 0; i < str.length; i++) {
                            if (!str[str.length - 1].isEmpty() && str[str.length - 1].length() >= 1) {
                                return;
                            }
                        }
                    }
                }
                // On a lone "0" the 00 key leaves the amount as "0" instead of producing "000".
                if (!sb.toString().equals("0")) {
                    sb.append("00");
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, "0");
                }
                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_0://0
                // 0 follows the same two-decimal limit as 1–9. On a lone "0" the replace below
                // leaves "0" unchanged, so leading zeros cannot pile up, while "0." followed by 0
                // gives "0.0".
                if (sb.indexOf(".") > 0) {
                    String[] str = sb.toString().split("\\.");
                    if (str.length == 2) {
                        for (int i = 0; i < str.length; i++) {
                            if (!str[str.length - 1].isEmpty() && str[str.length - 1].length() == 2) {
                                return;
                            }
                        }
                    }
                }
                if (!sb.toString().equals("0")) {
                    sb.append(v.getTag().toString());
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, v.getTag().toString());
                }
                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_point:// .
                // Only one point is allowed. Because sb is never empty here, "0" becomes "0." and
                // "12" becomes "12.".
                if (sb.indexOf(".") < 0) {
                    if (sb.toString() == null || (sb.toString().equals(""))) {
                        sb.replace(0, 1, "0");
                    }
                    sb.append(".");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_confirm:// 确定

                // The amount is taken from the display, which mirrors sb, and must pass isCheck
                // before anything else happens; a failed check has already shown its toast.
                getPayment = enter_the_amount.getText().toString().trim();
                if (isCheck(getPayment)) {
                    if (payment_method == 0) {
                        if (CacheInstance.getmodel().equals("NX50")) {
                            // On NX50 the confirm button toggles the hardware scanner: it starts a
                            // scan when idle and stops the running one otherwise.
                            if (scannerIdle) {
                                scanType = 0;
                                goToScan();
                            } else if (!scannerIdle) {
                                mBarcodeManager.stopScanner();
                                scannerIdle = true;
                            }
                        } else {
                            // Other devices scan through the zxing CaptureActivity. The amount
                            // goes with it as total_fee, and this screen finishes.
                            intent.setClass(this, CaptureActivity.class);
                            intent.putExtra("total_fee", getPayment);
                            startActivity(intent);
                            finish();
                        }
                    }
                    if (payment_method == 1) {
                        // QR payment needs at least one of the five channel flags in CacheInstance
                        // to be non-zero. When all are 0, the cashier is told none is enabled and
                        // nothing is started.
                        if (CacheInstance.getInstance().getAlipay() == 0 && CacheInstance.getInstance().getWeixin() == 0 && CacheInstance.getInstance().getBaidu() == 0
                                && CacheInstance.getInstance().getYizhifu() == 0 && CacheInstance.getInstance().getQq() == 0) {
                            BToast.show("所有支付状态均未开通！");
                            return;
                        }
                        intent.setClass(this, QrCodePaymentActivity.class);
                        intent.putExtra("trans_type", trans_type);
                        intent.putExtra("total_fee", getPayment);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects zero amounts such as "0" or "0.00", and overlong entries. With a point, at most 10 characters are
     * allowed, for example "9999999.99". Without a point, at most 7 digits, for example "9999999".
     */
    private boolean isCheck(String getPayment) {
        // Length is not limited while typing; these limits are applied only here. An 8-digit entry
        // such as "12345678" is shown on screen but refused on confirm or key press.
        if (!getPayment.equals("0") && getPayment != null && getPayment.matches(".*[1-9].*")) {
            if (getPayment.contains(".") && getPayment.length() > 10) {
                Toast.makeText(ScanCodesToPayActivity.this, "金额超限！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!getPayment.contains(".") && getPayment.length() > 7) {
                Toast.makeText(ScanCodesToPayActivity.this, "金额超限！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(ScanCodesToPayActivity.this, "请输入金额！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
