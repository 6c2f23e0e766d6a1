/*
 * Runs a scan screen that reads a code either through the terminal's own barcode scanner (models
 * N910 and N900) or through the phone camera via CameraManager and CaptureActivityHandler, then
 * acts on the decoded text. Without an amount, the text is broadcast to ScanResult or handed to a
 * follow-up screen chosen by the "state" extra. With an amount, it goes to a payment screen, or in
 * fixed mode it is paid for here through a signed create-and-pay request. That request's outcome
 * drives a 60-second countdown runnable, a five-second status poll from a Timer that posts to
 * newhandler, spoken results and a printed receipt. The flag first, the shared intent and the
 * values copied from the launching Intent are state that these callbacks share, and several exits
 * end with close() followed by ending the process.
 */
package com.zallarix.provider.qrscan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.tool.StringUtils;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.provider.qrscan.decoding.CaptureActivityHandler;
import com.zallarix.provider.qrscan.decoding.InactivityTimer;
import com.zallarix.provider.qrscan.view.ViewfinderView;
import com.zallarix.qrdecode.BarcodeFormat;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.ScannerListener;
import com.solrobex.shoudanbao.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.activity.payafteruse.VerifiCodeSuccess;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.PayResult3;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.mytools.PayOrderUtils;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Initial the camera
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder
        .Callback, View.OnClickListener, ScannerListener {

    private static final String TAG = "MipcaActivityCapture";
    /**
     * Camera-path decode handler. initCamera creates it only after the driver opens, and close()
     * sets it back to null, so getHandler returns null before the camera starts and after every
     * pause.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to decide whether to
     * open the camera at once or to register the callback and wait for the surface.
     */
    private boolean hasSurface;
    /**
     * Created only when fixedOronce is null, so onDestroy checks it for null before shutting it
     * down.
     */
    private InactivityTimer inactivityTimer;
    /**
     * A single player slot shared by the beep from initBeepSound and the scan-success sound from
     * playScanSuccessAudio. The latter releases whatever is stored here and replaces it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume. It is false whenever the ringer is silent or vibrate-only, and
     * then initBeepSound creates no player.
     */
    private boolean playBeep;
    /**
     * Left and right channel volume for both sounds, on the 0.0 to 1.0 scale that
     * MediaPlayer.setVolume uses.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private SurfaceHolder surfaceHolder;
    /**
     * Format list passed to CaptureActivityHandler. onCreate fills it with the codes 1 and 2.
     */
    private BarcodeFormat barcodeFormat;
    private String characterSet;
    private LinearLayout capture_back;
    /**
     * Text shown in the camera-permission dialog. Its MD5 is also the key of the stored "true"
     * flag that pop writes and initCamera reads, so both sides see the same key.
     */
    String popt;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Amount taken from the launching Intent. When it is null the plain layout is used and decoded
     * text is routed by state; otherwise the price layout and the payment routing are used.
     */
    private String total_fee;
    /**
     * Amount from a successful payment result, converted with MoneyUtil.changeF2Y. It is spoken
     * aloud and printed as the receivable amount.
     */
    private String trans_amount;
    /**
     * Order number from the last create-and-pay or query response. getQueryStatusData both sends
     * and signs it, so it has to be set before polling starts.
     */
    private String trace_num;
    /**
     * Payment client label from PayOrderUtils.payClientTransTo. The print thread compares it with
     * fixed strings to choose which logo bitmap to print.
     */
    private String Dynamic_type;
    private String transType;
    /**
     * Never null after onCreate, because a missing extra becomes the empty string. That keeps the
     * string switches in handleDecode and onResponse from throwing.
     */
    private String state;
    private String payOrthawing;
    private String remark;
    /**
     * Reused across branches. Paths that only call setClass keep any extras put by earlier calls,
     * while the broadcast paths replace it with a new Intent.
     */
    private Intent intent = new Intent();
    private OkHttpHelper mHttpHelper;
    private String room_num;
    private TextView textView_title;
    private TextView capture_price;
    private String merchant_num;
    private String terminal_unique_no;
    private String cashier_num;
    private N900Device n900Device;
    /**
     * Fetched from the device in onCreate and onResume, and used only from the print thread in
     * goToPrintQueryN900Data.
     */
    private Printer printer;
    /**
     * Extra key under which every forwarded decoded string is stored, in broadcasts and in started
     * activities alike.
     */
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static ImageView sss;

    /**
     * Built-in scanner. close() stops it and sets it to null, so onResume fetches it again from
     * n900Device.
     */
    private BarcodeScanner scanner;
    private int scan_time = 0;
    /**
     * Looked up in onResume only on the built-in scanner path with fixedOronce set. The countdown
     * runnable and the payment callbacks show, update and hide it.
     */
    private TextView countdown_tv;
    /**
     * When non-null, the built-in scanner scans for a day and scanned codes are paid for on this
     * screen. The value "FIXED" also hides the scan frame.
     */
    private String fixedOronce;
    private static int RESULT_LOAD_IMAGE = 1000;
    private ImageView im_fixed_bg;

    private ImageView scan_border;
    private View scan_line;
    /**
     * Main-thread handler that receives work from the TimerTask and the scanner callback. A
     * message with what 1 polls the order status, 2 shows and pays a scanned code, and 3 restarts
     * scanning.
     */
    private Handler newhandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("拉起扫码摄像头", "newhandler=msg.what=" + msg.what);
            switch (msg.what) {
                case 1:// 查询状态
                    getQueryStatusData();
                    break;
                case 2:
                    // obj holds the code string from onResponse. It is trimmed before it is used
                    // as the payment code.
                    BToast.show(msg.obj.toString());
                    getCreateAndPayData(msg.obj.toString().trim());
                    break;
                case 3: // 恢复扫码功能
                    if (scanner != null) { //开启扫描，时长1天
                        // Restarts the built-in scanner for 24 * 3600 = 86400 seconds, one day.
                        // This message is sent after each payment outcome and when the countdown
                        // times out.
                        scanner.startScan(24 * 3600L, TimeUnit.SECONDS,
                                MipcaActivityCapture.this);
                    }
                    break;
            }
        }
    };
    /**
     * Set to the wall-clock start time in getCreateAndPayData.
     */
    private long waiting_time = 0;//正在支付时，查询状态时的等待时间
    /**
     * Daemon Timer that drives the status polls. It is null whenever no poll is scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The same model check appears again in onResume. The N910 and N900 use the device's
            // own scanner and printer; every other model uses the phone camera through
            // CameraManager.
            if (CacheInstance.getmodel().equals("N910")
                    || CacheInstance.getmodel().equals("N900")) {
                n900Device = N900Device
                        .getInstance(MipcaActivityCapture.this);
                // Connects first when the device link is down, so the scanner and printer are
                // requested from a live connection.
                if (!n900Device.isDeviceAlive()) {
                    n900Device.connectDeviceb();
                }
                scanner = n900Device.getBarcodeScanner();
                printer = n900Device.getPrinter();
                Log.i("拉起扫码摄像头qwer", "相机、 确认 1");
            } else {
                CameraManager.init(getApplication());
                Log.i("拉起扫码摄像头qwer", "相机、 确认 2");
            }

            mHttpHelper = OkHttpHelper.getInstance(this);
            popt = getIntent().getStringExtra("popt");
            total_fee = getIntent().getStringExtra("total_fee");
            remark = getIntent().getStringExtra("remark");
            room_num = getIntent().getStringExtra("room_num");
            state = StringUtils.isEmpty(getIntent().getStringExtra("state")) ? "" :
                    getIntent().getStringExtra("state");     // 扫码用途，如预授权
            payOrthawing = getIntent().getStringExtra("payOrthawing");     //预授权状态
            fixedOronce = getIntent().getStringExtra("fixedOronce");
            Log.i("拉起扫码摄像头", "fixedOronce=" + fixedOronce);
            merchant_num = getIntent().getStringExtra("merchant_num");
            terminal_unique_no = getIntent().getStringExtra("terminal_unique_no");
            cashier_num = getIntent().getStringExtra("cashier_num");
            // With an amount the price layout is used and shows the amount after a yuan sign;
            // without one the plain layout is used. Later lookups such as capture_price exist only
            // in the price layout.
            if (total_fee != null) {
                Log.i("拉起扫码摄像头", "扫码界面设置");
                setContentView(R.layout.activity_capture);
                capture_price = (TextView) findViewById(R.id.capture_price);
                capture_price.setText("￥" + total_fee);
                if (state.equals("AlipayPreAuthorization")) {
                    textView_title = (TextView) findViewById(R.id.textView_title);
                    textView_title.setText("预授权金额");
                }
            } else {
                setContentView(R.layout.activity_capture3);
            }

            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            scan_border = (ImageView) findViewById(R.id.scan_border);
            scan_line = findViewById(R.id.scan_line);
            im_fixed_bg = (ImageView) findViewById(R.id.im_fixed_bg);
            // Only the built-in scanner path changes the frame. FIXED hides all three frame views,
            // and any other value shows the border with an animated scan line.
            if (CacheInstance.getmodel().equals("N910")
                    || CacheInstance.getmodel().equals("N900")) {//N9
                if (fixedOronce != null && fixedOronce.equals("FIXED")) {

                    viewfinderView.setVisibility(View.GONE);
                    scan_border.setVisibility(View.GONE);
                    scan_line.setVisibility(View.GONE);
                } else {
                    viewfinderView.setVisibility(View.GONE);
                    scan_border.setVisibility(View.VISIBLE);
                    scan_line.setVisibility(View.VISIBLE);

                    // Moves the line from 250 px above its place to 250 px below it over 2000 ms.
                    // REVERSE makes it come back the same way, INFINITE repeats this forever, and
                    // the linear interpolator keeps the speed constant.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                            0.0f, -250f, 250f);
                    translateAnimation.setDuration(2000);
                    translateAnimation.setRepeatMode(Animation.REVERSE);
                    translateAnimation.setRepeatCount(Animation.INFINITE);
                    translateAnimation.setInterpolator(new LinearInterpolator());
                    scan_line.startAnimation(translateAnimation);
                }
            }


            capture_back = (LinearLayout) findViewById(R.id.capture_back);
            capture_back.setOnClickListener(this);
            // Reset here; surfaceCreated sets it once the preview surface exists.
            hasSurface = false;
            if (fixedOronce == null) {
                inactivityTimer = new InactivityTimer(this);
            }
            barcodeFormat = new BarcodeFormat();
            barcodeFormat.add(1);
            barcodeFormat.add(2);
            // Can show the permission dialog. When permission is already granted, that dialog's OK
            // button opens the camera directly.
            pop(popt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("dong", "resume");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        if (CacheInstance.getmodel().equals("N910")
                || CacheInstance.getmodel().equals("N900")) {//N9
            // close() sets scanner to null in onPause, so on return the scanner and printer are
            // fetched again, reconnecting first when needed.
            if (scanner == null && n900Device != null) {
                if (!n900Device.isDeviceAlive()) {
                    n900Device.connectDeviceb();
                }
                scanner = n900Device.getBarcodeScanner();
                printer = n900Device.getPrinter();
            }
            if (scanner != null) {
                // Fixed mode keeps the screen on, hides the preview behind a fixed background, and
                // scans in mode 1 for one day. Otherwise the scanner uses mode 0 with a 60-second
                // scan.
                if (fixedOronce != null) {
                    textView_title = (TextView) findViewById(R.id.textView_title);
                    countdown_tv = (TextView) findViewById(R.id.countdown_tv);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
                    textView_title.setTextColor(0xff000000);
                    surfaceView.setVisibility(View.GONE);
                    capture_price.setTextColor(0xff000000);
                    im_fixed_bg.setVisibility(View.VISIBLE);
                    scanner.initScanner(this, surfaceView, 1);
                    scanner.startScan(24 * 3600L, TimeUnit.SECONDS, this);
                } else {
                    scanner.initScanner(this, surfaceView, 0);
                    scanner.startScan(60L, TimeUnit.SECONDS, this);
                }
            }
        } else {
            surfaceHolder = surfaceView.getHolder();
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists.
                // Therefore
                // surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            characterSet = null;
        }

        // Beeps are allowed only in normal ringer mode. initBeepSound then builds the beep player
        // once.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(
                Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Closes the dialog and releases the scanner, camera and device every time the screen leaves
     * the foreground; onResume rebuilds them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
        close();
    }


    /**
     * Each step checks for null before acting, so calling it several times (onPause, onDestroy,
     * the decode paths) only repeats the driver close and the device disconnect.
     */
    private void close() {
        if (handler != null) {
            // Stops the decode handler and drops it so that getHandler returns null afterwards.
            handler.quitSynchronously();
            handler = null;
        }
        if (scanner != null) {
            scanner.stopScan();
            scanner = null;
        }
        // Closes the camera driver whenever CameraManager.get() returns an instance, whatever the
        // brand model is.
        if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            if (CameraManager.get() != null) {
                CameraManager.get().closeDriver();
            }
        } else {
            if (CameraManager.get() != null) {
                CameraManager.get().closeDriver();
            }
        }
        if (n900Device != null) {
            n900Device.disconnectb();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown tick and cancels the timer, so no queued poll or tick runs
        // after destruction; the sound player is released as well.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        close();
        stopTimer();
        newhandler.removeCallbacks(myRunnale);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the permission explanation dialog, with two exceptions. It returns at once when the
     * "true" flag stored under MD5(t) exists and the camera permission is granted, or when the
     * device counts as a POS.
     */
    private void pop(final String t) {
        Log.i("拉起扫码摄像头", "t=" + t);
        if ("true".equals(CacheInstance.getInstance().getStoredData(this,
                SysUtils.MD5(t))) && PermissionTool.checkPermission(this,
                Manifest.permission.CAMERA)) {//代表有相机权限通过
            return;
        }
        if (CacheInstance.getInstance().isPOS()) {
            return;
        }
        LinearLayout dv = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_reqp, null);
        ((TextView) dv.findViewById(R.id.t)).setText(t);
        Button cancel = (Button) dv.findViewById(R.id.cancel);
        Button ok = (Button) dv.findViewById(R.id.ok);
        // Dialog width is 80% of the display width. For a 1080 px wide display that gives
        // (int)(1080 * 0.8) = 864 px, applied both as the view's minimum width and to the window
        // attributes.
        dv.setMinimumWidth((int) (getWindowManager().getDefaultDisplay()
                .getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        dialog.setContentView(dv, layoutParams);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = lp.height;
        dialog.getWindow().setAttributes(lp);
        // Stores the flag before requesting permission. initCamera checks the same key, so it will
        // open the camera after onRequestPermissionsResult reports a grant.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CacheInstance.getInstance().setStoredData(MipcaActivityCapture
                        .this, SysUtils.MD5(t), "true");
                if (!PermissionTool.checkPermission(MipcaActivityCapture
                        .this, Manifest.permission.CAMERA)) {//未获得权限
                    PermissionTool.requestCamara(MipcaActivityCapture.this);
                } else {
                    SurfaceView surfaceView = (SurfaceView) findViewById(R.id
                            .preview_view);
                    surfaceHolder = surfaceView.getHolder();
                    initCamera(surfaceHolder);
                }
            }
        });
        // Cancel only closes the dialog. No flag is stored, so on non-POS devices the dialog
        // appears again on the next launch and initCamera keeps declining to open the camera.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a first-page query (page 1, size 20) for the given order number. When at least one
     * order comes back, it opens ConfirmPaymentOrThawingActivity with the first order's details.
     */
    private void getPreAuthorizationData(String trace_num) {

        String url = HttpPath.httpPath3() + "unipay/AuthOrders?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", merchant_num);
        params.put("page", String.valueOf(1));
        params.put("size", "20");
        params.put("trace_num", trace_num);
        params.put("freezeVersion", "2");
        mHttpHelper.post(url, params,
                new FBSimpleCallBack<PreAuthorizationStateResult>(this) {
                    @Override
                    public void onSuccess(Response response,
                                          PreAuthorizationStateResult result) {
                        // An unsuccessful result, an HTTP error or a network failure leaves the
                        // screen unchanged. Only a successful but empty order list shows a
                        // message.
                        if (result.isSuccess()) {
                            if (result.getOrders() != null
                                    && result.getOrders().size() > 0) {
                                intent.setClass(getApplication(),
                                        ConfirmPaymentOrThawingActivity.class);
                                intent.putExtra("trace_num", result.getOrders().get(0)
                                        .getTrace_num());
                                intent.putExtra("total_fee", result.getOrders().get(0)
                                        .getTotal_fee() + "");
                                // The refundable amount is total minus refunded, formatted to two
                                // decimals. For example, a total of 100.5 and a refund of 20 give
                                // "80.50".
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                intent.putExtra("refundable_amount",
                                        String.valueOf(decimalFormat.format(result
                                                .getOrders().get(0).getTotal_fee() -
                                                result.getOrders().get(0)
                                                        .getRefund_fee())));//可退金额
                                intent.putExtra("merchant_num", merchant_num);
                                intent.putExtra("dynamic_type", result.getOrders().get
                                        (0).getDynamic_type() + "");
                                intent.putExtra("pre_authorization_state",
                                        payOrthawing);
                                if (result.getOrders().get(0).getPos_freeze_txt() !=
                                        null) {
                                    intent.putExtra("pos_freeze_txt", result
                                            .getOrders().get(0).getPos_freeze_txt());
                                }
                                startActivity(intent);
                            } else {
                                BToast.show("未查找到该订单！");
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int code, String
                            msg, Exception e) {

                    }

                    @Override
                    public void onFail(Request request, IOException e) {

                    }

                    @Override
                    public void onRequestBefore(Request request) {

                    }
                });
    }


    /**
     * Signs and posts a status query for trace_num. Timer message 1 calls it every five seconds
     * while a payment is pending.
     */
    private void getQueryStatusData() {
        String key;
        String singer;
        // The signed string lists the same parameters as the map below, in alphabetical order of
        // name, and then appends the merchant key. Changing any parameter means changing both
        // places.
        key = "macModel=" + CacheInstance.getmodel() +
                "&merchantNum=" + CacheInstance.getInstance()
                .getMerchant_num() +
                "&orderNum=" + trace_num +
                "&service=unipay" +
                ".acquire.query" +
                "&terminalUniqueNo=" +
                CacheInstance.getInstance().getTerminal_unique_no(this) +
                "&version=3.0&key=" +
                CacheInstance.getInstance().getMerchant_key();
        // The MD5 of that string is sent as the sign parameter. The merchant key is part of the
        // hash but not of the map.
        singer = SysUtils.MD5(key);
        String url = HttpPath.httpPath3() + "unipay/";

        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.acquire.query");
        params.put("version", "3.0");
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("orderNum", trace_num);
        params.put("sign", singer);
        params.put("terminalUniqueNo", CacheInstance.getInstance()
                .getTerminal_unique_no(this));
        params.put("macModel", CacheInstance.getmodel());

        mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult3>(this) {
            @Override
            public void onSuccess(Response response, final PayResult3 result) {
                // Cancels polling and the countdown first, so no further query or timeout follows.
                // It then keeps the order number and amount, announces the result, restarts
                // scanning and prints.
                if (result != null && result.isSuccess()) {//支付成功
                    stopTimer();
                    newhandler.removeCallbacks(myRunnale);
                    ShutHintDialog();
                    trace_num = result.getOrderNum();
                    trans_amount = MoneyUtil.changeF2Y(result.getTotalFee());
                    BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture.this)
                            .speak("收款" + trans_amount + "元成功");
                    countdown_tv.setVisibility(View.GONE);
                    newhandler.sendEmptyMessage(3);
                    Dynamic_type = PayOrderUtils.payClientTransTo(result.getPayClient());
                    transType = PayOrderUtils.orderTypeTransTo(result.getOrderType
                            ());
                    goToPrintQueryN900Data(result);
                } else if (result != null && result.getResult_code().equals("FAIL")) {
                    //支付失败
                    stopTimer();
                    ShutHintDialog();
                    BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                            .this).speak("收款失败");
                    newhandler.removeCallbacks(myRunnale);
                    newhandler.sendEmptyMessage(3);
                }
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).stop();
            }

            @Override
            public void onError(Response response, int code, String msg,
                                Exception e) {
                // On an HTTP error or a network failure, the method announces a failure, drops the
                // countdown tick and restarts scanning.
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).speak("收款失败");
                newhandler.removeCallbacks(myRunnale);
                newhandler.sendEmptyMessage(3);
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).stop();
            }

            @Override
            public void onFail(Request request, IOException e) {
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).speak("收款失败");
                newhandler.removeCallbacks(myRunnale);
                newhandler.sendEmptyMessage(3);
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).stop();
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * Submits the scanned payment code for the amount in total_fee. The countdown starts at once,
     * before the request returns.
     */
    private void getCreateAndPayData(String pay_code) {
        StartHintDialog("正在发起支付，请稍候。。。");
        waiting_time = System.currentTimeMillis();
        // time is reset to 60 and the runnable is posted immediately, so its first run shows 59s.
        // When time reaches 0 it announces a timeout and restarts scanning, about 59 seconds after
        // this point.
        time = 60;
        newhandler.post(myRunnale);
        String singer;
        // Same signing scheme as the status query: parameters in alphabetical order of name, then
        // the merchant key, all hashed with MD5. Every parameter here has to match the map sent
        // below.
        String singer_str = "cashierNum=" + CacheInstance
                .getInstance().getCashier_num() +
                "&clientType=" + CacheInstance
                .getInstance().getClient_type() +
                "&dynamicId=" + pay_code +
                "&inputFee=" + total_fee +
                "&macModel=" + CacheInstance.getmodel() +
                "&merchantNum=" + CacheInstance
                .getInstance().getMerchant_num() +
                "&remark=" + remark +
                "&service=" + "unipay.acquire" +
                ".createandpay" +
                "&terminalUniqueNo=" + CacheInstance
                .getInstance().getTerminal_unique_no(this) +
                "&version=3.0&key=" + CacheInstance
                .getInstance().getMerchant_key();
        singer = SysUtils.MD5(singer_str);
        String url = HttpPath.httpPath3() + "unipay/";

        Map<String, String> params = new HashMap<>();
        params.put("cashierNum", CacheInstance.getInstance().getCashier_num
                ());
        params.put("clientType", CacheInstance.getInstance().getClient_type
                ());
        params.put("dynamicId", pay_code);
        params.put("inputFee", total_fee);
        params.put("macModel", CacheInstance.getmodel());
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num
                ());
        params.put("remark", remark);
        params.put("service", "unipay.acquire.createandpay");
        params.put("terminalUniqueNo", CacheInstance.getInstance()
                .getTerminal_unique_no(this));
        params.put("version", "3.0");
        params.put("sign", singer);

        mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult3>(this) {
            @Override
            public void onSuccess(Response response, final PayResult3 result) {
                // Result codes are checked in this order: UNKNOWN counts as a failure, PAYING or
                // DOING starts polling, then isSuccess is checked, and anything else is a failure.
                if (result.getResult_code() != null && result.getResult_code()
                        .equals("UNKNOWN")) {
                    ShutHintDialog();
                    BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                            .this).speak("收款失败");
                    newhandler.removeCallbacks(myRunnale);
                    countdown_tv.setVisibility(View.GONE);
                    newhandler.sendEmptyMessage(3);
                } else if ((result.getResult_code() != null && result.getResult_code()
                        .equals("PAYING")) || "DOING".equals(result.getResult_code())) {//正在支付

                    // Keeps the order number for the polls. If no poll reports success or FAIL
                    // before the countdown ends, the timeout branch stops the timer.
                    trace_num = result.getOrderNum();
                    startTimer();
                } else if (result.isSuccess()) {//支付成功
                    ShutHintDialog();
                    trans_amount = MoneyUtil.changeF2Y(result.getTotalFee());
                    trace_num = result.getOrderNum();
                    BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                            .this).speak("收款" + trans_amount + "元成功");
                    newhandler.removeCallbacks(myRunnale);
                    countdown_tv.setVisibility(View.GONE);
                    newhandler.sendEmptyMessage(3);
                    Dynamic_type = PayOrderUtils.payClientTransTo(result
                            .getPayClient());
                    transType = PayOrderUtils.orderTypeTransTo(result
                            .getOrderType());
                    // Printing runs on its own thread, so stopTimer runs right after the print
                    // starts rather than after it finishes.
                    goToPrintQueryN900Data(result);
                    stopTimer();
                } else {//支付失败
                    ShutHintDialog();
                    BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                            .this).speak("收款失败");
                    newhandler.removeCallbacks(myRunnale);
                    countdown_tv.setVisibility(View.GONE);
                    newhandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onError(Response response, int code,
                                String msg, Exception e) {
                ShutHintDialog();
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).speak("收款失败");
                newhandler.removeCallbacks(myRunnale);
                countdown_tv.setVisibility(View.GONE);
                newhandler.sendEmptyMessage(3);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).speak("收款失败");
                newhandler.removeCallbacks(myRunnale);
                countdown_tv.setVisibility(View.GONE);
                newhandler.sendEmptyMessage(3);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * Handler scan result
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(String rawResult) {//使用处理程序调用回调来传递扫描结果
        // first is shared with onResponse. After one accepted decode both ignore all later
        // results, because nothing sets it back to true.
        if (!first) {
            return;
        }
        first = false;
        playScanSuccessAudio();//播放扫描声
        Log.i("拉起扫码摄像头", "handleDecode=" + rawResult.trim());
        // Trims the text and removes every carriage return and newline; for example "abc\r\n"
        // becomes "abc".
        String codedContent = rawResult.trim().replaceAll("\r|\n*", "");
        // Without an amount, state picks the target. The IdentifyQRCode and ScanCouponVerify
        // broadcasts only finish the activity; the other cases end the process after starting a
        // screen or broadcasting.
        if (total_fee == null) {
            switch (state) {
                case "IdentifyQRCode":
                    //判断二维码
                    intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                    intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                    intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                    intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                    intent.setPackage(MipcaActivityCapture.this.getApplication
                            ().getPackageName());
                    sendBroadcast(intent);//发布广播
                    finish();
                    break;
                case "AlipayLease":
                    intent.setClass(MipcaActivityCapture.this, LeaseOrderDetailsActivity.class);
                    intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                    startActivity(intent);
                    // Releases the scanner, camera and device before the process is ended.
                    close();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                case "ScanCouponVerify":
                    intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                    intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                    intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                    intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                    intent.setPackage(MipcaActivityCapture.this.getApplication
                            ().getPackageName());
                    sendBroadcast(intent);//发布广播
                    finish();
                    break;
                case "red_packet_hexiao"://红包核销
                    intent.setClass(MipcaActivityCapture.this, VerifiCodeSuccess.class);
                    intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                    intent.putExtra("merchant_num", merchant_num);
                    intent.putExtra("type", "red_packet");
                    startActivity(intent);
                    close();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                default:
                    intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                    intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                    intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                    intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                    intent.setPackage(MipcaActivityCapture.this.getApplication
                            ().getPackageName());
                    sendBroadcast(intent);//发布广播
                    close();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
            }
        } else if (total_fee != null) {
            // With an amount, fixed mode only shows the text. Pre-authorization goes to
            // PreauthorizationEndActivity with the amount and room number, and any other state
            // goes to SweepQrCodeEndActivity. All three branches then close and end the process.
            if (fixedOronce != null) {
                BToast.show(codedContent);
            } else if (state.equals("AlipayPreAuthorization")) {//支付宝预授权
                intent.setClass(MipcaActivityCapture.this,
                        PreauthorizationEndActivity.class);
                intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                intent.putExtra("total_fee", total_fee);
                intent.putExtra("room_num", room_num);
                startActivity(intent);
            } else {
                intent.setClass(MipcaActivityCapture.this, SweepQrCodeEndActivity.class);
                intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                intent.putExtra("total_fee", total_fee);
                startActivity(intent);
            }
            close();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }


    /**
     * Opens the camera only on a POS device, or when the dialog flag for popt is stored and the
     * permission is granted; otherwise it does nothing.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        String permission = CacheInstance.getInstance().getStoredData(MipcaActivityCapture
                .this, SysUtils.MD5(popt));
        if (CacheInstance.getInstance().isPOS() || "true".equals(permission) && PermissionTool
                .checkPermission(this, Manifest.permission.CAMERA)) {
            try {
                CameraManager.get().openDriver(surfaceHolder);
                Log.i("拉起扫码摄像头", "barcodeFormat=" + JSON.toJSONString
                        (barcodeFormat));
                // Created only after openDriver returns without throwing, so a failed open is just
                // printed and leaves handler null.
                handler = new CaptureActivityHandler(MipcaActivityCapture.this,
                        barcodeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Prevents a repeated surfaceCreated from opening the driver twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers the callback and waits, instead of opening
        // the camera on a surface that is gone.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null until initCamera creates the handler, and null again after close().
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Prepares R.raw.beep only when beeps are allowed and no player exists yet, so repeated
     * resumes reuse the same player.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The volume on STREAM_SYSTEM is not adjustable, and users found it
            // too loud,
            // so we now play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The packaged resource is read through its descriptor's offset and length, and the
            // descriptor is closed once setDataSource has taken it.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a read failure the player is dropped, so playBeepSoundAndVibrate skips the
                // sound.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Releases any current player and replaces it with a new one for R.raw.scan_success_audio,
     * which it starts whatever playBeep says. From then on, playBeepSoundAndVibrate would replay
     * this sound rather than the beep.
     */
    private void playScanSuccessAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(beepListener);

        AssetFileDescriptor file = getResources().openRawResourceFd(
                R.raw.scan_success_audio);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final OnCompletionListener beepListener = new OnCompletionListener
            () {
        // Rewinds on completion, so the next start plays from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Plays whatever mediaPlayer holds when beeps are allowed, and vibrates for VIBRATE_DURATION,
     * 200 ms.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Volume keys are consumed to zoom the camera instead of changing the volume, and the focus
     * and camera keys are swallowed. Every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (CameraManager.get() != null) {
                    CameraManager.get().zoomOut();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (CameraManager.get() != null) {
                    CameraManager.get().zoomIn();
                }
                return true;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * One progress dialog shared by the payment flow; StartHintDialog creates it and
     * ShutHintDialog hides it.
     */
    HintDialog hintDialog = null;

    /**
     * Creates the dialog on first use, and afterwards only updates its title and shows it again.
     */
    private void StartHintDialog(String s) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(s).show();
        } else {
            hintDialog.setTitle(s).show();
        }
    }

    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Seconds left in the payment countdown. getCreateAndPayData sets it to 60 and myRunnale
     * decrements it.
     */
    private int time = 60;
    /**
     * Runs one tick per second on newhandler and decrements before testing, so starting from 60
     * the label reads 59s down to 1s. The tick that reaches 0 speaks a timeout, hides the label,
     * restarts scanning and stops polling instead of posting again.
     */
    private Runnable myRunnale = new Runnable() {
        public void run() {
            time--;
            countdown_tv.setVisibility(View.VISIBLE);
            if (time > 0) {
                newhandler.postDelayed(myRunnale, 1000);
                countdown_tv.setText(time + "s");
            } else {
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).speak("收款超时");
                ShutHintDialog();
                countdown_tv.setVisibility(View.GONE);
                newhandler.sendEmptyMessage(3);
                stopTimer();
                BaiDuSpeechSynthesizer.getinstance(MipcaActivityCapture
                        .this).stop();
            }
        }
    };

    boolean first = true;

    /**
     * Built-in scanner callback, with the decoded text in strings[0]. Fixed mode passes the text
     * to newhandler as message 2 so that payment starts on the main thread; otherwise it is routed
     * to the same targets as handleDecode.
     */
    @Override
    public void onResponse(String[] strings) {
        // Once handleDecode has cleared first, every later result returns here.
        if (!first) {
            first = false;
            return;
        }
        playScanSuccessAudio();//播放扫描声
        if (fixedOronce != null) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = strings[0];
            Log.i("拉起扫码摄像头", "扫码结果1=" + strings[0]);
            newhandler.sendMessage(msg);
        } else {
            Log.i("拉起扫码摄像头", "扫码结果2=" + strings[0]);
            // An empty result only shows a toast and leaves the activity open.
            if (strings[0].equals("")) {
                BToast.show("Scan failed!");
            } else {
                String codedContent = strings[0].replaceAll("\r|\n*", "");
                if (total_fee == null) {
                    switch (state) {
                        case "AlipayLease":
                            intent.setClass(MipcaActivityCapture.this, LeaseOrderDetailsActivity.class);
                            intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                            startActivity(intent);
                            close();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            break;
                        case "IdentifyQRCode":
                            //判断二维码
                            intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                            intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                            intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                            intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                            intent.setPackage(MipcaActivityCapture.this.getApplication
                                    ().getPackageName());
                            sendBroadcast(intent);//发布广播
                            finish();
                            break;
                        case "ScanCouponVerify":
                            intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                            intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                            intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                            intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                            intent.setPackage(MipcaActivityCapture.this.getApplication
                                    ().getPackageName());
                            sendBroadcast(intent);//发布广播
                            finish();
                            break;
                        default:
                            intent = new Intent("sdb.scan.result.MYBROADCAST");//广播接收者的action
                            intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                            intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                            intent.setClass(MipcaActivityCapture.this, ScanResult.class);
                            intent.setPackage(MipcaActivityCapture.this.getApplication
                                    ().getPackageName());
                            sendBroadcast(intent);//发布广播
                            close();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                    }
                } else if (total_fee != null) {
                    if (state.equals("AlipayPreAuthorization")) {//支付宝预授权
                        intent.setClass(MipcaActivityCapture.this,
                                PreauthorizationEndActivity.class);
                        intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                        intent.putExtra("total_fee", total_fee);
                        intent.putExtra("room_num", room_num);
                        startActivity(intent);
                    } else {
                        intent.setClass(MipcaActivityCapture.this, SweepQrCodeEndActivity.class);
                        intent.putExtra(DECODED_CONTENT_KEY, codedContent);
                        intent.putExtra("total_fee", total_fee);
                        startActivity(intent);
                    }
                }
                // Every non-empty result outside fixed mode reaches this point, including the
                // broadcast cases that already called finish(). The process therefore ends after
                // any broadcast or started screen.
                close();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * Posts message 1 at once and then every 5000 ms from a daemon thread, and newhandler turns
     * each message into a getQueryStatusData call on the main thread. A TimerTask can be scheduled
     * only once, so stopTimer has to clear both fields before the next call.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    newhandler.sendMessage(msg);
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 5000);
        }
    }

    /**
     * Cancels both objects and sets them to null, so the next startTimer builds fresh ones.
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
     * Prints the receipt on a new thread, keeping the blocking printer calls, each with a
     * 60-second limit, off the main thread.
     */
    private void goToPrintQueryN900Data(final PayResult3 payResult3) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops with a message unless the printer reports NORMAL.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    // Receipt body: store name, order type, payment client, transaction time,
                    // order number and both amounts. The received amount is converted from the
                    // result's total fee with MoneyUtil.changeF2Y.
                    String printStr = "门店名称:" + CacheInstance.getInstance()
                            .getMerchant_name() +
                            "\n" +
                            "订单类型:" + transType + "\n"
                            +
                            "支付方式:" + Dynamic_type + "\n"
                            +
                            "交易时间:" + payResult3.getTransTime() + "\n" +
                            "============================="
                            + "\n" +
                            "订单号:" + payResult3.getOrderNum() + "\n" +
                            "-----------------------------" + "\n" +
                            "应收金额(元):" + trans_amount + "\n" +
                            "实收金额(元):" + MoneyUtil.changeF2Y(payResult3.getTotalFee()) + "\n" +
                            "=============================";
                    String tail = "=============================\n" +
                            "收银员:" + CacheInstance.getInstance()
                            .getCashier_num() +
                            "\n" +
                            "门店编号:" + CacheInstance.getInstance()
                            .getMerchant_num() +
                            "\n" +
                            "打印时间:" + DateFormat.getFakeStringDate() + "\n";
                    // Print order: init, a header script encoded as GBK, a logo chosen by
                    // Dynamic_type, the 24-pixel font, the body, an optional QR code, the tail,
                    // then a two-line paper feed.
                    printer.init();
                    // An unsupported encoding or any printer error thrown here is caught below and
                    // shown through showMessage.
                    printer.printByScript(PrintContext.defaultContext(),
                            ("!hz l\n" +//中文字体大小
                                    " !asc l\n" + //设置英文字体大小,大体为 l h
                                    "!yspace 10\n" + //设置空10
                                    "*text l      支付签购单\n")
                                    .getBytes("GBK"), 60L, TimeUnit.SECONDS);
                    if ("微信".equals(Dynamic_type)) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(MipcaActivityCapture
                                .this.getResources(), R.drawable.print_wei);
                        printer.print(160, mBitmap, 60L, TimeUnit.SECONDS);
                    } else if ("支付宝".equals(Dynamic_type)) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(MipcaActivityCapture
                                .this.getResources(), R
                                .drawable.print_zhi);
                        printer.print(160, mBitmap, 60L, TimeUnit.SECONDS);
                    }

                    printer.setWordStock(WordStockType.PIX_24);//PIX_16, PIX_24

                    printer.print(printStr, 60L, TimeUnit.SECONDS);
                    // The order number is printed as a QR code only while the stored
                    // print_qrcode_options value is empty.
                    if (CacheInstance.getInstance().getStoredData(MipcaActivityCapture
                            .this, "print_qrcode_options").isEmpty()) {
                        Bitmap mbmp = BarCodeGenerateUtils.generateQRCode(payResult3
                                .getOrderNum());
                        printer.print(60, mbmp, 60L, TimeUnit.SECONDS);
                    }
                    printer.print(tail, 60L, TimeUnit.SECONDS);

                    printer.paperThrow(ThrowType.BY_LINE, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();
    }

    /**
     * Back, including the capture_back button through onClick, ends the whole process instead of
     * returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Called after PermissionTool.requestCamara. Only the first result is checked, and initCamera
     * still requires the stored dialog flag before it opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        //申请相机权限后初始化相机
        if (grantResults.length > 0 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id
                    .preview_view);
            surfaceHolder = surfaceView.getHolder();
            initCamera(surfaceHolder);
        } else {
            Toast.makeText(MipcaActivityCapture.this, "  未获得相机权限", Toast
                    .LENGTH_SHORT).show();
        }

    }

    /**
     * ScannerListener completion callback; nothing is done here, and scan results arrive through
     * onResponse.
     */
    @Override
    public void onFinish() {

    }
}
