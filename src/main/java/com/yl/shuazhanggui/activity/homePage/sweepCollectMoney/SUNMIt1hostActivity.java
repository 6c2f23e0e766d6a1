/*
 * Drives a checkout screen for an amount passed in as the total_fee extra, with two ways to
 * collect it. In the first, a customer's payment code is typed or scanned and handed to
 * SweepQrCodeEndActivity. In the second, the screen shows a merchant QR code: onCreate picks
 * dynamic_type from the CacheInstance alipay/weixin flags, getCreateAndEarnData requests a
 * precreated order, and startTimer begins a five-second poll in which myhandler runs
 * getQueryStatusData against the stored trace_num. On the t1host brand model the QR bitmap is also
 * saved as a JPEG and sent with a title and amount to the customer display through DSKernel, and a
 * successful poll prints two receipt copies before CollectMoneyQrCodeEndActivity opens. The single
 * intent field is reused for the printer service binding and for every screen change.
 */
package com.yl.shuazhanggui.activity.homePage.sweepCollectMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.EarnResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.sunmi.ds.data.DataModel;
import com.yl.shuazhanggui.sunmi.ds.data.UPacketFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

/*
 *SUNMI-t1收银设备
 */
public class SUNMIt1hostActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back, confirm;
    private EditText get_qr_code;
    private TextView amount;
    private ImageView not_open, scan, show;
    private String dynamic_type = "";          //动态码类型
    /**
     * total_fee comes from the launching intent and is sent unchanged in requests and extras;
     * payment_code holds the last trimmed code entered.
     */
    private String total_fee, payment_code;
    private OkHttpHelper mHttpHelper;
    /**
     * Set by a successful precreate and read by every status poll; until then each poll sends an
     * empty trace_num.
     */
    private String trace_num;

    private String dynamicType;               //交易类型两个,支付宝就是"支付宝",微信就是"微信"
    private String transType;                 //S1条码支付,S4扫描支付
    /**
     * Filled by a successful poll from cents, e.g. "1250" becomes "12.5".
     */
    private String trans_amount;              //应收金额

    /**
     * Both are created lazily by startTimer and nulled by stopTimer, so a later startTimer builds
     * fresh ones.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * One Intent is shared by the printer service start/bind in onCreate and by each startActivity
     * call; setClass and putExtra overwrite values on this same object.
     */
    private Intent intent = new Intent();

    /**
     * dsPacket holds the open-app packet built in cleanDSD; mDSKernel is assigned only in initSDK,
     * which runs only on the t1host model.
     */
    DataPacket dsPacket;
    DSKernel mDSKernel;
    /**
     * Task id returned by sendFile; showImg passes it to sendCMD with the QRCODE command.
     */
    long taskId_sendImgText;


    // 客显连接状态管理
    IConnectionCallback mConnCallback = new IConnectionCallback() {
        @Override
        public void onConnected(final IConnectionCallback.ConnState connState) {
            SUNMIt1hostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (connState) {
                        case AIDL_CONN:
                            break;
                        case VICE_SERVICE_CONN:
                            break;
                        case VICE_APP_CONN:
                            break;
                    }
                }
            });
        }

        @Override
        public void onDisConnect() {

        }
    };

    /**
     * Callback for sendFile: on success it follows up with showImg, which is called directly on
     * the callback's thread, not inside the empty UI runnable; failures and progress only post
     * empty runnables.
     */
    private ISendCallback callback = new ISendCallback() {
        @Override
        public void onSendSuccess(long l) {
            SUNMIt1hostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            showImg();
        }

        @Override
        public void onSendFail(int i, String s) {
            SUNMIt1hostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onSendProcess(final long l, final long l1) {
            SUNMIt1hostActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    //发送二维码
    private void showImg() {
        // Builds a QRCODE command with empty data and sends it to the display app package, tagged
        // with taskId_sendImgText from the last sendFile.
        String data = UPacketFactory.createJson(
                DataModel.QRCODE, "");

        // 发送二维码
        mDSKernel.sendCMD(DSKernel.getDSDPackageName(),data,taskId_sendImgText,null);
    }


    /**
     * Order matters: total_fee is read before initView so the amount label can show it, and
     * initSDK runs before any precreate success can reach sendQrCodeAndText, which uses mDSKernel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunmi_t1host_activity);

        mHttpHelper = OkHttpHelper.getInstance();

        total_fee = getIntent().getStringExtra("total_fee");

        initView();//控件

        // The printer service is started and bound only on this model; goToPrintQueryV1Data is
        // called only under the same check.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")){
            initSDK();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }

        //动态码
        if (CacheInstance.getInstance().getAlipay() == 1 && CacheInstance.getInstance().getWeixin()==1) {
            // Both flags set, or alipay alone, choose "2"; weixin alone chooses "1". Each of these
            // branches fetches a code and starts polling.
            dynamic_type = "2";
            getCreateAndEarnData();
            startTimer();
        } else if (CacheInstance.getInstance().getAlipay() == 1 && CacheInstance.getInstance().getWeixin() == 0) {
            dynamic_type = "2";
            getCreateAndEarnData();
            startTimer();
        } else if (CacheInstance.getInstance().getAlipay() == 0 && CacheInstance.getInstance().getWeixin() == 1) {
            dynamic_type = "1";
            getCreateAndEarnData();
            startTimer();
        } else {
            // Neither flag set: there is no request and no polling. The view shows not_open with
            // the paytreasure images, and later touches only swap between the PayTreasure and
            // WeChat images.
            dynamic_type = "PayTreasure";
            not_open.setImageResource(R.drawable.not_open);
            scan.setImageResource(R.drawable.scan_paytreasure);
            show.setImageResource(R.drawable.show_paytreasure);
        }

    }

    private void initSDK() {
        // Creates the kernel, initializes it with this activity and mConnCallback, then registers
        // the same callback a second time.
        mDSKernel = DSKernel.newInstance();
        mDSKernel.init(this, mConnCallback);
        mDSKernel.addConnCallback(mConnCallback);
    }



    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        amount = findViewById(R.id.amount);
        // The label is ￥ followed by total_fee exactly as passed, e.g. "12.50" shows ￥12.50.
        amount.setText("￥" + total_fee);

        get_qr_code = findViewById(R.id.get_qr_code);
        get_qr_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Called for IME actions, where event is null, and for hardware Enter; it returns true
            // only for an Enter key event, so IME actions are reported as unhandled.
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The key-up that follows a consumed Enter key-down is consumed without acting.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                payment_code = get_qr_code.getText().toString().trim();
                if (payment_code.isEmpty()) {
                    BToast.show("收款码不能为空!");
                    // An empty code only shows a toast, and the screen stays open.
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                intent.setClass(SUNMIt1hostActivity.this, SweepQrCodeEndActivity.class);
                intent.putExtra("codedContent", payment_code);
                intent.putExtra("total_fee", total_fee);
                startActivity(intent);
                // After the result screen starts, onBackPressed leaves this screen.
                onBackPressed();
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        not_open = findViewById(R.id.not_open);
        // Touching the code image switches the payment type; returning false leaves the touch
        // unconsumed.
        not_open.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN acts, so one tap causes one switch, not one per move or up
                // event.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getImageViewOnTouch();
                }
                return false;
            }
        });

        scan = findViewById(R.id.scan);
        show = findViewById(R.id.show);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.confirm:
                // Same path as the Enter key: an empty code shows a toast; otherwise the trimmed
                // code and total_fee go to SweepQrCodeEndActivity.
                payment_code = get_qr_code.getText().toString().trim();
                if (payment_code.isEmpty()) {
                    BToast.show("收款码不能为空!");
                } else {
                    intent.setClass(this, SweepQrCodeEndActivity.class);
                    intent.putExtra("codedContent", payment_code);
                    intent.putExtra("total_fee", total_fee);
                    startActivity(intent);
                    onBackPressed();
                }

                break;
        }

    }

    private void getImageViewOnTouch() {
        // From "2", it moves to "1" and refetches only if weixin is enabled; otherwise it keeps
        // "2" and shows the wechat not-open images. "1" mirrors this toward "2". "WeChat" and
        // "PayTreasure" swap with each other and change images only, with no request. The running
        // poll keeps its trace_num until a new precreate succeeds and replaces it.
        switch (dynamic_type) {
            case "2":
                if (CacheInstance.getInstance().getWeixin() == 1) {
                    dynamic_type = "1";
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_wechat);
                    show.setImageResource(R.drawable.show_wechat);
                }
                break;
            case "1":
                if (CacheInstance.getInstance().getAlipay() == 1) {
                    dynamic_type = "2";
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_paytreasure);
                    show.setImageResource(R.drawable.show_paytreasure);
                }
                break;
            case "WeChat":
                if (dynamic_type.equals("WeChat")) {
                    dynamic_type = "PayTreasure";
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_paytreasure);
                    show.setImageResource(R.drawable.show_paytreasure);
                }
                break;
            case "PayTreasure":
                if (dynamic_type.equals("PayTreasure")) {
                    dynamic_type = "WeChat";
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_wechat);
                    show.setImageResource(R.drawable.show_wechat);
                }
                break;
        }
    }

    private void getCreateAndEarnData() {
        // Posts a precreate for total_fee and the current dynamic_type. On success it stores
        // trace_num for polling, renders the returned qr_code at size 100 into not_open and sets
        // the scan/show images for the type.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> mHttpMap = new HashMap<>();         //参数请求对象
        mHttpMap.put("service", "unipay.acquire.precreate");
        mHttpMap.put("total_fee", total_fee);                   //金额
        mHttpMap.put("check_code", "");                         //验证码
        mHttpMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());  //商户号
        mHttpMap.put("cashier_num",CacheInstance.getInstance().getCashier_num());    //操作员号
        mHttpMap.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));   //终端号
        mHttpMap.put("macModel", CacheInstance.getmodel());            //设备型号
        mHttpMap.put("client_type", CacheInstance.getInstance().getClient_type());  //客户端类型
        mHttpMap.put("dynamic_type", dynamic_type);  //动态码类型,1-微信,2-支付宝
        mHttpHelper.post(url, mHttpMap, new FBSimpleCallBack<EarnResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, EarnResult result) {
                // A failed result only shows result_msg in a toast; trace_num and the images keep
                // their previous values.
                if (result.isSuccess()) {
                    trace_num = result.getTrace_num();

                    Bitmap bitmap = null;
                    try {
                        // encodeQR returns null for null or rejected contents, which clears
                        // not_open and skips the file write below.
                        bitmap = encodeQR(result.getQr_code(), 100);
                        not_open.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // bitmap 保存图片到指定文件夹并判断是否发送图片到副屏
                    if (CacheInstance.getBrandModel().equals("SUNMI-t1host")){
                        // Files go to the app's external pictures directory, named with the
                        // yyyyMMddHHmmss time, then dynamic_type, then .jpg, so two fetches of the
                        // same type within one second write the same file.
                        String sdCard = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

                        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                                .format(new Date());
                        // 文件名

                        String path = "/"+time + dynamic_type + ".jpg";

                        File file = new File(sdCard, path);

                        try {

                            // With a null bitmap no file is written, so sendQrCodeAndText later
                            // finds no file and shows a toast instead of sending.
                            if (bitmap != null) {
                                BufferedOutputStream bos =
                                        new BufferedOutputStream(new FileOutputStream(file));
                                try {
                                    // 压缩文件并保存
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                } finally {
                                    // Closing in finally releases the stream even when compress or
                                    // flush throws.
                                    bos.close();
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only types "1" and "2" send to the display, titled with the payment name
                        // and ￥ plus the server's total_fee.
                        if (dynamic_type.equals("2")) {
                            scan.setImageResource(R.drawable.scan_paytreasure);
                            show.setImageResource(R.drawable.show_paytreasure);
                            sendQrCodeAndText("支付宝付款", "￥"+result.getTotal_fee(), file.getPath());
                        } else if (dynamic_type.equals("1")) {
                            scan.setImageResource(R.drawable.scan_wechat);
                            show.setImageResource(R.drawable.show_wechat);
                            sendQrCodeAndText("微信付款", "￥"+result.getTotal_fee(), file.getPath());
                        }

                    } else {
                        if (dynamic_type.equals("2")) {
                            scan.setImageResource(R.drawable.scan_paytreasure);
                            show.setImageResource(R.drawable.show_paytreasure);
                        } else if (dynamic_type.equals("1")) {
                            scan.setImageResource(R.drawable.scan_wechat);
                            show.setImageResource(R.drawable.show_wechat);
                        }
                    }

                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(SUNMIt1hostActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 发送二维码
     * @param title
     * @param content
     * @param filePath
     */
    private void sendQrCodeAndText(String title, String content, String filePath) {
        // Checks that the saved JPEG exists, then sends it to the display app with a JSON body of
        // title and content; the returned id is kept for showImg, which callback triggers after
        // the file send succeeds.
        File file = new File(filePath);
        if (!file.exists()) {
            BToast.show("文件不存在");
            return;
        }
        try {
            final JSONObject reqJson = new JSONObject();
            reqJson.put("title", title);
            reqJson.put("content", content);
            taskId_sendImgText = mDSKernel.sendFile(DSKernel.getDSDPackageName(),
                    reqJson.toString(), filePath, callback);
        } catch (JSONException e) {
            // On a JSON error the trace is printed and no file is sent.
            e.printStackTrace();
        }
    }

    private void getQueryStatusData() {
        // Runs from myhandler every five seconds while the timer is active.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> mHttpMap = new HashMap<>();         //参数请求对象
        mHttpMap.put("service", "unipay.acquire.query"); //服务名称
        mHttpMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());       //商户号
        if (trace_num != null) {
            mHttpMap.put("trace_num", trace_num);         //交易订单号
        } else {
            mHttpMap.put("trace_num", "");
        }
        mHttpMap.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));   //终端号
        mHttpMap.put("macModel", CacheInstance.getmodel());            //设备型号
        mHttpHelper.post(url, mHttpMap, new FBSimpleCallBack<PayResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, PayResult result) {
                // Only a non-null successful result acts; anything else leaves the timer polling.
                if (result != null && result.isSuccess()) {
                    // Stopped first, so no further polls are scheduled while printing and
                    // switching screens.
                    stopTimer();

                    // Maps "1" and "2" to the name printed in the receipt headers and prompt.
                    switch (dynamic_type) {
                        case "1":
                            dynamicType = "微信";
                            break;
                        case "2":
                            dynamicType = "支付宝";
                            break;
                    }

                    // S1 and S4 map to their labels; any other code leaves transType unchanged.
                    if (result.getTrans_type().equals("S1")) {
                        transType = "条码支付";
                    } else if (result.getTrans_type().equals("S4")) {
                        transType = "扫描支付";
                    }

                    // trans_amount arrives in cents: "1250" / 100 gives 12.5, stored as "12.5"
                    // with no fixed two decimals.
                    float total = Float.parseFloat(result.getTrans_amount()) / 100;
                    trans_amount = String.valueOf(total);

                    if (CacheInstance.getBrandModel().equals("SUNMI-t1host")){
                        goToPrintQueryV1Data(result);
                    }

                    // The result screen receives the server's total_fee, trace_num and trans_time.
                    intent.setClass(SUNMIt1hostActivity.this, CollectMoneyQrCodeEndActivity.class);
                    intent.putExtra("total_fee", result.getTotal_fee());
                    intent.putExtra("trace_num", result.getTrace_num());
                    intent.putExtra("trans_time", result.getTrans_time());
                    startActivity(intent);

                    finishcalled = true;        //关闭扫码收款页面
                    finish();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(SUNMIt1hostActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Encodes with UTF-8 and zero margin at the requested size, then copies each module into an
     * opaque black or white ARGB_8888 pixel, row by row.
     */
    public Bitmap encodeQR(String string, int widthAndHeight)
            throws WriterException {

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码
        hst.put(EncodeHintType.MARGIN, 0);

        // Null input returns null before encoding; an IllegalArgumentException from the writer
        // also returns null, while a WriterException goes to the caller.
        if (string == null)
            return null;
        else {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = null;
            try {
                matrix = new MultiFormatWriter().encode(string,
                        BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
            } catch (IllegalArgumentException e) {
                return null;
            }

            // The bitmap takes the matrix size, which ZXing makes no smaller than the requested
            // size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                // Row y starts at y * width, e.g. module (3, 2) in a 100-wide matrix lands at
                // index 203.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000
                            : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        }
    }

    private void goToPrintQueryV1Data(PayResult data) {


        try {
            woyouService.printerInit(mCallback);
            woyouService.printText(dynamicType + "支付签购单(商户存根)" + "\n", mCallback);
            woyouService.printText("商户名称:" + data.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + data.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + data.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + data.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元)" + data.getTotal_fee(), mCallback);
            woyouService.printText("\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n", mCallback);
            woyouService.printText(dynamicType + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
            woyouService.printText("请使用" + dynamicType + "扫码:", mCallback);
            woyouService.printText("\n商户名称:" + data.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + data.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + data.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + data.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元)" + data.getTotal_fee(), mCallback);

            // Feeds three lines after the last copy.
            woyouService.lineWrap(3, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始任务
     */
    public void startTimer() {
        // timerTask == null 判断当前是否存在已安排的任务
        if (this.timer == null) {
            // A daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
        }
        if (this.timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    myhandler.sendMessage(message);
                }
            };
        }

        //检查timer／timertask是否为空
        if (this.timer != null && this.timerTask != null) {
            // The first poll comes 5000 ms after start, then one every 5000 ms. The task runs on
            // the timer thread and only posts message 1, so the request starts on the main thread
            // through myhandler. Scheduling a task that is already scheduled throws
            // IllegalStateException, so stopTimer must run between two startTimer calls.
            this.timer.schedule(timerTask, 5000, 5000);     //每5秒请求状态，目的是确认扫码成功，进入收款成功界面
        }
    }

    /**
     * Cancels and nulls both, which lets startTimer rebuild them; when already stopped it does
     * nothing.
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

    //定时器
    private Handler myhandler = new Handler() {
        // Created on the main thread during construction, so message 1 runs one status query
        // there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                getQueryStatusData();
            }
        }
    };


    // 让副屏打开 sunmi.dsd 应用
    private void cleanDSD() {
        // Builds an open-app packet for the sunmi.dsd package with empty callbacks and sends it,
        // switching the customer display back to that app.
        dsPacket = UPacketFactory.buildOpenApp("sunmi.dsd", new ISendCallback() {
            @Override
            public void onSendSuccess(long aLong) {

            }

            @Override
            public void onSendFail(int i, String s) {

            }

            @Override
            public void onSendProcess(long l, long l1) {

            }
        });
        mDSKernel.sendData(dsPacket);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and queued message 1 removed, so no poll runs after destruction;
        // cleanDSD needs the mDSKernel that initSDK creates under the same model check.
        stopTimer();
        myhandler.removeMessages(1);
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")){
            cleanDSD();
        }
        mHttpHelper = null;
        super.onDestroy();
    }

}
