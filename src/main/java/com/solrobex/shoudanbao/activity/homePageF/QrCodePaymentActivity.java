/*
 * Shows a payment QR code for the amount passed in the launching Intent, lets the cashier switch
 * payment channel, and polls the server until the order is paid. Checking a radio button sets
 * dynamic_type and calls getCreateAndEarnData. That method posts a precreate request; on SUCCESS
 * it stores trace_num, draws the returned qrCode, prints a stub on the detected device model and
 * starts a five-second Timer. Each tick posts message 1 to handler, which calls getQueryStatusData
 * on the main thread with the stored trace_num. A SUCCESS reply there stops the timer, prints the
 * receipt and sets the static isPayResult flag that the query button reads.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.EarnResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.solrobex.shoudanbao.zxing.android.BeepManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 二维码付款。
 */
public class QrCodePaymentActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Button button_back;
    private TextView show_text_jiage;
    private Button but_chaxun_jiaoyi;
    private RadioGroup radio_group;
    private RadioButton radio_button0;
    private RadioButton radio_button1;
    private RadioButton radio_button2;
    private RadioButton radio_button3;
    private RadioButton radio_button4;
    /**
     * Channel code sent as dynamic_type in the precreate request and mapped back to a label on
     * success. onCheckedChanged sets it to "3", "1", "2", "5" or "9"; it is null until the first
     * radio button is checked.
     */
    private String dynamic_type;
    private OkHttpHelper mHttpHelper;
    /**
     * Order number from the last successful precreate reply. getQueryStatusData sends it, so it
     * must be set before the timer's first tick; startTimer is only called after it has been
     * assigned.
     */
    private String trace_num;
    private ImageView qrImage;
    /**
     * Static, so every instance of this activity shares it and it outlives any one instance.
     * getCreateAndEarnData clears it for each new order, a SUCCESS query sets it, and the query
     * button only reads it.
     */
    public static boolean isPayResult = false; // 是否订单付款
    /**
     * Recreated after each stopTimer, because a cancelled java.util.Timer cannot schedule again
     * and a TimerTask cannot be scheduled twice.
     */
    private Timer timer;
    private TimerTask timerTask;
    private final int REQUEST_LUCK_CODE = 66;
    /**
     * Used only to vibrate once a payment is confirmed by getQueryStatusData.
     */
    private BeepManager beepManager;
    /**
     * Assigned only when the model is N900, and the N900 print threads use printer only under the
     * same model test.
     */
    private N900Device n900Device;
    private Printer printer;
    /**
     * Read from the Intent extra with default 0. Any value other than 0 or 1 leaves every button
     * unchecked, so no order is created.
     */
    private int trans_type;// 0: 按开通情况选择支付方式 1: 仅微信

    /**
     * Holds the raw transType from the server, replaced by a readable label only for "S1" and
     * "S4"; any other code is printed as received.
     */
    private String transType;
    /**
     * Set from dynamic_type only after a SUCCESS reply, so after a channel switch it keeps the
     * previous label until the new request succeeds.
     */
    private String Dynamic_type;// 签购单上显示的支付方式名称
    /**
     * Amount text derived in getQueryStatusData from the reply's trans_amount divided by 100; for
     * example "1250" becomes "12.5".
     */
    private String trans_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fukuan_ma);
        mHttpHelper = OkHttpHelper.getInstance();
        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        trans_type = getIntent().getIntExtra("trans_type", 0);
        beepManager = new BeepManager(this);
        if (getIntent() != null) {
            total_fee = getIntent().getStringExtra("total_fee");
        }
        // 如果机型是N900 就初始化通讯类N900Device
        if (CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }
        // 如果机型是V1 就启动并绑定打印service
        if (CacheInstance.getmodel().equals("V1")) {
            // The explicit package and action name the printer service. It is started and then
            // bound with connService; the V1 print branches later call woyouService.
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }
        initView();
    }

    /**
     * Used only to read the screen size that sizes the QR bitmap. It is assigned in onCreate
     * before any request can reply.
     */
    WindowManager manager = null;

    /**
     * Registers the change listener before any setChecked call. The programmatic check in
     * payJudgment, or in the trans_type 1 branch, therefore triggers onCheckedChanged and starts
     * the first order without user input.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        show_text_jiage = (TextView) findViewById(R.id.show_text_jiage);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(this);

        radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        radio_button4 = (RadioButton) findViewById(R.id.radio_button4);

        but_chaxun_jiaoyi = (Button) findViewById(R.id.but_chaxun_jiaoyi);
        but_chaxun_jiaoyi.setOnClickListener(this);
        if (trans_type == 0) {
            payJudgment();
        } else if (trans_type == 1) {
            // With trans_type 1 the other four buttons are disabled but keep their normal
            // drawables, unlike payJudgment, which swaps in the alternate drawables.
            radio_button0.setEnabled(false);// 百度
            radio_button1.setChecked(true);// 微信
            radio_button2.setEnabled(false);// 支付宝
            radio_button3.setEnabled(false);// 易支付
            radio_button4.setEnabled(false);// QQ
        }

    }

    /**
     * 支付方式判断
     */
    private void payJudgment() {
        // Picks the default channel as the first flag equal to 1, in the order getAlipay,
        // getWeixin, getBaidu, getYizhifu, and falls back to radio_button4. A button is disabled
        // and given its alternate drawable when its flag is 0, or when the else branches have
        // already ruled its flag out. Example: Alipay 0, Weixin 0, Baidu 1, Yizhifu 0 checks
        // radio_button0 and disables buttons 2, 1 and 3; radio_button4 is disabled too if getQq()
        // is 0.
        if (CacheInstance.getInstance().getAlipay() == 1) {

            // In this branch each other button stays enabled unless its own flag is exactly 0.
            radio_button2.setChecked(true);
            if (CacheInstance.getInstance().getBaidu() == 0) {
                radio_button0.setEnabled(false);// 百度
                Drawable buttonDrawable = getResources().getDrawable(
                        R.drawable.baidu1);
                radio_button0.setCompoundDrawablesWithIntrinsicBounds(null,
                        buttonDrawable, null, null);
            }
            if (CacheInstance.getInstance().getWeixin() == 0) {
                radio_button1.setEnabled(false);// 微信
                Drawable buttonDrawable = getResources().getDrawable(
                        R.drawable.weixin1);
                radio_button1.setCompoundDrawablesWithIntrinsicBounds(null,
                        buttonDrawable, null, null);
            }
            if (CacheInstance.getInstance().getYizhifu() == 0) {
                radio_button3.setEnabled(false);// 易支付
                Drawable buttonDrawable = getResources().getDrawable(
                        R.drawable.yizhifu1);
                radio_button3.setCompoundDrawablesWithIntrinsicBounds(null,
                        buttonDrawable, null, null);
            }
            if (CacheInstance.getInstance().getQq() == 0) {
                radio_button4.setEnabled(false);// QQ钱包
                Drawable buttonDrawable = getResources().getDrawable(
                        R.drawable.qq1);
                radio_button4.setCompoundDrawablesWithIntrinsicBounds(null,
                        buttonDrawable, null, null);
            }
        } else {
            radio_button2.setEnabled(false);// 支付宝
            Drawable buttonDrawable = getResources().getDrawable(
                    R.drawable.zhifubao1);
            radio_button2.setCompoundDrawablesWithIntrinsicBounds(null,
                    buttonDrawable, null, null);
            if (CacheInstance.getInstance().getWeixin() == 1) {
                radio_button1.setChecked(true);
                if (CacheInstance.getInstance().getBaidu() == 0) {
                    radio_button0.setEnabled(false);// 百度
                    Drawable buttonDrawable1 = getResources().getDrawable(
                            R.drawable.baidu1);
                    radio_button0.setCompoundDrawablesWithIntrinsicBounds(null,
                            buttonDrawable1, null, null);
                }
                if (CacheInstance.getInstance().getYizhifu() == 0) {
                    radio_button3.setEnabled(false);// 易支付
                    Drawable buttonDrawable1 = getResources().getDrawable(
                            R.drawable.yizhifu1);
                    radio_button3.setCompoundDrawablesWithIntrinsicBounds(null,
                            buttonDrawable1, null, null);
                }
                if (CacheInstance.getInstance().getQq() == 0) {
                    radio_button4.setEnabled(false);// QQ钱包
                    Drawable buttonDrawable1 = getResources().getDrawable(
                            R.drawable.qq1);
                    radio_button4.setCompoundDrawablesWithIntrinsicBounds(null,
                            buttonDrawable1, null, null);
                }
            } else {
                radio_button1.setEnabled(false);// 微信
                Drawable buttonDrawable1 = getResources().getDrawable(
                        R.drawable.weixin1);
                radio_button1.setCompoundDrawablesWithIntrinsicBounds(null,
                        buttonDrawable1, null, null);
                if (CacheInstance.getInstance().getBaidu() == 1) {
                    radio_button0.setChecked(true);
                    if (CacheInstance.getInstance().getYizhifu() == 0) {
                        radio_button3.setEnabled(false);// 易支付
                        Drawable buttonDrawable2 = getResources().getDrawable(
                                R.drawable.yizhifu1);
                        radio_button3.setCompoundDrawablesWithIntrinsicBounds(
                                null, buttonDrawable2, null, null);
                    }
                    if (CacheInstance.getInstance().getQq() == 0) {
                        radio_button4.setEnabled(false);// QQ钱包
                        Drawable buttonDrawable2 = getResources().getDrawable(
                                R.drawable.qq1);
                        radio_button4.setCompoundDrawablesWithIntrinsicBounds(
                                null, buttonDrawable2, null, null);
                    }
                } else {
                    radio_button0.setEnabled(false);// 百度
                    Drawable buttonDrawable2 = getResources().getDrawable(
                            R.drawable.baidu1);
                    radio_button0.setCompoundDrawablesWithIntrinsicBounds(null,
                            buttonDrawable2, null, null);
                    if (CacheInstance.getInstance().getYizhifu() == 1) {
                        radio_button3.setChecked(true);// 易支付
                        if (CacheInstance.getInstance().getQq() == 0) {
                            radio_button4.setEnabled(false);// QQ钱包
                            Drawable buttonDrawable3 = getResources()
                                    .getDrawable(R.drawable.qq1);
                            radio_button4
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null, buttonDrawable3, null, null);
                        }
                    } else {
                        // Reached when getAlipay, getWeixin, getBaidu and getYizhifu are all other
                        // than 1. radio_button4 is then checked without consulting getQq().
                        radio_button3.setEnabled(false);// 易支付
                        Drawable buttonDrawable3 = getResources().getDrawable(
                                R.drawable.yizhifu1);
                        radio_button3.setCompoundDrawablesWithIntrinsicBounds(
                                null, buttonDrawable3, null, null);
                        radio_button4.setChecked(true);// QQ钱包
                    }
                }
            }
        }
    }

    /**
     * Amount text from the Intent extra. It is sent unchanged as total_fee and shown beside the QR
     * code; it is never parsed here.
     */
    private String total_fee = "";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each case stops the timer of the previous order before requesting a new one, so no more
        // ticks are scheduled for the old trace_num. The next timer starts only after the new
        // precreate succeeds. Ids not listed fall through the switch and send no request.
        switch (checkedId) {
            case R.id.radio_button0:
                dynamic_type = "3";// 百度
                stopTimer();
                getCreateAndEarnData();
                break;
            case R.id.radio_button1:
                dynamic_type = "1";// 微信
                stopTimer();
                getCreateAndEarnData();
                break;
            case R.id.radio_button2:
                dynamic_type = "2";// 支付宝
                stopTimer();
                getCreateAndEarnData();
                break;
            case R.id.radio_button3:
                dynamic_type = "5";// 易支付
                stopTimer();
                getCreateAndEarnData();
                break;
            case R.id.radio_button4:
                dynamic_type = "9";// QQ钱包
                stopTimer();
                getCreateAndEarnData();
                break;

        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on the main thread's looper. The timer thread only posts message 1 here; the query
     * and all UI updates happen on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getQueryStatusData();
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The query button does not contact the server. It only reports the static isPayResult
        // flag, which reflects the latest SUCCESS from polling.
        switch (v.getId()) {
            case R.id.button_back: // 返回按钮

                // Routed through onBackPressed so the timer is stopped before the activity
                // finishes.
                onBackPressed();
                break;
            case R.id.but_chaxun_jiaoyi: // 查询交易
                if (isPayResult) {
                    Toast.makeText(getApplicationContext(), "订单已支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "订单未付款", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    // 开启定时器定时查询付款情况
    public void startTimer() {
        // Timer(true) makes the timer thread a daemon, so it does not keep the process alive. Both
        // objects are built lazily here and reset only by stopTimer.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer thread, so it only posts a message instead of
                    // calling getQueryStatusData directly.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
        }

        if (timer != null && timerTask != null) {
            // Fixed-delay scheduling: the first tick comes after 5000 ms and the next ones every
            // 5000 ms, so queries go out about 5 s, 10 s and 15 s after a successful precreate.
            // Calling this twice without stopTimer would schedule the same task again, which
            // TimerTask rejects with IllegalStateException.
            timer.schedule(timerTask, 5000, 5 * 1000);
        }
    }

    /**
     * Cancels and nulls both objects so the next startTimer builds fresh ones. Messages already
     * posted to handler are not removed here, so one more query can still run after cancellation;
     * onDestroy removes them.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Opaque ARGB colours used in encodeQR for set and unset modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * 二维码生成
     *
     * @param contents
     *            the contents of the barcode.
     * @param encoding
     *            the barcode encoding format to be used
     * @param size
     *            the size in pixels of the resulting barcode image
     * @throws WriterException
     */
    public Bitmap encodeQR(String contents, String encoding, int size)
            throws WriterException {
        // Returns null for null contents, or when the writer rejects the input with
        // IllegalArgumentException. A WriterException from encoding propagates to the caller,
        // which catches it.
        if (contents == null) {
            return null;
        }
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents,
                    BarcodeFormat.QR_CODE, size, size, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap takes the matrix's dimensions rather than size. pixels is filled row by row,
        // so module (x, y) lands at index y * width + x; in a 540-wide matrix, (3, 2) is index
        // 1083.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        // ARGB_8888 matches the packed int colours, and setPixels copies the whole array with
        // stride width.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void getCreateAndEarnData() {
        // Clears isPayResult before the request, so the query button reports unpaid for the new
        // order even if the previous one was paid.
        isPayResult = false;
        // Posts to the index.php entry point under HttpPath.httpPath(), with service
        // unipay.acquire.precreate and the merchant, cashier and terminal ids taken from
        // CacheInstance.
        StringBuilder urlBuilder = new StringBuilder().append(
                HttpPath.httpPath()).append("index.php?");
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.precreate");
        params.put("total_fee", total_fee);
        params.put("check_code", "");
        params.put("merchant_num", CacheInstance.getInstance()
                .getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance()
                .getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance()
                .getTerminal_unique_no(QrCodePaymentActivity.this));
        params.put("client_type", CacheInstance.getInstance()
                .getClient_type());
        // onCheckedChanged set dynamic_type just before this call, and it selects the channel for
        // the new order.
        params.put("dynamic_type", dynamic_type);
        mHttpHelper.post(urlBuilder.toString(), params,
                new FBSimpleCallBack<EarnResult>(this) {
                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response, EarnResult result) {

                        // Only a SUCCESS reply updates trace_num and the QR image, prints, and
                        // starts polling. Any other result code shows the server's message and
                        // leaves the timer stopped, because onCheckedChanged already stopped it.
                        if (result.getResult_code().equals("SUCCESS")) {
                            trace_num = result.trace_num;
                            show_text_jiage.setText("\uffe5" + total_fee);
                            Display display = manager.getDefaultDisplay();
                            Point outSize = new Point();

                            display.getSize(outSize);
                            int width = outSize.x;
                            int height = outSize.y;
                            // The QR side is three quarters of the smaller screen dimension.
                            // Multiplying before dividing keeps integer precision: a 720 × 1280
                            // screen gives 720 * 3 / 4 = 540 pixels.
                            int smallerDimension = width < height ? width
                                    : height;
                            smallerDimension = smallerDimension * 3 / 4;
                            qrImage = (ImageView) findViewById(R.id.qrcode);
                            Adapter_content_Adapter
                                    .setImageViewQRcode(qrImage);
                            try {
                                // A null bitmap from encodeQR clears the image. Any exception is
                                // only logged, so printing and polling still go ahead.
                                Bitmap QRimg = encodeQR(result.qrCode, "UTF-8",
                                        smallerDimension);
                                qrImage.setImageBitmap(QRimg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The label comes from dynamic_type, so it matches the channel this
                            // order was created with. A code not listed here leaves the previous
                            // label in place.
                            if (dynamic_type.equals("1")) {
                                Dynamic_type = "微信";
                            }
                            if (dynamic_type.equals("2")) {
                                Dynamic_type = "支付宝";
                            }
                            if (dynamic_type.equals("3")) {
                                Dynamic_type = "百度";
                            }
                            if (dynamic_type.equals("5")) {
                                Dynamic_type = "翼支付";
                            }
                            if (dynamic_type.equals("9")) {
                                Dynamic_type = "QQ钱包";
                            }
                            transType = result.transType;
                            if (transType.equals("S1")) {
                                transType = "条码支付";
                            }
                            if (transType.equals("S4")) {
                                transType = "扫描支付";
                            }
                            // Devices other than V1 and N900 print through FormatTextActivity only
                            // on SDK levels below 23; on 23 and above they get no printed stub.
                            if (!CacheInstance.getmodel().equals("V1")
                                    && !CacheInstance.getmodel().equals(
                                    "N900")
                                    && Build.VERSION.SDK_INT < 23) {

                                FormatTextActivity.goToSendPrintData(result.merchantName, result.trans_time, result.total_fee, result.qrCode, transType, result.trace_num, Dynamic_type);
                            }
                            // 如果机型是V1 执行打印
                            if (CacheInstance.getmodel().equals("V1")) {
                                // Each call goes to woyouService. A RemoteException abandons the
                                // rest of the stub, while the timer restart after this block still
                                // happens.
                                try {
                                    woyouService.printerInit(mCallback);
                                    woyouService.printText(Dynamic_type + "支付签购单(二维码存根)\n", mCallback);
                                    woyouService.printText("商户名称:"
                                            + result.merchantName, mCallback);
                                    woyouService.printText("\n商户编号:"
                                            + CacheInstance.getInstance()
                                            .getMerchant_num(), mCallback);
                                    woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
                                    woyouService.printText("\n操作员号:"
                                            + CacheInstance.getInstance()
                                            .getCashier_num(), mCallback);
                                    woyouService.printText("\n订单编号:" + result.trace_num, mCallback);
                                    woyouService.printText("\n交易类型:" + transType, mCallback);
                                    woyouService.printText("\n日期时间:" + result.trans_time, mCallback);
                                    woyouService.printText("\n金额(元):" + result.total_fee, mCallback);
                                    woyouService.printText("\n请使用"
                                            + Dynamic_type + "扫码:\n\n", mCallback);

                                    woyouService.setAlignment(1, mCallback);
                                    woyouService.printQRCode(result.qrCode, 10,
                                            2, mCallback);
                                    woyouService.lineWrap(3, mCallback);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 如果机型是N900 执行打印
                            if (CacheInstance.getmodel().equals("N900")) {

                                // Runs on a new thread because printer.print blocks for up to its
                                // timeout. processingLock is taken first and released before the
                                // QR part, so the lock covers the status check and the text print
                                // only.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        processingLock();
                                        // An abnormal status releases the lock and returns without
                                        // printing. This check sits outside the try block.
                                        if (printer.getStatus() != PrinterStatus.NORMAL) {
                                            showMessage("打印失败！打印机状态不正常\r\n", 1);
                                            processingUnLock();
                                            return;
                                        }
                                        // unlocked records whether the lock was already released
                                        // after the text print, so the catch releases it only when
                                        // the failure came earlier.
                                        boolean unlocked = false;
                                        try {

                                            showMessage("打印中......\r\n", 0);
                                            // 设置行间距
                                            printer.setLineSpace(Integer
                                                    .parseInt("1"));
                                            String content = "\n" + Dynamic_type
                                                    + "支付签购单(二维码存根)\n";


                                            content += "商户名称:"
                                                    + result.merchantName;
                                            content += "\n商户编号:"
                                                    + CacheInstance.getInstance()
                                                    .getMerchant_num();

                                            content += "\n终端编号:"
                                                    + CacheInstance.getImieNumber();


                                            content += "\n操作员号:"
                                                    + CacheInstance.getInstance()
                                                    .getCashier_num();


                                            content += "\n订单编号:" + result.trace_num;


                                            content += "\n交易类型:" + transType;


                                            content += "\n日期时间:" + result.trans_time;


                                            content += "\n金额(元):" + result.total_fee;


                                            content += "\n请使用" + Dynamic_type
                                                    + "扫码:\n\n";

                                            // The whole text stub goes out in one print call with
                                            // a 30-second timeout.
                                            PrinterResult rst = printer.print(
                                                    content, 30,
                                                    TimeUnit.SECONDS);
                                            showMessage("打印结果："
                                                    + rst.toString() + "\r\n", 3);

                                            processingUnLock();
                                            unlocked = true;
                                            showMessage(
                                                    "开始在中间打印二维码中......\r\n",
                                                    2);

                                            // The QR code is printed through the printer's script
                                            // interface. The script line is built from
                                            // result.qrCode, encoded as GBK and sent with a
                                            // 60-second timeout; a failure here is caught after
                                            // the lock has already been released.
                                            String sampleStr = "*qrcode c "
                                                    + result.qrCode + "\n";
                                            PrinterResult centerRst = printer
                                                    .printByScript(
                                                            PrintContext
                                                                    .defaultContext(),
                                                            (sampleStr)
                                                                    .getBytes("GBK"),
                                                            60,
                                                            TimeUnit.SECONDS);
                                            showMessage("中间打印二维码结果："
                                                    + centerRst + "\r\n", 0);

                                            // Six line feeds advance the paper after the QR code.
                                            printer.print("\n\n\n\n\n\n", 30,
                                                    TimeUnit.SECONDS);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (!unlocked) {
                                                processingUnLock();
                                            }
                                            showMessage("打印异常：" + e, 1);
                                        }
                                    }
                                }).start();
                            }
                            // Polling starts only after a SUCCESS reply. Any timer left by an
                            // earlier reply is stopped first.
                            stopTimer();
                            startTimer();
                        } else {
                            BToast.show(result.getResult_msg());
                        }
                    }

                    @Override
                    public void onError(Response response, int code,
                                        String msg, Exception e) {
                        // The HTTP error message is shown for 1000 ms. The timer stays stopped
                        // from onCheckedChanged, so the previously shown QR image remains and
                        // nothing is polled until another channel is chosen.
                        CustomToast.showToast(QrCodePaymentActivity.this, msg,
                                1000);
                    }

                    // I/O failures are ignored without any message, with the same effect on the
                    // timer as onError.
                    @Override
                    public void onFail(Request request, IOException e) {
                    }
                });

    }

    /**
     * 查询订单付款状态
     */
    private void getQueryStatusData() {
        // Called on the main thread for each timer tick. It queries unipay.acquire.query with the
        // stored trace_num, so every tick after a successful precreate asks about the same order
        // until a SUCCESS reply stops the timer.
        StringBuilder urlBuilder = new StringBuilder().append(
                HttpPath.httpPath()).append("index.php?");
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.query");
        params.put("merchant_num", CacheInstance.getInstance()
                .getMerchant_num());
        params.put("trace_num", trace_num);
        params.put("terminal_unique_no", CacheInstance.getInstance()
                .getTerminal_unique_no(QrCodePaymentActivity.this));
        mHttpHelper.post(urlBuilder.toString(), params,
                new FBSimpleCallBack<PayResult>(this) {
                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response, PayResult result) {
                        // A result code other than SUCCESS shows its message and leaves the timer
                        // running, so polling continues every five seconds and each unpaid reply
                        // shows a toast.
                        if (result != null && result.getResult_code().equals("SUCCESS")) {
                            stopTimer();// 关闭定时器
                            // Only codes 1, 2 and 3 are mapped here. For 5 and 9, Dynamic_type
                            // keeps the label the precreate reply set for the same dynamic_type.
                            if (dynamic_type.equals("1")) {
                                Dynamic_type = "微信";
                            }
                            if (dynamic_type.equals("2")) {
                                Dynamic_type = "支付宝";
                            }
                            if (dynamic_type.equals("3")) {
                                Dynamic_type = "百度";
                            }
                            transType = result.transType;

                            if (transType.equals("S1")) {
                                transType = "条码支付";
                            }
                            if (transType.equals("S4")) {
                                transType = "扫描支付";
                            }
                            // The reply's trans_amount is divided by 100 as a float and formatted
                            // with String.valueOf, so "1250" gives "12.5" and "100" gives "1.0".
                            float ftrans_amount = Float
                                    .parseFloat(result.trans_amount) / 100;
                            trans_amount = String.valueOf(ftrans_amount);

                            // Same model and SDK test as the precreate stub. goToScanPrintData
                            // receives the computed trans_amount alongside the server's total_fee.
                            if (!CacheInstance.getmodel().equals(
                                    "V1")
                                    && !CacheInstance.getmodel().equals(
                                    "N900")
                                    && Build.VERSION.SDK_INT < 23) {

                                FormatTextActivity
                                        .goToScanPrintData(
                                                result.merchantName,
                                                result.trace_num,
                                                result.trans_card_num,
                                                result.trans_time,
                                                transType,
                                                trans_amount,
                                                result.total_fee,
                                                Dynamic_type);
                            }
                            // 如果机型是V1 执行打印
                            if (CacheInstance.getmodel().equals(
                                    "V1")) {
                                // The V1 receipt prints two copies in sequence: the merchant copy
                                // with a signature area, three line feeds, then the cardholder
                                // copy. A RemoteException stops the remaining calls.
                                try {
                                    woyouService.printerInit(mCallback);
                                    woyouService.printText(Dynamic_type
                                            + "支付签购单(商户存根)\n", mCallback);

                                    woyouService.printText("商户名称:"
                                            + result.merchantName, mCallback);

                                    woyouService.printText("\n商户编号:"
                                            + CacheInstance.getInstance()
                                            .getMerchant_num(), mCallback);

                                    woyouService.printText("\n终端编号:"
                                            + CacheInstance.getImieNumber(), mCallback);

                                    woyouService.printText("\n操作员号:"
                                            + CacheInstance.getInstance()
                                            .getCashier_num(), mCallback);

                                    woyouService.printText("\n订单编号:"
                                            + result.trace_num, mCallback);

                                    woyouService.printText("\n交易类型:"
                                            + transType, mCallback);

                                    woyouService.printText("\n支付卡号:"
                                            + result.trans_card_num, mCallback);

                                    woyouService.printText("\n日期时间:"
                                            + result.trans_time, mCallback);

                                    woyouService.printText(
                                            "\n应收金额(元):" + trans_amount, mCallback);

                                    woyouService.printText(
                                            "\n实收金额(元)" + result.total_fee, mCallback);

                                    woyouService
                                            .printText(
                                                    "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户",
                                                    mCallback);

                                    woyouService.lineWrap(3, mCallback);
                                    woyouService.printText(Dynamic_type
                                            + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
                                    woyouService.printText("请使用"
                                            + Dynamic_type + "扫码:", mCallback);
                                    woyouService.printText("\n商户名称:"
                                            + result.merchantName, mCallback);
                                    woyouService.printText("\n商户编号:"
                                            + CacheInstance.getInstance()
                                            .getMerchant_num(), mCallback);
                                    woyouService.printText("\n终端编号:"
                                            + CacheInstance.getImieNumber(), mCallback);
                                    woyouService.printText("\n操作员号:"
                                            + CacheInstance.getInstance()
                                            .getCashier_num(), mCallback);
                                    woyouService.printText("\n订单编号:"
                                            + result.trace_num, mCallback);
                                    woyouService.printText("\n交易类型:"
                                            + transType, mCallback);
                                    woyouService.printText("\n支付卡号:"
                                            + result.trans_card_num, mCallback);
                                    woyouService.printText("\n日期时间:"
                                            + result.trans_time, mCallback);
                                    woyouService.printText(
                                            "\n应收金额(元):" + trans_amount, mCallback);
                                    woyouService.printText(
                                            "\n实收金额(元)" + result.total_fee, mCallback);
                                    woyouService.lineWrap(3, mCallback);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 如果机型是N900 执行打印
                            if (CacheInstance.getmodel().equals(
                                    "N900")) {
                                // The N900 success print is a single job holding both the merchant
                                // and cardholder copies. The lock is released only after that
                                // print returns or fails.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An abnormal printer status releases the lock and
                                        // returns, so nothing is printed and the main-thread
                                        // success handling below still runs.
                                        processingLock();
                                        if (printer.getStatus() != PrinterStatus.NORMAL) {
                                            showMessage(
                                                    "打印失败！打印机状态不正常\r\n", 1);
                                            processingUnLock();
                                            return;
                                        }

                                        try {
                                            showMessage("打印中......\r\n", 0);
                                            // 设置行间距
                                            printer.setLineSpace(Integer
                                                    .parseInt("1"));
                                            // content joins both copies with blank lines between
                                            // them and ends with four line feeds, so one 30-second
                                            // print call produces the whole receipt.
                                            String content = "\n"
                                                    + Dynamic_type
                                                    + "支付签购单(商户存根)\n";

                                            content += "商户名称:"
                                                    + result.merchantName;
                                            content += "\n商户编号:"
                                                    + CacheInstance
                                                    .getInstance()
                                                    .getMerchant_num();

                                            content += "\n终端编号:"
                                                    + CacheInstance.getImieNumber();


                                            content += "\n操作员号:"
                                                    + CacheInstance.getInstance()
                                                    .getCashier_num();


                                            content += "\n订单编号:"
                                                    + result.trace_num;


                                            content += "\n交易类型:" + transType;


                                            content += "\n支付卡号:"
                                                    + result.trans_card_num;


                                            content += "\n日期时间:"
                                                    + result.trans_time;


                                            content += "\n应收金额(元):" + trans_amount;


                                            content += "\n实收金额(元)"
                                                    + result.total_fee;


                                            content += "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n";


                                            content += Dynamic_type
                                                    + "支付签购单(持卡人存根) 请妥善保管\n";
                                            content += "请使用"
                                                    + Dynamic_type
                                                    + "扫码:";
                                            content += "\n商户名称:"
                                                    + result.merchantName;
                                            content += "\n商户编号:"
                                                    + CacheInstance
                                                    .getInstance()
                                                    .getMerchant_num();

                                            content += "\n终端编号:"
                                                    + CacheInstance.getImieNumber();


                                            content += "\n操作员号:"
                                                    + CacheInstance.getInstance()
                                                    .getCashier_num();
                                            content += "\n订单编号:"
                                                    + result.trace_num;
                                            content += "\n交易类型:" + transType;
                                            content += "\n支付卡号:"
                                                    + result.trans_card_num;
                                            content += "\n日期时间:"
                                                    + result.trans_time;
                                            content += "\n应收金额(元):" + trans_amount;
                                            content += "\n实收金额(元)"
                                                    + result.total_fee
                                                    + "\n\n\n\n";

                                            PrinterResult rst = printer
                                                    .print(content, 30,
                                                            TimeUnit.SECONDS);
                                            showMessage(
                                                    "打印结果："
                                                            + rst.toString()
                                                            + "\r\n", 3);
                                            processingUnLock();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            processingUnLock();
                                            showMessage("打印字符串异常：" + e, 1);
                                        }
                                    }
                                }).start();
                            }
                            // 振动提示
                            beepManager.playVibrate();
                            // The toast and the isPayResult update run on the main thread right
                            // after the N900 print thread starts, without waiting for it to
                            // finish.
                            BToast.show("支付成功！");

                            isPayResult = true;
                        } else {
                            BToast.show(result.getResult_msg());
                        }
                    }

                    @Override
                    public void onError(Response response, int code,
                                        String msg, Exception e) {
                        // As in the precreate callback, the HTTP error message is shown for 1000
                        // ms. The timer is not stopped here, so the next tick queries again.
                        CustomToast.showToast(QrCodePaymentActivity.this, msg,
                                1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Stops polling before the activity finishes, so no new ticks are scheduled after the user
        // leaves.
        stopTimer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // stopTimer ends future ticks and removeMessages(1) drops ticks already queued, so no
        // queued tick sends a query after destruction. mHttpHelper is cleared only after both
        // steps.
        stopTimer();
        handler.removeMessages(1);
        mHttpHelper = null;

        super.onDestroy();
    }

}
