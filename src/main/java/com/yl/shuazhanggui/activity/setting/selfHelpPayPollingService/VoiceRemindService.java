/*
 * Keeps a WebSocket open to a push server and prints a self-service order receipt whenever a push
 * asks for one. onStartCommand refreshes the cached merchant and cashier numbers, opens or reuses
 * the socket through initSockect, and restarts a five-second timer. Each timer tick reaches the
 * handler, which sends heartbeats and status reports and reconnects a socket that is not open.
 * onMessage filters pushes and calls goToGetPic, which drops repeated orders, fetches the receipt
 * lines, prints them on the path chosen by device model and reports the result through
 * reportPrint. Socket state, reconnect flags and last order numbers are shared between the socket,
 * timer and handler threads.
 */
package com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.PrintOrderDetailResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.PrintRecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Description:   通过WebSocket接收自助支付订单推送，并按机型打印小票。
 */
public class VoiceRemindService extends Service {
    /**
     * Static flag that initSockect sets just before it closes a client it is replacing. The next
     * onClose clears it and returns without asking for a reconnect. Being static, it is shared by
     * every instance of the service, so whichever onClose runs next consumes it.
     */
    private static boolean close;
    Calendar calendar = Calendar.getInstance();
    /**
     * Time of the last reconnect request sent from onClose. It starts at 0, so the first close
     * always passes the five-second check.
     */
    private long nowTime;
    private URI uri;
    private WebSocketClient mWebSocketClient;
    private Intent intent = new Intent();
    private Timer timer;
    private OkHttpHelper mHttpHelper;
    private PrinterImpl printer2;
    /**
     * Copied from CacheInstance in onCreate, and again in onStartCommand when a non-empty merchant
     * number is cached. getAddress, the HTTP parameters and the heartbeat text are all built from
     * these values.
     */
    private String merchant_num, cashier_num, print_status, business_id;
    /**
     * lock guards the lastOrderId check in goToGetPic and the reset in forgetOrder. lock1,
     * declared below, guards lastOrderId1 around the print dispatch. Both are static, so they are
     * shared across instances.
     */
    private static Object lock = new Object();
    PowerManager.WakeLock mWakeLock;
    Date endDate = new Date();
    Date startDate;
    private static Object lock1 = new Object();
    /**
     * Day of the month minus one, read from calendar when the instance is built; on the 15th it is
     * 14. The initializer block below passes its negation, with endDate, to Util.Date.getDate.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    private TimerTask timerTask;
    private Printer printer;
    private N900Device n900Device;
    /**
     * Set only by onDestroy. onOpen, onClose and the handler's tick all check it, so a destroyed
     * service neither keeps a connection that opens late nor starts a new one.
     */
    private boolean stopWebSocet = false;
    /**
     * Tick counter read by the handler. It starts at 1 and grows on each what-2 message; each
     * multiple of 7 triggers the status report and, when the socket is open, the heartbeat.
     */
    private int count = 1;
    private String ver = "";
    /**
     * Merchant number the current socket was built for. onStartCommand copies the old merchant_num
     * here before refreshing it, so initSockect can tell whether the merchant has changed since
     * the last connection.
     */
    String lm = "";
    /**
     * Static liveness mark. It becomes true after onOpen or any message, and false after onClose,
     * onError or a tick that finds the socket not open. initSockect reuses an existing client only
     * while it is true.
     */
    private static boolean isalive;
    public static final String ACTION = "com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService";
    private static final String TAG = "===";

    /**
     * Filled in by connService once the bound printer service connects and cleared when it
     * disconnects. The array form of goToPrintV1Data catches the exception a call before binding
     * raises and returns false.
     */
    public IWoyouService woyouService;

    /**
     * Callbacks for the bindService call made in onCreate. Binding completes asynchronously, so
     * woyouService is null until onServiceConnected runs on the main thread.
     */
    public ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Passed to every IWoyouService call. All three methods are empty, so the service's own
     * results and errors are dropped, and goToPrintV1Data only learns of failures that surface as
     * exceptions.
     */
    public ICallback mCallback = new ICallback.Stub() {

        @Override
        public void onRunResult(final boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(final String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, final String msg) throws RemoteException {

        }

    };

    {
        // Runs before the constructor body. Field initializers and instance blocks run in textual
        // order, so endDate and nowDate are already set when this executes.
        startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    }

    @Override
    public void onCreate() {
        System.out.println("===onCreate invoke");
        ver = getVersionName(getApplicationContext());
        // Session values are read once here. onStartCommand reads them again, so a login that
        // happens after creation is picked up on the next start command.
        merchant_num = CacheInstance.getInstance().getMerchant_num();
        cashier_num = CacheInstance.getInstance().getCashier_num();
        print_status = CacheInstance.getInstance().getPrint_status();
        business_id = CacheInstance.getInstance().getParentid();

        mHttpHelper = OkHttpHelper.getInstance();


        // For N910 and N900 the printer comes from N900Device. If getting it throws, the service
        // stops itself and printer stays null. Models in the brand list instead start and bind the
        // printer service, unless Syt.hasSYT or Lakala.hasLakala is set.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            //判断手机型号
            try {
                n900Device = N900Device.getInstance(this);
                if (n900Device != null)
                    printer = n900Device.getPrinter();
            } catch (Exception e) {
                stopSelf();
            }

        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                // The same intent field is first started and then bound with BIND_AUTO_CREATE.
                // woyouService is set later by connService, not by this call.
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
        super.onCreate();
    }

    //TCP连接
    protected void TCPClient() {

        // 初始化一个Socket
        Socket socket = null;

        // Sends one line in the heartbeat format, then half-closes the output so the server sees
        // end of input. It then blocks, reading lines until the server closes its side, joins them
        // without separators and shows the result as a toast. An IOException is only printed, and
        // the streams open at that point are left as they are.
        try {
            // 服务器端的ip地址及服务器端的端口号
            socket = new Socket("192.168.3.176", 8018);

            // 获取一个输出流准备向服务器发送数据
            OutputStream os = socket.getOutputStream();

            // 将低级流包装成整洁的打印流
            PrintWriter pw = new PrintWriter(os);

            // 用于向服务器发送消息
            pw.write("❤android:" + CacheInstance.getBrandModel() + "_" + merchant_num + "_" + cashier_num + "_" + getVersionName(getApplicationContext()));

            // 刷新输出流
            pw.flush();

            // 表示客户端只需要用流向服务器发送消息
            socket.shutdownOutput();

            // 客户端获取服务器端返回的数据流
            InputStream is = socket.getInputStream();

            // 使用包装流来读取返回的数据
            InputStreamReader isr = new InputStreamReader(is);

            // 将InputStreamReader转换为BufferedReader
            BufferedReader br = new BufferedReader(isr);
            String info = "";
            String temp = "";
            while ((temp = br.readLine()) != null) {
                System.out.println("客户端接收到服务器回应的数据：" + temp);
                info += temp;
            }
            BToast.show(info);
            socket.shutdownInput();
            br.close();
            isr.close();
            is.close();
            pw.close();
            os.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void t1(String listBeanInfos) {
        // Applies the same filter as onMessage, but stores the order number as
        // trace_num_self_service before fetching. A repeat push of that order is then stopped by
        // the stored value even before printing finishes. The print field is compared through
        // string concatenation, so any value whose text is 1 passes.
        if (listBeanInfos.contains("print")) {
            Log.i(TAG, "print");
            Gson gson = new Gson();
            PrintRecordsResult listBeanInfosInfoResponse = gson.fromJson(listBeanInfos, PrintRecordsResult.class);
            if ("1".equals("" + listBeanInfosInfoResponse.getPrint()) && !CacheInstance.getInstance().getStoredData(this, "self_help_pay_print").isEmpty() && !listBeanInfosInfoResponse.getMsgType().equals("headbeat") && (CacheInstance.getInstance().getStoredData(this, "trace_num_self_service") == null || !CacheInstance.getInstance().getStoredData(this, "trace_num_self_service").equals(listBeanInfosInfoResponse.getOrderid()))) {
                CacheInstance.getInstance().setStoredData(this, "trace_num_self_service", listBeanInfosInfoResponse.getOrderid());
                goToGetPic(listBeanInfosInfoResponse.getOrderid());
            }

        }
    }

    private void test() {
        // Fetches and prints a fixed order number two seconds later, with the fetch posted through
        // the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToGetPic("200974874272");
            }
        }, 2000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("===onStartCommand invoke");

        // lm takes the merchant number the socket was built for before the refresh below.
        // initSockect then compares it with the refreshed value.
        lm = merchant_num;
        // Values are refreshed only when a non-empty merchant number is cached; otherwise the
        // earlier ones are kept, including any null.
        if (CacheInstance.getInstance().getMerchant_num() != null && CacheInstance.getInstance().getMerchant_num().length() > 0){
            ver = getVersionName(getApplicationContext());
            merchant_num = CacheInstance.getInstance().getMerchant_num();
            cashier_num = CacheInstance.getInstance().getCashier_num();
            print_status = CacheInstance.getInstance().getPrint_status();
            business_id = CacheInstance.getInstance().getParentid();
        }



        // Every start command may rebuild the socket and always replaces the timer task.
        initSockect();
        startTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Works in three passes. First, markup lines become bitmaps or tagged strings. Second,
     * consecutive plain strings are merged into one run, flushed before each bitmap or enlarged
     * line. Third, the runs are printed. For ["a","b","{qrcode}x","c"] the runs are "a\nb\n", the
     * QR bitmap, then "\nc\n". An exception stops the receipt partway and returns false.
     */
    private boolean goToPrintV1Data(final String[] pstr) {
        try {
            woyouService.printerInit(mCallback);

            ArrayList<Object> dataStr = new ArrayList<>();

            // Barcodes get a line break before and after, QR codes only after. The enlarge tag
            // stays on its string so the second pass can recognise it.
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    String qrcode = pstr[i];
                    qrcode = qrcode.replace("{qrcode}", "").trim();
                    Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(qrcode);
                    dataStr.add(bitmap);
                    dataStr.add("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String barcode = pstr[i];
                    dataStr.add("\n");
                    barcode = barcode.replace("{barcode}", "").trim();
                    Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(barcode);
                    dataStr.add(bitmap);
                    dataStr.add("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    // The trailing newline is placed inside the tagged string, because enlarged
                    // lines are never merged with their neighbours.
                    String enlargeText = "{enlarge}" + pstr[i].replace("{enlarge}", "").trim() + "\n";
                    dataStr.add(enlargeText);
                } else {
                    dataStr.add(pstr[i]);
                    dataStr.add("\n");
                }
            }

            ArrayList<Object> dataStr2 = new ArrayList<>();
            String str2 = "";
            for (Object i : dataStr) {
                if (i instanceof Bitmap) {
                    // An empty run is added whenever a bitmap or enlarged line comes first or
                    // follows another one. The third pass skips empty strings, so these runs print
                    // nothing.
                    dataStr2.add(str2);
                    dataStr2.add(i);
                    str2 = "";
                    continue;
                }
                if (((String) i).startsWith("{enlarge}")) {
                    dataStr2.add(str2);
                    dataStr2.add(i);
                    str2 = "";
                    continue;
                }
                str2 += i;
            }
            if (str2.length() > 0) {
                dataStr2.add(str2);
            }

            for (Object i : dataStr2) {
                if (i instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) i, mCallback);
                    continue;
                }
                String istr = (String) i;
                if (istr.length() == 0) {
                    continue;
                }
                if (istr.startsWith("{enlarge}")) {
                    // Nine is the length of the tag being stripped.
                    String tstr = istr.substring(9);
                    // The font size is set before every text run, so a normal run that follows an
                    // enlarged line goes back to 24.
                    woyouService.setFontSize(32.0f, mCallback);
                    woyouService.printText(tstr, mCallback);
                } else {
                    woyouService.setFontSize(24.0f, mCallback);
                    woyouService.printText(istr, mCallback);
                }

            }

            // Feeds four lines after the receipt. Any exception before this returns false, and
            // goToGetPic then reports a failed print.
            woyouService.lineWrap(4, mCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the receipt into printer2 with the same markup rules as goToPrintV1Data, except that
     * enlarged lines go straight to addText2 without merging. start prints and feedLine feeds.
     * Exceptions are only logged, and no result is reported.
     */
    private void goToPrintA8Data( final String[] pstr) {
        try {
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    String qrcode = pstr[i];
                    qrcode = qrcode.replace("{qrcode}", "").trim();
                    printer2.addQR(qrcode);
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String barcode = pstr[i];
                    printer2.addText("\n");
                    barcode = barcode.replace("{barcode}", "").trim();
                    printer2.addBR(barcode);
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    String enlargeText = pstr[i].replace("{enlarge}", "").trim() + "\n";
                    printer2.addText2(enlargeText);
                } else {
                    printer2.addText(pstr[i]);
                    printer2.addText("\n");
                }
            }

            printer2.start();

            printer2.feedLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessageToServer() {
        // Reports version, merchant, cashier, device serial and socket state as query parameters
        // of a GET. The state reads error when there is no client, and otherwise isOpen followed
        // by true or false. Only a network failure is surfaced, as a toast, and the response body
        // is ignored.
        String url = "https://ws.vendor.example/websocket/echo?version=" + ver + "&merchant_num=" + merchant_num + "&cashier_num=" + cashier_num + "&WebSocketClient_staus=error&SN=" + Build.SERIAL;
        if (null != mWebSocketClient) {
            url = "https://ws.vendor.example/websocket/echo?version=" + ver + "&merchant_num=" + merchant_num + "&cashier_num=" + cashier_num + "&WebSocketClient_staus=isOpen:" + mWebSocketClient.isOpen() + "&SN=" + Build.SERIAL;
        }
        if (HttpPath.isDebug) {
            Log.i(TAG,url);
        }
        mHttpHelper.get(url, false, VoiceRemindService.this, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result printOrderDetailResult) {

            }

            @Override
            public void onError(Response response, int errorCode, String errorInfo, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                e.printStackTrace();
                BToast.show("网络异常！");
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    public void startTimer() {
        // The timer is a daemon and is created only once. A later call cancels the previous task
        // and schedules a new one, so repeated start commands never leave two tasks ticking. The
        // first tick comes after one second, then one every five seconds.
        if (timer == null) {
            timer = new Timer(true);
        }
        if(timer != null) {
            if(timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new MyTimeTask();
            timer.schedule(timerTask, 1000, 5000);
        }
    }

    private void stopTimer() {
        // Timer.cancel drops every scheduled task. The field is then nulled so that a later
        // startTimer builds a new timer, because a cancelled Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();// 删除所有的计划任务
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void getDetailOrderInfoAndPrint(String orderId) {
        // Posts the order's trace number with late_print set. On a SUCCESS result, while
        // self-service printing is enabled, it builds the receipt text blocks and hands them to
        // goToPrintData. Error and failure callbacks do nothing.
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.print");
        params.put("late_print", "true");
        params.put("merchant_num", merchant_num);
        params.put("trace_num", orderId);
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));

        mHttpHelper.post("https://mapi.vendor.example/?", params, new FBSimpleCallBack<PrintOrderDetailResult>(this) {
            @Override
            public void onSuccess(Response response, PrintOrderDetailResult printOrderDetailResult) {
                if (printOrderDetailResult != null && "SUCCESS".equals(printOrderDetailResult.getResult_code())
                        && !CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "self_help_pay_print").isEmpty()) {
                    String transType = printOrderDetailResult.getTrans_type();
                    // Only S1 and S5 are mapped to labels; any other code is printed as received,
                    // and a null trans type throws inside onSuccess.
                    if (transType.equals("S1")) {
                        transType = "条码支付";
                    } else if (transType.equals("S5")) {
                        transType = "公众支付";
                    }

                    String merchantFormText = "";
                    merchantFormText += "自助支付订单(商户存根)";
                    String userFormText = "";
                    userFormText += "自助支付订单(持卡人存根)";

                    StringBuilder detailDataStr = new StringBuilder();
                    detailDataStr.append("\n商户名称:").append(CacheInstance.getInstance().getMerchant_name());
                    detailDataStr.append("\n商户编号:").append(printOrderDetailResult.getMerchant_num());
                    detailDataStr.append("\n终端编号:").append(CacheInstance.getImieNumber());
                    detailDataStr.append("\n操作员号:").append(printOrderDetailResult.getCashier_num());
                    detailDataStr.append("\n订单编号:").append(printOrderDetailResult.getTrace_num());
                    detailDataStr.append("\n交易类型:").append(transType);
                    detailDataStr.append("\n日期时间:").append(printOrderDetailResult.getTrans_time());
                    detailDataStr.append("\n实收金额(元):").append(printOrderDetailResult.getTotal_fee());
                    // The detail block ends with a divider and blank lines, which separate the two
                    // stubs that the callers print one after the other.
                    detailDataStr.append("\n\n-------------------------\n\n\n\n\n");

                    String payWayStr = "";
                    // autowx and autoali select the pay method label, and any other value leaves
                    // it empty. Switching on a null cashier number throws a NullPointerException.
                    switch (printOrderDetailResult.getCashier_num()) {
                        case "autowx":
                            payWayStr = "微信";
                            break;
                        case "autoali":
                            payWayStr = "支付宝";
                            break;
                        default:
                            payWayStr = "";
                            break;
                    }
                    StringBuilder footDataStr = new StringBuilder();
                    footDataStr.append("门店名称:").append(CacheInstance.getInstance().getMerchant_name());
                    footDataStr.append("\n订单类型:公众支付");
                    footDataStr.append("\n支付方式:").append(payWayStr);
                    footDataStr.append("\n交易时间:").append(printOrderDetailResult.getTrans_time());
                    footDataStr.append("\n=============================");
                    footDataStr.append("\n订单号:").append(printOrderDetailResult.getTrace_num());
                    footDataStr.append("\n-----------------------------");
                    footDataStr.append("\n实收金额(元):").append(printOrderDetailResult.getTotal_fee());
                    footDataStr.append("\n=============================");

                    StringBuilder operateDetailStr = new StringBuilder();
                    operateDetailStr.append("=============================");
                    operateDetailStr.append("\n收银员:").append(printOrderDetailResult.getCashier_num());
                    operateDetailStr.append("\n门店编号:").append(printOrderDetailResult.getMerchant_num());
                    operateDetailStr.append("\n打印时间:").append(DateFormat.getFakeStringDate());
                    operateDetailStr.append("\n");
                    String blank = "";
                    // blank fills the nonce_str slot. The merchant name and terminal number come
                    // from CacheInstance, not from the response.
                    goToPrintData(merchantFormText, userFormText, detailDataStr.toString(), blank, CacheInstance.getInstance().getMerchant_name(), printOrderDetailResult.getMerchant_num(), CacheInstance.getImieNumber(), printOrderDetailResult.getCashier_num(), printOrderDetailResult.getTrace_num(), transType, printOrderDetailResult.getTrans_time(), printOrderDetailResult.getTotal_fee(), footDataStr.toString(), operateDetailStr.toString());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorInfo, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    private void goToPrintData(String print_title1, String print_title2, String print_contents, String nonce_str, String storeName, String storeNum, String terminal_unique_no, String cashierNum, String orderNum, String orderType, String payTime, String total_fee, String footerText, String operateDetailStr) {
        // Picks a printer path by model in the same order as goToGetPic: models containing APOS,
        // the brand list, N910/N900, N910 Pro, P2000L, then all others. Most paths print the
        // merchant stub and the cardholder stub, each followed by the same detail text. The
        // N910/N900 path instead prints its own layout twice.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            if (Lakala.hasLakala) {
                Lakala.goToPrintSYTData(this, new String[]{print_title1, print_contents, print_title2, print_contents}, null);
            } else if (HuiFuPos.hasHuiFuPos) {
                HuiFuPos.doPrint(this, new String[]{print_title1, print_contents, print_title2, print_contents}, null);
            } else {
                Syt.goToPrintSYTData(this, new String[]{print_title1, print_contents, print_title2, print_contents}, null);
            }
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            goToPrintV1Data(print_title1 + print_contents + print_title2 + print_contents);
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            // Arguments shift here: footerText arrives as askText, and operateDetailStr arrives as
            // footerText, in goToPrintN900Data2.
            goToPrintN900Data2(nonce_str, storeName, storeNum, terminal_unique_no, cashierNum, orderNum, orderType, payTime, total_fee, footerText, operateDetailStr);
        } else if (CacheInstance.getmodel().equals("N910 Pro")) {
            N910ProPrinter.diyPrintBitmap(this, new String[]{print_title1, print_contents, print_title2, print_contents}, null);
        }  else if (CacheInstance.getmodel().equals("P2000L")) {
            goToPrintP2000LData(print_title1 + print_contents + print_title2 + print_contents);
        } else {
            // The fallback prints two copies of the title, the footer, an optional QR code of the
            // order number and the operator block. The QR code is skipped whenever
            // print_qrcode_options holds a value.
            FormatTextActivity.goToPrintDailyListingData("自助支付订单");
            FormatTextActivity.goToPrintDailyListingData(footerText);
            if (CacheInstance.getInstance().getStoredData(this, "print_qrcode_options").isEmpty()) {
                FormatTextActivity.goToPrintFixedReceivingQrCodeData(orderNum);
            }
            FormatTextActivity.goToPrintDailyListingData(operateDetailStr);
            FormatTextActivity.goToPrintDailyListingData("自助支付订单");
            FormatTextActivity.goToPrintDailyListingData(footerText);
            if (CacheInstance.getInstance().getStoredData(this, "print_qrcode_options").isEmpty()) {
                FormatTextActivity.goToPrintFixedReceivingQrCodeData(orderNum);
            }
            FormatTextActivity.goToPrintDailyListingData(operateDetailStr);
        }
    }

    /**
     * Runs on a new thread because each printer call blocks, with a 60 second timeout. Nothing
     * prints when the status is not NORMAL, and an exception ends the receipt where it occurred.
     * The two copies differ only in the final paper throw: one line after the first, two after the
     * second.
     */
    private void goToPrintN900Data2(final String nonce_str, final String storeName, String storeNum, String terminal_unique_no, final String cashierNum, final String orderNum, String orderType, String payTime, String total_fee, final String askText, final String footerText) {
        new Thread(new Runnable() {
            public void run() {
                if (printer.getStatus() == PrinterStatus.NORMAL) {
                    try {
                        printer.init();
                        // The script is encoded as GBK before sending; an encoding error from
                        // getBytes is caught below like any other exception.
                        printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l      自助支付订单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
                        // A logo bitmap is printed only for the autowx and autoali cashier
                        // numbers.
                        if ("autowx".equals(cashierNum)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                        } else if ("autoali".equals(cashierNum)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                        }
                        printer.setWordStock(WordStockType.PIX_24);
                        printer.print(askText, 60, TimeUnit.SECONDS);
                        if (CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(orderNum), 60, TimeUnit.SECONDS);
                        }
                        printer.print(footerText, 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 1);

                        printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l      自助支付订单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
                        if ("autowx".equals(cashierNum)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                        } else if ("autoali".equals(cashierNum)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                        }
                        printer.setWordStock(WordStockType.PIX_24);
                        printer.print(askText, 60, TimeUnit.SECONDS);
                        if (CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(orderNum), 60, TimeUnit.SECONDS);
                        }
                        printer.print(footerText, 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void goToPrintA8Data(String print_title1) {
        // Passes the whole text to printer2 with no markup parsing.
        printer2.startPrint(print_title1);
    }

    /**
     * Prints the whole text in one call with no markup handling. Only RemoteException is caught,
     * so any other exception reaches the caller.
     */
    private void goToPrintV1Data(String print_title1) {
        try {
            woyouService.printerInit(mCallback);
            woyouService.printText(print_title1, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one script holding both stubs, each prefixed with merchantFormText. Settings switch
     * to l for the order type and amount lines and back to n after them. The script is then
     * printed and two lines thrown. Runs off the calling thread and does nothing if the status is
     * not NORMAL.
     */
    private void goToPrintN900Data(final String merchantFormText, final String storeName, final String storeNum, final String terminal_unique_no, final String cashierNum, final String orderNum, final String orderType, final String payTime, final String total_fee) {
        new Thread(new Runnable() {
            public void run() {
                boolean status = printer.getStatus() == PrinterStatus.NORMAL;
                if (status) {
                    try {
                        StringBuffer script = new StringBuffer();
                        script.append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")

                                //商户存根
                                .append("*text l " + merchantFormText + "自助支付订单(商户存根)\n")
                                .append("*text l 商户名称:" + storeName + "\n")
                                .append("*text l 商户编号:" + storeNum + "\n")
                                .append("*text l 终端编号:" + terminal_unique_no + "\n")
                                .append("*text l 操作员号:" + cashierNum + "\n")
                                .append("*text l 订单编号:" + orderNum + "\n")
                                .append("*text l 交易类型:\n")
                                .append("!hz l\n" + " !asc l\n")
                                .append("!yspace 10\n")
                                .append("*text l " + orderType + "\n")
                                .append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l 日期时间:" + payTime + "\n")
                                .append("*text l 实收金额(元):\n")
                                .append("!hz l\n" + " !asc l\n")
                                .append("!yspace 10\n")
                                .append("*text l RMB " + total_fee + "\n")
                                .append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l " + "\n")
                                .append("*text l -------------------------\n")
                                .append("*text l " + "\n")
                                .append("*text l " + "\n")

                                //持卡人存根
                                .append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l " + merchantFormText + "自助支付订单(持卡人存根)\n")
                                .append("*text l 商户名称:" + storeName + "\n")
                                .append("*text l 商户编号:" + storeNum + "\n")
                                .append("*text l 终端编号:" + terminal_unique_no + "\n")
                                .append("*text l 操作员号:" + cashierNum + "\n")
                                .append("*text l 订单编号:" + orderNum + "\n")
                                .append("*text l 交易类型:\n")
                                .append("!hz l\n" + " !asc l\n")
                                .append("!yspace 10\n")
                                .append("*text l " + orderType + "\n")
                                .append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l 日期时间:" + payTime + "\n")
                                .append("*text l 实收金额(元):\n")
                                .append("!hz l\n" + " !asc l\n")
                                .append("!yspace 10\n")
                                .append("*text l RMB " + total_fee + "\n")
                                .append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l " + "\n")
                                .append("*text l -------------------------\n");
                        printer.printByScript(PrintContext.defaultContext(), script.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the text as a single script line with the n settings; newlines inside text are passed
     * through unchanged.
     */
    private void goToPrintN900Data(final String text) {
        new Thread(new Runnable() {
            public void run() {
                boolean status = printer.getStatus() == PrinterStatus.NORMAL;
                if (status){
                    try {
                        StringBuffer script = new StringBuffer();
                        script.append("!hz n\n" + " !asc n\n")
                                .append("!yspace 10\n")
                                .append("*text l " + text);
                        printer.printByScript(PrintContext.defaultContext(), script.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The text is wrapped as {"spos":[content]} for DallaNex; the callbacks only log.
     */
    private void goToPrintP2000LData(String print_title1) {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        try {
            jsonArray.put(PrintUtils.setStringContent(print_title1, 1, 2));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PrintInfo prninfo = new PrintInfo();
        prninfo.imagePath = null;
        prninfo.fontType = "simsun.ttc";
        prninfo.lineSpace = 4;
        prninfo.printGary = 0;
        DallaNex.getInstance().print(jsonObject.toString(), prninfo, new BasePrintCallback() {
            @Override
            public void onReBind(int needBind, String serviceName) {
                System.out.println("onReBind");
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int statu, String serviceName) {
                System.out.println("onError");
            }
        });
    }


    @Override
    public void onDestroy() {
        // Set before close() so the resulting onClose does not schedule a reconnect. Pending
        // reconnect messages are then removed, whatever state the client is in.
        stopWebSocet = true;
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        handler.removeMessages(1);
        stopTimer();
        mHttpHelper = null;
        System.out.println("===onDestroy invoke");
        super.onDestroy();
    }

    /**
     * Runs on the timer's thread and only posts what 2. All tick work therefore happens on the
     * handler's thread.
     */
    class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    public String getPrintOrderTracNum(String print_contents) {
        // Returns the 13 characters after the four-character marker, or a placeholder text when
        // the marker is missing. With the marker at index 10, the result is characters 14 to 26.
        // Fewer than 13 following characters throw StringIndexOutOfBoundsException.
        int startSign = print_contents.indexOf("检索号：");
        String tracNum = "未能正确获取数据";
        if (startSign != -1) {
            int endSign = 4 + startSign;
            tracNum = print_contents.substring(endSign, endSign + 13);
        }
        return tracNum;
    }

    int n = 0;
    public void initSockect() {
        Log.i(TAG,"aaaaa");
        // Returns early only when the merchant is unchanged, a client exists and the last event
        // marked the link alive. Otherwise any old client is closed, and a new one is built and
        // connected for the current address.
        if (lm != null && lm.equals(merchant_num) && null != mWebSocketClient && isalive) {return;}
        lm = merchant_num;
        if (null != mWebSocketClient){
            try {
                // close is set first so that the old client's onClose skips the reconnect.
                close = true;
                mWebSocketClient.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            mWebSocketClient = null;
        }
        try {
            // If the address does not parse, uri keeps its previous value, which is null on the
            // first call.
            uri = new URI(getAddress());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (mWebSocketClient == null) {
            if(HttpPath.isDebug){
                Log.i(TAG, "bbbb" + uri.toString());
            }
            mWebSocketClient = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    // close() does nothing before the connection is made, so a client that
                    // onDestroy closed while it was still connecting is closed here.
                    if (stopWebSocet) {
                        close();
                        return;
                    }
                    isalive = true;
                    Log.i(TAG, "onOpen: ");
                }

                @Override
                public void onMessage(String listBeanInfos) {
                    // Any message, heartbeat or not, marks the link alive.
                    isalive = true;
                    if(HttpPath.isDebug){
                        Log.i(TAG, "onMessage: " + listBeanInfos);
                    }
                    // Messages that start with the heart sign are heartbeat replies and are only
                    // logged.
                    if (listBeanInfos.startsWith("❤")) {
                        Log.i(TAG, "❤");

                    } else {
                        if (listBeanInfos.contains("print")) {
                            Log.i("WebSocketClient，消息", "print");
                            Gson gson = new Gson();
                            PrintRecordsResult listBeanInfosInfoResponse = gson.fromJson(listBeanInfos, PrintRecordsResult.class);
                            // The order is fetched only when the print field reads 1, self-service
                            // printing is enabled, the type is not the heartbeat type and the
                            // order differs from the last stored trace number. Unlike t1, nothing
                            // is stored here; trace_num_self_service is written only after a
                            // completed print.
                            if ("1".equals("" + listBeanInfosInfoResponse.getPrint()) && !CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "self_help_pay_print").isEmpty() && !listBeanInfosInfoResponse.getMsgType().equals("headbeat") && (CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "trace_num_self_service") == null || !CacheInstance.getInstance().getStoredData(VoiceRemindService.this, "trace_num_self_service").equals(listBeanInfosInfoResponse.getOrderid()))) {
                                goToGetPic(listBeanInfosInfoResponse.getOrderid());
                            }
                        }
                    }

                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    isalive = false;
                    Log.i(TAG, "onClose: ");
                    if (close){
                        close = false;
                        return;
                    }
                    if (stopWebSocet) {
                        return;
                    }
                    // Reconnects go through the handler as what 1, at most once every five
                    // seconds. A close inside that window is left to the next timer tick, which
                    // rebuilds a socket that is not open.
                    if (System.currentTimeMillis() - nowTime >= 5000) {
                        nowTime = System.currentTimeMillis();
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    // onError does not reconnect by itself; reconnection is left to onClose and to
                    // the timer tick.
                    isalive = false;
                    Log.i(TAG, "onError: ");
                }
            };
            // connect returns at once. The handshake runs on the client's own thread, and the
            // callbacks above are invoked there, not on the main thread.
            mWebSocketClient.connect();
        }
    }

    private String getAddress() {
        // With print status 1 the path uses the parent id, otherwise the merchant number; both end
        // with the cashier number. An empty string is returned when the merchant or cashier number
        // is null.
        String address = "";
        if (print_status != null && print_status.equals("1")) {
            address = "wss://ws.vendor.example/websocket/notify/" + business_id + "/" + cashier_num;
        } else {
            if (merchant_num != null && cashier_num != null && address.length() <= 0) {
                address = "wss://ws.vendor.example/websocket/notify/" + merchant_num + "/" + cashier_num;
            } else if ( address.length() <= 0) {
                address = "";
            }
        }
        return address;
    }

    /**
     * Falls back to 1.0.0 when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * Static, so duplicates are caught across every instance in the process. lastOrderId marks an
     * order whose fetch is under way or done, and forgetOrder clears it on failure. lastOrderId1
     * marks the last order sent to a printer and is never cleared, so the same order is not
     * dispatched twice in a row.
     */
    static String lastOrderId = "";
    static String lastOrderId1 = "";
    private void goToGetPic(final String orderNum) {
        synchronized (lock) {
            // A push that repeats the order currently being fetched, or the last one fetched, is
            // dropped here without any network call.
            if (orderNum.equals(lastOrderId)) {
                return;
            }
        }
        lastOrderId = orderNum;
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", merchant_num);
        params.put("orderNum", orderNum);
        params.put("type", "5");
        params.put("quickMark", "1");
        params.put("picturePrint", "1");
        params.put("machineType", "pos");

        mHttpHelper.post(url, params, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onSuccess(Response response, final PrintPictureResult printPictureResult) {
                if (printPictureResult != null && printPictureResult.getResultCode().equals("SUCCESS") && printPictureResult.getResultData() != null) {
                    String contentstr = printPictureResult.getResultData().getPrintstr();
                    // Only the part before the first {split} is printed. When the token sits at
                    // index 0, the whole string is kept with all tokens removed. So A{split}B
                    // gives A, and {split}B gives B.
                    int t = contentstr.indexOf("{split}");
                    if (t > 0) {
                        contentstr = contentstr.substring(0, t);
                    }
                    contentstr = contentstr.replace("{split}", "");
                    // Lines are split on CRLF; each print path checks the markup prefixes line by
                    // line.
                    final String[] pstr = contentstr.split("\r\n");
                    try {
                        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                        // When the screen is off, it is woken with a bright wake lock that is
                        // released 400 ms later. A failure here is only logged and does not stop
                        // the print.
                        if (!powerManager.isScreenOn()) {
                            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getPackageName());
                            mWakeLock.acquire();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWakeLock.release();
                                }
                            }, 400);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // lock1 allows one print dispatch at a time from this callback. It also stops
                    // a second dispatch of the same order even when that order was fetched again
                    // after forgetOrder.
                    synchronized (lock1) {
                        if (orderNum.equals(lastOrderId1)) {
                            return;
                        }
                        lastOrderId1 = orderNum;
                        // The device is chosen in order: any model with APOS first, then the brand
                        // list, then N910/N900, i9100, N910 Pro, and any other model except
                        // P2000L. Only paths with a PrintComleteErr store trace_num_self_service
                        // and call reportPrint. The HuiFuPos path does neither, the brand-list
                        // path reports only a failed print, and P2000L prints nothing here.
                        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                            if (Lakala.hasLakala) {
                                Lakala.goToPrintSYTData(VoiceRemindService.this, pstr, new PrintComleteErr() {
                                    @Override
                                    public void error() {
                                        reportPrint("1" , orderNum );
                                    }

                                    @Override
                                    public void complete() {
                                        CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                        reportPrint("0" , orderNum );
                                    }
                                });
                            } else if (HuiFuPos.hasHuiFuPos) {
                                HuiFuPos.doPrint(VoiceRemindService.this, pstr, null);
                            } else {
                                Syt.goToPrintSYTData(VoiceRemindService.this, pstr, new PrintComleteErr() {
                                    @Override
                                    public void error() {
                                        reportPrint("1" , orderNum );
                                    }

                                    @Override
                                    public void complete() {
                                        CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                        reportPrint("0" , orderNum );
                                    }
                                });
                            }
                        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                            // A false return comes only from an exception thrown while sending to
                            // the printer service.
                            if (!goToPrintV1Data(pstr)) {
                                reportPrint("1" , orderNum );
                            }
                        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                            N900Printer.print(VoiceRemindService.this, pstr, printer, new PrintComleteErr() {
                                @Override
                                public void error() {
                                    reportPrint("1" , orderNum );
                                }

                                @Override
                                public void complete() {
                                    CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                    reportPrint("0" , orderNum );
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("i9100")) {
                            I9100Printer.goToPrintN900Data(pstr,new PrintComleteErr() {
                                @Override
                                public void error() {
                                    reportPrint("1" , orderNum );
                                }

                                @Override
                                public void complete() {
                                    CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                    reportPrint("0" , orderNum );
                                }
                            });
                        }   else if (CacheInstance.getmodel().equals("N910 Pro")) {
                            N910ProPrinter.diyPrintBitmap(VoiceRemindService.this, pstr, new PrintComleteErr() {
                                @Override
                                public void error() {
                                    reportPrint("1" , orderNum );
                                }

                                @Override
                                public void complete() {
                                    CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                    reportPrint("0" , orderNum );
                                }
                            });
                        } else if (!CacheInstance.getmodel().equals("P2000L")) {
                            FormatTextActivity.goToPrintBlueData(pstr, new PrintComleteErr() {
                                @Override
                                public void error() {
                                    reportPrint("1" , orderNum );
                                }

                                @Override
                                public void complete() {
                                    CacheInstance.getInstance().setStoredData(VoiceRemindService.this, "trace_num_self_service", orderNum);
                                    reportPrint("0" , orderNum );
                                }
                            });
                        }
                    }
                } else {
                    // A non-SUCCESS or empty result, an HTTP error and a network failure all clear
                    // lastOrderId, so a later push can fetch the order again.
                    forgetOrder(orderNum);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorInfo, Exception e) {
                forgetOrder(orderNum);
            }

            @Override
            public void onFail(Request request, IOException e) {
                forgetOrder(orderNum);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * A receipt that could not be fetched is not taken as fetched, so a later push of the same
     * order fetches it again.
     */
    private void forgetOrder(String orderNum) {
        synchronized (lock) {
            if (orderNum.equals(lastOrderId)) {
                lastOrderId = "";
            }
        }
    }

    /**
     * Posts code 0 after a completed print and 1 after a failed one, as JSON with the order and
     * merchant numbers. The response is ignored.
     */
    private void reportPrint(String code, String orderNum){
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("orderNum", orderNum);
            params.put("merchantNum", merchant_num);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (HttpPath.isDebug) {
            Log.d(TAG, "https://ws.vendor.example/mnsPush/result" + params);
        }
        mHttpHelper.post("https://ws.vendor.example/mnsPush/result", true, params.toString(), this, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result printPictureResult) {

            }

            @Override
            public void onError(Response response, int errorCode, String errorInfo, Exception e) {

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
     * Only checks the status and initialises the printer, on a new thread. It shows a toast when
     * the status is not NORMAL.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            public void run() {
                boolean status = printer.getStatus() == PrinterStatus.NORMAL;
                if (status == false) {
                    BToast.show("打印机不正常！");
                    return;
                } else {
                    try {
                        printer.init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Uses the same three passes as goToPrintV1Data, but enlarged lines become script text with
     * the l settings. Plain lines gain a leading space, and bitmaps go through print with 65 as
     * the first argument.
     */
    private void goToPrintN900Data(final String[] pstr) {
        new Thread(new Runnable() {
            public void run() {
                boolean status = printer.getStatus() == PrinterStatus.NORMAL;
                if (status == false) {
                    // The toast is posted to the handler so that it runs on the handler's thread,
                    // not the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                    return;
                } else {
                    try {
                        ArrayList<Object> dataStr = new ArrayList<>();

                        for (int i = 0; i < pstr.length; i++) {
                            if (pstr[i].startsWith("{qrcode}")) {
                                String qrcode = pstr[i];
                                qrcode = qrcode.replace("{qrcode}", "").trim();
                                Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(qrcode);
                                dataStr.add(bitmap);
                                dataStr.add("\n");
                            } else if (pstr[i].startsWith("{barcode}")) {
                                String barcode = pstr[i];
                                dataStr.add("\n");
                                barcode = barcode.replace("{barcode}", "").trim();
                                Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(barcode);
                                dataStr.add(bitmap);
                                dataStr.add("\n");
                            } else if (pstr[i].startsWith("{enlarge}")) {
                                String enlargeText = "{enlarge}!hz l\n" + " !asc l\n" + "!yspace 10\n" + "*text l  " + pstr[i].replace("{enlarge}", "").trim() + "\n";
                                dataStr.add(enlargeText);
                            } else {
                                dataStr.add(" " + pstr[i]);
                                dataStr.add("\n");
                            }
                        }

                        ArrayList<Object> dataStr2 = new ArrayList<>();
                        String str2 = "";
                        for (Object i : dataStr) {
                            if (i instanceof Bitmap) {
                                dataStr2.add(str2);
                                dataStr2.add(i);
                                str2 = "";
                                continue;
                            }
                            if (((String) i).startsWith("{enlarge}")) {
                                dataStr2.add(str2);
                                dataStr2.add(i);
                                str2 = "";
                                continue;
                            }
                            str2 += i;
                        }
                        if (str2.length() > 0) {
                            dataStr2.add(str2);
                        }

                        printer.init();
                        for (Object i : dataStr2) {
                            if (i instanceof Bitmap) {
                                printer.print(65, (Bitmap) i, 60, TimeUnit.SECONDS);
                                continue;
                            }
                            String istr = (String) i;
                            if (istr.length() == 0) {
                                continue;
                            }
                            if (istr.startsWith("{enlarge}")) {
                                String enlargeText = istr.substring(9);
                                printer.printByScript(PrintContext.defaultContext(), enlargeText.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                printer.init();
                            } else {
                                printer.print(istr, 60, TimeUnit.SECONDS);
                            }
                        }

                        printer.paperThrow(ThrowType.BY_LINE, 2);

                        // After printing, a what 2 message carrying the lines is sent. The handler
                        // treats it as one more timer tick and never reads obj.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = pstr;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Created on the thread that builds the service, so messages are handled there. what 1
     * rebuilds the socket only if the client is closed; a null client throws, which is caught
     * below. what 2 is the timer tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("WebSocketClient，消息",  "打印，handleMessage" + msg.toString());
            try {
                if (msg.what == 1) {
                    if (mWebSocketClient.isClosed()) {
                            initSockect();
                    }
                }
                if (msg.what == 2) {
                    // count starts at 1, so the first heartbeat goes on the sixth tick, 26 seconds
                    // after startTimer (a 1 s delay plus five 5 s periods). While open, count
                    // resets to 1 and the cycle repeats every 30 s. While closed it keeps growing,
                    // so the next report comes at 14, seven ticks or 35 s later.
                    count++;
                    if(count % 7 == 0) {
                        // The status report and garbage collection run on every multiple of 7,
                        // whether or not the socket is open.
                        sendMessageToServer();
                        System.gc();
                    }
                    Log.i(TAG, "!!!");
                    Log.i("WebSocketClient，消息", "打印，boolean=" + (null != mWebSocketClient && mWebSocketClient.isOpen()));
                    if (null != mWebSocketClient && mWebSocketClient.isOpen()) {
                        try {
                            //发送消息
                            if(count % 7 == 0) {
                                mWebSocketClient.send("❤android:" + CacheInstance.getBrandModel() + "_" + merchant_num + "_" + cashier_num + "_" + getVersionName(getApplicationContext()));
                                count = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The disconnect toast appears only on multiples of 7. The reconnect runs
                        // on every tick that finds the socket not open, unless the service is
                        // being destroyed. isalive is cleared first so initSockect does not return
                        // early and builds a new client.
                        if(count % 7 == 0) {
                            BToast.show("与服务器断开连接，自助打印小票异常！");
                        }
                        isalive = false;
                        Log.i("WebSocketClient，消息", "打印，stopWebSocet=" + stopWebSocet);
                        if (!stopWebSocet) {
                            initSockect();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
