/*
 * Runs one deposit-style pre-authorization freeze and prints its receipt. onCreate reads the
 * scanned code, amount and room number from the launching intent, prepares a printer for the
 * terminal model, and posts the freeze request. A success fills the order views and fetches
 * receipt text; a PAYING result starts a five-second poll, driven through the handler, that ends
 * on success or after one minute. The receipt lines go to a printer chosen by model, and each
 * print completion raises the shared page counter and, while it is below two, asks the handler to
 * offer a second copy.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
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
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreauthorizationEndActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One Intent object serves both navigation buttons in onClick, so an extra put on it by one
     * button stays on it.
     */
    private Intent intent = new Intent();
    /**
     * Scanned payment code from the launching intent; it is sent unchanged as dynamic_id in the
     * freeze request.
     */
    private String codedContent;
    private TextView transaction_amount;
    private TextView room_number;
    private Button continue_pre_authorization;
    private Button view_order;
    private TextView pre_auth_result;
    private ImageView pre_auth_result_icon;
    /**
     * Amount string from the launching intent; it is shown with a currency sign, sent in the
     * request and written into receipt text without any parsing.
     */
    private String total_fee;
    private TextView order_no;
    private TextView cashier;
    private TextView time;
    /**
     * Starts as the room number from the intent and is replaced by the server's room_num on a
     * success or PAYING result; getPrintCotentFront prints it as the remark line.
     */
    private String room_num;
    private Bitmap printPicture;
    /**
     * Set by getPrintCotentFront from the result's dynamic_type and read by
     * goToPrintN900Data(String) to choose which channel logo to print.
     */
    private Boolean isWX = true;//是否是微信渠道
    /**
     * Assigned only in onCreate for the N910 and N900 models; every method that calls it relies on
     * that branch having run.
     */
    private Printer printer;//N900
    private Button button_back;

    /**
     * Created lazily by startTimer and set back to null by stopTimer, so a later startTimer builds
     * a fresh Timer and TimerTask.
     */
    private Timer timer;
    private TimerTask timerTask;
    private OkHttpHelper mHttpHelper;

    /**
     * True between onResume and onPause; jumpIsPrintAnotherOneOrNot shows nothing while it is
     * false, so a second-copy request that arrives while the screen is paused is dropped.
     */
    private boolean isJumpAlertDialog = true;
    /**
     * Makes getAlipayPreAuthorizationData send its request at most once per activity instance.
     */
    private boolean first = true;
    /**
     * Several poll requests can be in flight at once, so this flag lets only the first successful
     * query response run the success handling.
     */
    private boolean querySucceeded = false;
    /**
     * Trace number returned by the server; goToGetPic sends it as orderNum, and
     * goToPrintN900Data(String) encodes it as a QR code.
     */
    private String order_num;
    /**
     * Printed after the main body and the optional QR code in goToPrintN900Data(String).
     */
    private String print_contents_left;
    private N900Device n900Device;
    /**
     * Printer used by goToPrintA8Data; onResume builds a new instance on each resume for the
     * listed brand models.
     */
    private PrinterImpl printer2;
    /**
     * goToPrintN900Data(String) raises this to 1 on its first print, so that path sends at most
     * one second-copy request.
     */
    private int print_count = 0;
    // 1：轮询查询订单；2：提示打印第二张
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An exception from a poll request or a dialog is printed and swallowed here, so it
            // never leaves handleMessage.
            try {
                if (msg.what == 1) {
                    getTimeQueryOrderData();
                } else if (msg.what == 2) {
                    // The message object must be a String[] of receipt lines; the print-completion
                    // callbacks send it with what set to 2.
                    jumpIsPrintAnotherOneOrNot((String[]) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Start time of polling in milliseconds; startTimer sets it only when it creates a new Timer,
     * so the timeout counts from the first start.
     */
    long delay;
    /**
     * Polling limit: 1000 × 60 = 60,000 ms, one minute.
     */
    int timeout = 1000 * 60;

    /**
     * Progress dialog created on first use by getHintDialog and reused afterwards.
     */
    HintDialog hintDialog = null;
    /**
     * StartHintDialog shows the dialog only while this is zero; when it is non-zero,
     * ShutHintDialog turns the two stamps into whole seconds, for example (13,500 − 10,000) / 1000
     * = 3, and resets both to zero.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * Holds the most recently created dialog. Each new dialog overwrites it, the button listeners
     * dismiss through this field rather than through their dialog argument, and onDestroy
     * dismisses whatever it holds at that point.
     */
    private Dialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preauthorization_end);
        mHttpHelper = OkHttpHelper.getInstance();
        // The extras must be read before initView, because initView writes total_fee and room_num
        // into their views.
        codedContent = getIntent().getStringExtra("codedContent");
        total_fee = getIntent().getStringExtra("total_fee");
        room_num = getIntent().getStringExtra("room_num");
        initView();
        // N910 and N900 take their printer from the N900Device singleton. The listed brand models,
        // when neither the Syt nor the Lakala flag is set, start the print service by package and
        // action and then bind it with BIND_AUTO_CREATE through connService; goToPrintV1Data later
        // prints through woyouService.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(PreauthorizationEndActivity.this);
            printer = n900Device.getPrinter();
        } else if ((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && (!Syt.hasSYT && !Lakala.hasLakala)) {
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }
        // The request is sent last, so that every view its callbacks write into already exists.
        getAlipayPreAuthorizationData();
    }

    /**
     * Looks up the result views and attaches this activity as click listener; the amount appears
     * with a currency sign, for example "￥100.00" for a total_fee of "100.00".
     */
    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        transaction_amount = findViewById(R.id.transaction_amount);
        transaction_amount.setText("￥" + total_fee);
        room_number = findViewById(R.id.room_number);
        room_number.setText(room_num);
        order_no = findViewById(R.id.order_no);
        cashier = findViewById(R.id.cashier);
        time = findViewById(R.id.time);
        continue_pre_authorization = findViewById(R.id.continue_pre_authorization);
        continue_pre_authorization.setOnClickListener(this);
        view_order = findViewById(R.id.view_order);
        view_order.setOnClickListener(this);
        pre_auth_result_icon = findViewById(R.id.pre_auth_result_icon);//成功或失败图标
        pre_auth_result = findViewById(R.id.pre_auth_result);//成功或失败提醒
    }

    @Override
    public void onClick(View v) {
        // Both navigation buttons start the next screen and then call onBackPressed, so this
        // screen is left. "View order" opens MainActivity with bill set to 1.
        switch (v.getId()) {
            case R.id.continue_pre_authorization://继续预授权
                intent.setClass(PreauthorizationEndActivity.this, AlipayPreAuthorizationActivity.class);
                startActivity(intent);
                onBackPressed();
                break;
            case R.id.view_order://查看订单
                intent.setClass(PreauthorizationEndActivity.this, MainActivity.class);
                intent.putExtra("bill", 1);
                startActivity(intent);
                onBackPressed();
                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    int page = 0;

    /**
     * 预授权请求
     */
    private void getAlipayPreAuthorizationData() {
        // Returns at once on any call after the first.
        if (!first) return;
        first = false;
        // The progress dialog stays open through the PAYING branch and is closed later by a
        // successful poll or by the timeout.
        StartHintDialog();
        // Both the freeze request and the poll query post to this same endpoint; the service
        // parameter selects the operation.
        final String url = HttpPath.httpPath3() + "unipay/?";
        Map map = new HashMap();
        map.put("service", "Alipay.Fund.Auth.OrderFreeze");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("dynamic_id", codedContent);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(PreauthorizationEndActivity.this));
        map.put("macModel", CacheInstance.getmodel());
        map.put("total_fee", total_fee);
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("room_num", room_num);
        if (HttpPath.isDebug)
            System.out.println("===" + url + map);
        // FBSimpleCallBack parses the reply into an AlipayPreAuthorizationResult; the handlers
        // update views directly, so they must be delivered on the main thread.
        mHttpHelper.post(url, map, new FBSimpleCallBack<AlipayPreAuthorizationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationResult result) {
                // Three outcomes: success, a pending result with code PAYING, and any other code,
                // which is treated as failure.
                if (result.isSuccess()) {
                    ShutHintDialog();
                    order_no.setText(result.getTrace_num());
                    order_num = result.getTrace_num();
                    room_num = result.getRoom_num();
                    cashier.setText(result.getCashier_num());
                    time.setText(result.getTrans_time());
                    PromptDialog("预授权成功", 0);
                    // The receipt text is requested only after the trace number is known, since
                    // goToGetPic keys the request on it.
                    goToGetPic(order_num);
                } else if (result.getResult_code().equals("PAYING")) {
                    // order_no must be filled before startTimer, because getTimeQueryOrderData
                    // reads the trace number back from this view.
                    order_no.setText(result.getTrace_num());
                    order_num = result.getTrace_num();
                    room_num = result.getRoom_num();
                    cashier.setText(result.getCashier_num());
                    time.setText(result.getTrans_time());
                    BToast.show(result.getResult_msg());
                    // The progress dialog is left open here on purpose; polling closes it on
                    // success or timeout.
                    startTimer();
                } else {
                    // The failure branch marks the screen with the red cross and the failed text,
                    // then shows the server message in a dialog.
                    pre_auth_result_icon.setImageResource(R.drawable.fail_red_x);
                    pre_auth_result.setTextColor(getColor(R.color.red));
                    pre_auth_result.setText("交易失败");
                    ShutHintDialog();
                    PromptDialog("预授权失败\n" + result.getResult_msg(), 1);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Without a trace number there is nothing to query, so the screen shows the
                // failure. Nothing is retried, and the order views stay unfilled.
                pre_auth_result_icon.setImageResource(R.drawable.fail_red_x);
                pre_auth_result.setTextColor(getColor(R.color.red));
                pre_auth_result.setText("交易失败");
                ShutHintDialog();
                PromptDialog("预授权失败\n" + (msg != null ? msg : "服务端返回异常！"), 1);
            }

            @Override
            public void onFail(Request request, IOException e) {
                pre_auth_result_icon.setImageResource(R.drawable.fail_red_x);
                pre_auth_result.setTextColor(getColor(R.color.red));
                pre_auth_result.setText("交易失败");
                ShutHintDialog();
            }
        });
    }

    /**
     * 查询订单
     */
    public void startTimer() {
        // new Timer(true) runs its tasks on a daemon thread, so that thread does not keep the
        // process alive.
        if (timer == null) {
            timer = new Timer(true);
            delay = System.currentTimeMillis();
        }
        if (timerTask == null) {
            // The task runs on the timer thread, so it only posts message 1, and the handler sends
            // the query on the main thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    // The timeout test follows the query, so the last query is still sent. With a
                    // 5,000 ms period the tick near 60 s is about the thirteenth (0, 5, …, 60 s),
                    // though fixed-delay scheduling can make ticks run later.
                    if (System.currentTimeMillis() - delay >= timeout) {
                        //交易时间超时退出交易
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                stopTimer();
                                ShutHintDialog();
                                PromptDialog("预授权超时", 1);
                            }
                        });
                    }
                }
            };
        }
        // A TimerTask can be scheduled only once, so startTimer must not run a second time before
        // stopTimer has cleared timerTask, or Timer.schedule throws IllegalStateException.
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 5000);
        }
    }

    //取消计时器
    private void stopTimer() {
        // Cancels both objects and clears both fields; repeated calls find null fields and do
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // 获取查询交易数据
    private void getTimeQueryOrderData() {
        try {
            String url = HttpPath.httpPath3() + "unipay/?";
            Map map = new HashMap();
            map.put("service", "Alipay.Fund.Auth.OperationQuery");
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            // The trace number comes from the order_no view, filled in by the PAYING branch before
            // polling started.
            map.put("trace_num", order_no.getText().toString().trim());
            map.put("macModel", CacheInstance.getmodel());
            if (HttpPath.isDebug)
                System.out.println("===" + url + map);

            // Only a successful result is acted on; pending results, errors and network failures
            // are ignored, so polling goes on until success or timeout.
            mHttpHelper.post(url, map, new FBSimpleCallBack<AlipayPreAuthorizationResult>(this) {

                @Override
                public void onRequestBefore(Request request) {
                }

                @Override
                public void onSuccess(Response response, final AlipayPreAuthorizationResult result) {
                    if (result.isSuccess() && !querySucceeded) {
                        querySucceeded = true;
                        order_num = result.getTrace_num();
                        // The timer is stopped first, so no further ticks send queries after the
                        // success.
                        stopTimer();
                        ShutHintDialog();
                        PromptDialog("预授权成功", 0);
                        order_no.setText(result.getTrace_num());
                        order_num = result.getTrace_num();
                        room_num = result.getRoom_num();
                        cashier.setText(result.getCashier_num());
                        time.setText(result.getTrans_time());
                        goToGetPic(order_num);
                    }
                }

                @Override
                public void onError(Response response, int errorCode, String msg, Exception e) {
                }

                @Override
                public void onFail(Request request, IOException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提示框
    private void PromptDialog(final String string, final int success_or_fail) {
        // Nothing is shown while the activity is finishing, because showing a dialog on a finished
        // activity's window fails.
        if (!isFinishing()) {
            // The dialog cannot be cancelled by back or an outside tap; only the button closes it.
            alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).setMessage(string).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    //打印A8
    private void goToPrintA8Data(final String[] string) {
        // Lines are sent to printer2 by prefix: "{qrcode}" becomes a QR code, "{barcode}" a
        // barcode framed by blank lines, "{enlarge}" large text, and anything else a plain line.
        // For example "{qrcode} 123" becomes addQR("123").
        try {
            for (int j = 0; j < string.length; j++) {
                if (string[j].startsWith("{qrcode}")) {
                    String ss = string[j];
                    printer2.addQR(ss.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (string[j].startsWith("{barcode}")) {
                    String ss = string[j];
                    printer2.addText("\n");
                    printer2.addBR(ss.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (string[j].startsWith("{enlarge}")) {
                    printer2.addText2(string[j].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(string[j]);
                    printer2.addText("\n");
                }
            }
            printer2.start();
            printer2.feedLine();

            // page is shared with the other print paths. From 0, the first call makes it 1 and
            // offers a second copy; the reprint makes it 2, so no further prompt appears.
            if (++page < 2) {
                alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The prompt's OK button prints the same lines again
                                        // before it closes the dialog.
                                        goToPrintA8Data(string);
                                        alertDialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        alertDialog.dismiss();
                                    }
                                }).create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints through woyouService in three passes: expand the prefixed lines into strings and
     * bitmaps, merge neighbouring strings into chunks, then print each chunk.
     */
    private void goToPrintV1Data(final String[] string) {
        try {
            woyouService.printerInit(mCallback);
            ArrayList<Object> list = new ArrayList<>();
            for (int j = 0; j < string.length; j++) {
                if (string[j].startsWith("{qrcode}")) {
                    // QR codes and barcodes are rendered to Bitmaps here, because this printer
                    // path prints images rather than codes.
                    list.add(BarCodeGenerateUtils.generateQRCode(string[j].replace("{qrcode}", "").trim()));
                    list.add("\n");
                } else if (string[j].startsWith("{barcode}")) {
                    String ss = string[j];
                    list.add("\n");
                    list.add(BarCodeGenerateUtils.generateBarCode(ss.replace("{barcode}", "").trim()));
                    list.add("\n");
                } else if (string[j].startsWith("{enlarge}")) {
                    list.add("{enlarge}" + string[j].replace("{enlarge}", "").trim() + "\n");
                } else {
                    list.add(string[j]);
                    list.add("\n");
                }
            }
            ArrayList<Object> data = new ArrayList<>();// /保存数据
            String temp = "";
            // Strings pile up in temp until a bitmap or an enlarged line arrives; then the pile is
            // flushed first. For example, the list "a","\n",QR,"\n","b","\n" becomes "a\n", QR,
            // "\nb\n".
            for (Object item : list) {// 过滤内容，尤其是二维码
                if (item instanceof Bitmap) {
                    data.add(temp);// /先把文字部分加入
                    data.add(item);
                    temp = "";
                } else {
                    // Enlarged lines stay separate items and keep their prefix, so the print pass
                    // can tell them apart.
                    if (((String) item).startsWith("{enlarge}")) {
                        data.add(temp);// /先把文字部分加入
                        data.add(item);
                        temp = "";
                        continue;
                    }
                    temp = temp + item;
                }
            }
            // Flushes text left after the last bitmap or enlarged line.
            if (temp.length() > 0) {
                data.add(temp);
            }

            for (Object item : data) {
                if (item instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) item, mCallback);
                } else {
                    String txt = (String) item;
                    // Flushing before a leading bitmap, or between two adjacent bitmaps, adds
                    // empty strings; these are skipped.
                    if (txt.length() == 0)
                        continue;
                    //放大的行去掉前缀后用大字体打印
                    if (txt.startsWith("{enlarge}")) {
                        String t = txt.substring("{enlarge}".length());
                        // Each chunk sets its own font size, 32 for enlarged text and 24 for
                        // normal text, so a large chunk does not carry its size into the next one.
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(t, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(txt, mCallback);
                    }
                }
            }
            // Feeds four blank lines after the receipt.
            woyouService.lineWrap(4, mCallback);

            // Same second-copy rule as goToPrintA8Data, using the shared page counter.
            if (++page < 2) {
                alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        goToPrintV1Data(string);
                                        alertDialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        alertDialog.dismiss();
                                    }
                                }).create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印文字
    private String getPrintCotentFront(AlipayPreAuthorizationResult result) {
        // Has a side effect on isWX: a dynamic_type of "1" means the WeChat channel, and any other
        // value, including null (which "" + null turns into "null"), means Alipay.
        String TransType = "";
        if ("1".equals("" + result.getDynamic_type())) {
            isWX = true;
            TransType = "微信";
        } else {
            isWX = false;
            TransType = "支付宝";
        }
        String printCotent = "";
        // The remark line uses the room_num field, so it shows the server's value once a result
        // has replaced the intent's value.
        printCotent += "门店名称:" + CacheInstance.getInstance().getMerchant_name()
                + "\n订单类型:预授权冻结"
                + "\n支付方式:" + TransType
                + "\n交易时间:" + result.getTrans_time()
                + "\n=============================" + "\n订单号:"
                + result.getTrace_num() + "\n备注:" + room_num
                + "\n-----------------------------\n预授金额(元):" + total_fee
                + "\n=============================";
        return printCotent;
    }

    /**
     * Footer text with the cashier, the merchant number and the print time; the trailing blank
     * line leaves space after it.
     */
    private String getPrintCotentleft(AlipayPreAuthorizationResult result) {
        String cont = "";
        cont = "=============================" + "\n收银员:"
                + result.getCashier_num() + "\n门店编号:"
                + result.getMerchant_num() + "\n打印时间:"
                + DateFormat.getFakeStringDate()
                + "\n\n";
        return cont;
    }

    /**
     * Printer calls block for up to 60 s each, so the job runs on its own thread. It prints a
     * title script, a channel logo chosen by isWX, the body text, an optional QR code, the footer,
     * and then feeds paper.
     */
    private void goToPrintN900Data(final String string) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        printer.init();
                        printer.printByScript(
                                PrintContext.defaultContext(),
                                "!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n"
                                        .getBytes("GBK"), 60L, TimeUnit.SECONDS);
                        if (isWX) {
                            printer.print(
                                    160,
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.print_wei), 60L, TimeUnit.SECONDS);
                        } else {
                            printer.print(
                                    160,
                                    BitmapFactory.decodeResource(getResources(),
                                            R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
                        }
                        final PrinterResult result;
                        printer.setWordStock(WordStockType.PIX_24);
                        result = printer.print(string, 60L, TimeUnit.SECONDS);
                        // The QR code of order_num is printed only when the stored option
                        // "print_qrcode_options" is empty.
                        if (CacheInstance.getInstance().getStoredData(PreauthorizationEndActivity.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(order_num), 60L, TimeUnit.SECONDS);
                        }
                        printer.print(print_contents_left, 60L, TimeUnit.SECONDS);
                        showMessage("打印结果：" + result.toString(), 3);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        // print_count allows one second-copy request per activity instance from
                        // this path.
                        if (print_count == 0) {
                            print_count = 1;
                            Message message = new Message();
                            message.obj = string;
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印字符串异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    private void goToPrintP2000LData(String string) {
        // 组装打印内容，配置 PrintInfo 对象
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject js1 = PrintUtils.setStringContent(string, 1, 2);
            array.put(js1);
            jsonObject.put("spos", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrintInfo info = new PrintInfo();
        // No image path is set, so only the JSON text content is printed.
        info.imagePath = null;
        info.fontType = "simsun.ttc";
        info.lineSpace = 4;
        info.printGary = 0;
        // The callbacks only log; print errors are not shown to the user and do not change page.
        DallaNex.getInstance().print(jsonObject.toString(), info, new BasePrintCallback() {
            @Override
            public void onReBind(int i, String s) {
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
            public void onError(int i, String s) {
                System.out.println("onError");
            }
        });
    }

    public HintDialog getHintDialog() {
        // Creates the dialog on first use; because it creates one when needed, it never returns
        // null.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // The dialog is shown only while sendDelayedBegin is zero.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在授权...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }

        // getHintDialog creates a dialog when none exists, so this dismiss always runs on some
        // dialog instance.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending poll and second-copy messages are removed, so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            // The open dialog is dismissed so that it does not outlive the activity window.
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Clearing the helper makes goToGetPic return early if a late query callback reaches it.
        mHttpHelper = null;
        // Cancels the timer, so its thread stops posting ticks to the handler.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets second-copy prompts show again after a pause.
        isJumpAlertDialog = true;
        // For these brand models, when neither plugin flag is set, binds the device service and
        // builds a new printer2 with empty crash and info handlers. This list leaves out SUNMI-V2,
        // which onCreate and goToGetPic include.
        if ((!Syt.hasSYT && !Lakala.hasLakala) && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            bindDeviceService();
            printer2 = new PrinterImpl(this) {
                @Override
                protected void onDeviceServiceCrash() {

                }
                @Override
                protected void displayInfo(final String info) {

                }
            };
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog even while polling goes on; the timer keeps running while the
        // screen is paused.
        ShutHintDialog();
        isJumpAlertDialog = false;
        // The device service is unbound only when the stored "self_help_pay_voice" value is empty.
        if ((!Syt.hasSYT && !Lakala.hasLakala) && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))
                && CacheInstance.getInstance().getStoredData(PreauthorizationEndActivity.this, "self_help_pay_voice").isEmpty()) {
            unbindDeviceService();
        }
    }


    //提示是否打印第二张
    private void jumpIsPrintAnotherOneOrNot(final String[] string) {
        // When the user confirms, the same lines are printed again on a printer chosen by model:
        // i9100, any APOS brand through Syt, N900 or N910, the listed brand models, and otherwise
        // goToPrintBlueData. Except on the listed brand models, a null completion is passed, so
        // the reprint neither changes page nor prompts again.
        if (isJumpAlertDialog) {
            alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("打印小票")
                    .setMessage("请撕下小票，按确定键打印第二张")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Unlike goToGetPic, APOS devices here go straight to Syt
                                    // without checking the Lakala or HuiFuPos flags.
                                    if (CacheInstance.getmodel().equals("i9100")) {
                                        I9100Printer.goToPrintN900Data(string, null);
                                    } else if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                        Syt.goToPrintSYTData(PreauthorizationEndActivity.this, string, null);
                                    } else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {
                                        N900Printer.print(PreauthorizationEndActivity.this, string, printer, null);
                                    } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                        goToPrintV1Data(string);
                                    } else {
                                        FormatTextActivity.goToPrintBlueData(string, null);
                                    }
                                    alertDialog.dismiss();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    alertDialog.dismiss();
                                }
                            }).create();
            alertDialog.show();
        }
    }

    private void goToGetPic(String orderNum) {
        // Returns after onDestroy, when the helper has been cleared.
        if (mHttpHelper == null) return;
        // Asks for the printable receipt of the order; the type, quickMark and picturePrint flags
        // are sent as the string "1".
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map map = new HashMap();
        map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        map.put("orderNum", orderNum);
        map.put("type", "1");
        map.put("quickMark", "1");
        map.put("picturePrint", "1");
        map.put("machineType", "pos");
        if (HttpPath.isDebug)
            Log.d("print:", url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, PrintPictureResult printPictureResult) {
                // A missing result, a code other than SUCCESS, or missing data means nothing is
                // printed.
                if (printPictureResult != null && printPictureResult.getResultCode().equals("SUCCESS") && printPictureResult.getResultData() != null) {
                    //转换为String[]
                    final String[] words_array = printPictureResult.getResultData().getPrintstr().replace("{split}", "").split("\r\n");
                    // Printers are tried in this order: APOS by model or brand (Lakala, then
                    // HuiFuPos, then Syt), the listed brand models, N910 or N900, N910 Pro, i9100,
                    // P2000L, and otherwise goToPrintBlueData.
                    if ((CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0)) {//APOS
                        if (Lakala.hasLakala) {
                            // Each completion raises page and, from 0 to 1, sends message 2 so the
                            // handler offers a second copy of words_array.
                            Lakala.goToPrintSYTData(PreauthorizationEndActivity.this, words_array, new PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        } else {
                            if (HuiFuPos.hasHuiFuPos) {
                                HuiFuPos.doPrint(PreauthorizationEndActivity.this, words_array, new PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            Message message = new Message();
                                            message.obj = words_array;
                                            message.what = 2;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            } else {
                                Syt.goToPrintSYTData(PreauthorizationEndActivity.this, words_array, new PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            Message message = new Message();
                                            message.obj = words_array;
                                            message.what = 2;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            }
                        }
                    } else if ((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {//V1
                        // goToPrintV1Data has already raised page from 0 to 1 and shown its own
                        // prompt, so this increment makes page 2 and no message 2 is sent on a
                        // first print.
                        goToPrintV1Data(words_array);
                        page++;
                        if (page < 2) {
                            Message message = new Message();
                            message.obj = words_array;
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N900
                        N900Printer.print(PreauthorizationEndActivity.this, words_array, printer, new PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if (page < 2) {
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    } else if (CacheInstance.getmodel().equals("N910 Pro")) {//N910Pro
                        N910ProPrinter.diyPrintBitmap(PreauthorizationEndActivity.this, words_array, new PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if (page < 2) {
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    } else if (CacheInstance.getmodel().equals("i9100")) {//i9100
                        I9100Printer.goToPrintN900Data(words_array, new PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if (page < 2) {
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        //P2000L 不打印
                    } else {
                        FormatTextActivity.goToPrintBlueData(words_array, new PrintComlete() {
                            @Override
                            public void complete() {
                                page++;
                                if (page < 2) {
                                    Message message = new Message();
                                    message.obj = words_array;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                }
            }

            // Errors and network failures are ignored, so the receipt is simply not printed.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * Prints printPicture if it is set, then recycles the bitmap and clears the field, so the same
     * picture is printed at most once.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    BToast.show("打印机不正常！");
                } else {
                    try {
                        printer.init();
                        if (printPicture != null) {
                            printer.print(0, printPicture, 60L, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            if (printPicture != null && printPicture.isRecycled() == false) {
                                printPicture.recycle();
                                printPicture = null;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Works like goToPrintV1Data on the N900 printer: plain lines get a leading space, and each
     * enlarged line carries a script header that printByScript sends encoded as GBK.
     */
    private void goToPrintN900Data(final String[] string) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    // The toast is posted to the UI thread, because this check runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                } else {
                    try {
                        ArrayList<Object> list = new ArrayList<>();
                        for (int j = 0; j < string.length; j++) {
                            if (string[j].startsWith("{qrcode}")) {
                                list.add(BarCodeGenerateUtils.generateQRCode(string[j].replace("{qrcode}", "").trim()));
                                list.add("\n");
                            } else if (string[j].startsWith("{barcode}")) {
                                String ss = string[j];
                                list.add("\n");
                                list.add(BarCodeGenerateUtils.generateBarCode(ss.replace("{barcode}", "").trim()));
                                list.add("\n");
                            } else if (string[j].startsWith("{enlarge}")) {
                                list.add("{enlarge}" + "!hz l\n !asc l\n!yspace 10\n*text l  " + string[j].replace("{enlarge}", "").trim() + "\n");
                            } else {
                                list.add(" " + string[j]);
                                list.add("\n");
                            }
                        }
                        ArrayList<Object> data = new ArrayList<>();// /保存数据
                        String temp = "";
                        for (Object item : list) {// 过滤内容，尤其是二维码
                            if (item instanceof Bitmap) {
                                data.add(temp);// /先把文字部分加入
                                data.add(item);
                                temp = "";
                            } else {
                                if (((String) item).startsWith("{enlarge}")) {
                                    data.add(temp);// /先把文字部分加入
                                    data.add(item);
                                    temp = "";
                                    continue;
                                }
                                temp = temp + item;
                            }
                        }
                        if (temp.length() > 0) {
                            data.add(temp);
                        }
                        // Each enlarged script is followed by another init call, so the text items
                        // after it start from a freshly initialised printer.
                        printer.init();
                        for (Object item : data) {
                            if (item instanceof Bitmap) {
                                printer.print(65, (Bitmap) item, 60L, TimeUnit.SECONDS);
                            } else {
                                String txt = (String) item;
                                if (txt.length() == 0)
                                    continue;
                                if (txt.startsWith("{enlarge}")) {
                                    String t = txt.substring("{enlarge}".length());
                                    printer.printByScript(PrintContext.defaultContext(), t.getBytes("GBK"), 60L, TimeUnit.SECONDS);
                                    printer.init();
                                } else {
                                    printer.print(txt, 60L, TimeUnit.SECONDS);
                                }
                            }
                        }
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        // Applies the same page rule as the completion callbacks; from 0 to 1 it
                        // sends message 2 for a second copy.
                        page++;
                        if (page < 2) {
                            Message message = new Message();
                            message.obj = string;
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
