/*
 * Confirms a pre-authorization payment or unfreeze for an existing order. The intent's
 * pre_authorization_state picks the mode, and the entered amount is checked against
 * refundable_amount. The request then goes to the server's freeze-to-pay or unfreeze service, or,
 * when dynamic_type is "7", to a server card order followed by a terminal call chosen by the
 * device flags and model. A server success fetches a receipt print string in goToGetPic and sends
 * it to the printer routine for the model, while terminal results return through onActivityResult
 * and are synced by getPreLicensingData. The page counter, print_count and the Handler together
 * offer one extra receipt copy before the screen closes, and printstate decides whether a result
 * prompt leaves the screen at once.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.enums.DgTransType;
import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.google.gson.Gson;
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
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.ResultReceiver;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationPaymentResult;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationThawingResult;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PosTextResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Holds the order identifiers from the intent, the printer handle for the model and the print
 * progress counters, shared between the request callbacks, the print routines and the Handler.
 */
public class ConfirmPaymentOrThawingActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    private Button determine;

    private TextView title_text, amount, state, usable_amount, tv_is_that_pay;
    private EditText input_amount;

    private OkHttpHelper mHttpHelper;
    private String merchant_num;
    private String trace_num;
    private String total_fee;
    /**
     * refundable_amount is shown in usable_amount and parsed with Double.valueOf as the upper
     * limit for the entered amount, so it must be numeric text by the time the confirm button is
     * pressed; total_fee is display text only.
     */
    private String refundable_amount;
    /**
     * Expected to be "payment" or "thawing"; it picks the title, hint, request method and receipt
     * type, and is compared with equals in onCreate, initView and onClick, so the extra must be
     * present.
     */
    private String pre_authorization_state;
    /**
     * Verb put into every prompt and into the progress title, set in onCreate to the word for pay
     * or for unfreeze.
     */
    private String state_str;
    /**
     * Chooses the logo drawable in goToPrintN900Data(String); both getPrintCotent...Front builders
     * overwrite it from dynamic_type, so they must run before that print for the logo to match the
     * order.
     */
    private boolean isWX = true;

    /**
     * Trace number from the last successful server response; goToPrintN900Data(String) turns it
     * into the receipt QR code.
     */
    private String order_num;
    /**
     * True when onCreate found a usable printer for this model. PromptDialog(String) goes back
     * after a result only when it is false; otherwise the screen stays open for the receipt and
     * copy flow.
     */
    private boolean printstate;

    /**
     * Device and Printer handles filled only for the "N900" and "N910" model strings in onCreate;
     * the N900 print routines and the N900Printer calls read printer.
     */
    private N900Device n900Device;
    /**
     * Created in onResume for the listed brand models and used by goToPrintA8Data.
     */
    private PrinterImpl printer2;
    private Printer printer;
    /**
     * 0 until jumpIsPrintAnotherOneOrNot runs, then 1. goToPrintN900Data(String) sends message 1
     * while it is 0 and message 2 once it is 1, so the second pass closes the screen.
     */
    private int print_count;
    /**
     * Bitmap printed once by goToPrintN900Data(), which recycles it and sets it to null
     * afterwards.
     */
    private Bitmap printPicture;
    /**
     * Footer text printed after the body and the QR code in goToPrintN900Data(String).
     */
    private String print_contents_left;

    /**
     * JSON of the original freeze transaction, parsed into PosTextResult; when it is not blank the
     * terminal request also carries its expiry, auth code, unmasked card number and a date suffix.
     */
    private String pos_freeze_txt = "";
    /**
     * A value of "7" routes onClick through the card order path instead of the server freeze
     * services.
     */
    private String dynamic_type = "";
    /**
     * Set to "2" for completion or "3" for cancellation in the "N900"/"N910"/"N910 Pro" launch
     * branches; getPreLicensingData sends it and uses it to pick the success toast.
     */
    private String client_type = "";
    /**
     * merchant_num followed by trace_num, built in onCreate; getPreLicensingData sends it and then
     * clears it to an empty string.
     */
    private String outOrderNo = "";
    /**
     * Taken from the pos_authorize_code extra and passed to the Syt completion and cancellation
     * calls.
     */
    private String auth_code = "";

    private static final String TAG = CameraManager.class.getSimpleName();
    /**
     * True between onResume and onPause; jumpIsPrintAnotherOneOrNot shows the second-copy dialog
     * only while it is true.
     */
    private boolean isJumpAlertDialog = true;

    /**
     * Progress dialog created once by getHintDialog and reused by StartHintDialog and
     * ShutHintDialog.
     */
    HintDialog hintDialog = null;
    /**
     * StartHintDialog shows the dialog only while sendDelayedBegin is 0, and ShutHintDialog turns
     * a nonzero begin time into elapsed whole seconds in delayedTimes.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * Copied from a terminal result in onActivityResult and sent by getPreLicensingData: detail
     * holds the raw txndetail JSON, traceNo the auth code, cardNo the card number and time the
     * reformatted timestamp.
     */
    private String detail = "";
    private String amount_pos = "";
    private String traceNo = "";
    private String cardNo = "";
    private String card_passageway = "";
    private String time = "";

    /**
     * Receives print-completion messages from the print routines and their callbacks, some of
     * which run on worker threads. It is created while the activity is constructed, so
     * handleMessage runs on the main thread. Message 1 carries the receipt lines as a String[] and
     * offers a second copy one second later; message 2 closes the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast runs before what is checked; message 2 is sent without obj, and casting
            // null is allowed.
            final String[] d = (String[]) msg.obj;
            if (msg.what == 1) {
                // The delay runs on a new Handler, so onDestroy's removeCallbacksAndMessages on
                // the member handler does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpIsPrintAnotherOneOrNot(d);
                    }
                }, 1000);
            } else if (msg.what == 2) {
                // finishcalled is set before each finish call in this class.
                finishcalled = true;
                ConfirmPaymentOrThawingActivity.this.finish();
            }
        }
    };

    /**
     * Reads the order extras, sets the labels for the mode, then picks the printer handle for the
     * model and decides printstate. In each model chain the first matching branch wins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment_or_thawing);
        mHttpHelper = OkHttpHelper.getInstance();
        trace_num = getIntent().getStringExtra("trace_num");
        total_fee = getIntent().getStringExtra("total_fee");
        refundable_amount = getIntent().getStringExtra("refundable_amount");
        merchant_num = getIntent().getStringExtra("merchant_num");
        pre_authorization_state = getIntent().getStringExtra("pre_authorization_state");
        auth_code = getIntent().getStringExtra("pos_authorize_code");
        // E.g. merchant_num "M01" and trace_num "T9" give "M01T9"; a missing extra is joined as
        // the text "null".
        outOrderNo = merchant_num + trace_num;

        pos_freeze_txt = getIntent().getStringExtra("pos_freeze_txt");
        dynamic_type = getIntent().getStringExtra("dynamic_type");
        // initView runs before the mode branch, so the thawing branch below disables the input
        // only after initView has checked isEnabled.
        initView();
        if (pre_authorization_state.equals("payment")) {
            title_text.setText("确认支付");
            state.setText("可支付金额（元）：");
            input_amount.setHint("请输入支付金额");
            state_str = "支付";

        } else if (pre_authorization_state.equals("thawing")) {
            tv_is_that_pay.setText("解冻金额（元）：");
            title_text.setText("确认解冻");
            state.setText("可解冻金额（元）：");
            // Thawing releases the whole remaining amount: the field is prefilled with
            // refundable_amount and locked, so the limit check in onClick compares equal values.
            input_amount.setText(refundable_amount);
            input_amount.setEnabled(false);
            state_str = "解冻";

        }
        //若是N900或N910
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            // The print service is started and bound only when neither the Syt nor the Lakala flag
            // is set.
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                //若是SUNMI手持机
                Intent intent = new Intent();
                //包名
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                //启动服务
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }


        // APOS models count as having a printer only with one of the three terminal flags; the
        // brand models need woyouService to be non-null; "N900"/"N910" and "i9100" ask their
        // printer classes; "P2000L" leaves printstate false; every other model asks
        // FormatTextActivity.checkprint.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            if (Syt.hasSYT || Lakala.hasLakala || HuiFuPos.hasHuiFuPos) {
                printstate = true;
            }
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if (woyouService != null)
                printstate = true;
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            printstate = N900Printer.checkprint(printer);
        } else if (CacheInstance.getmodel().equals("i9100")) {
            printstate = I9100Printer.checkprint();
        } else if (!CacheInstance.getmodel().equals("P2000L")) {
            //不是N900或N910或SUNMI手持机
            printstate = FormatTextActivity.checkprint();
        }
    }

    /**
     * Binds the views, shows total_fee and refundable_amount in the two labels and, in payment
     * mode, opens the keyboard on the amount field.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        amount = (TextView) findViewById(R.id.amount);
        amount.setText(total_fee);
        state = (TextView) findViewById(R.id.state);
        usable_amount = (TextView) findViewById(R.id.usable_amount);
        usable_amount.setText(refundable_amount);
        input_amount = (EditText) findViewById(R.id.input_amount);
        // The decimal number input class gives a numeric keypad for the amount.
        input_amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);
        tv_is_that_pay = (TextView) findViewById(R.id.tv_is_that_pay);
        //弹出键盘
        if (input_amount.isEnabled()) {
            if (pre_authorization_state.equals("payment")) {
                // Posted on the member handler, so onDestroy removes it if the screen closes
                // within the 600 ms.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(input_amount, InputMethodManager.SHOW_FORCED);
                    }
                }, 600);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.determine:
                // Checks run in this order: empty text, format, zero, then the limit. E.g. "0.00"
                // passes the pattern and stops at the zero check; "12." and ".5" pass the pattern;
                // "1.2.3" fails it.
                String s = input_amount.getText().toString().trim();
                if (s.isEmpty()) {
                    PromptDialog(state_str + "金额不能为空");
                } else if (!s.matches("\\d+(\\.\\d*)?|\\.\\d+")) {
                    // The decimal keypad still offers a lone "."
                    PromptDialog(state_str + "金额错误");
                } else if (Double.valueOf(s) == 0) {
                    PromptDialog(state_str + "金额不能为0");
                } else {
                    // The button stays disabled until a request callback re-enables it, which
                    // blocks a second submit while a request is in flight; the over-limit branch
                    // re-enables it at once.
                    determine.setEnabled(false);
                    // E.g. with refundable_amount "100.00", input "100.01" is rejected and "100"
                    // is allowed.
                    if (Double.valueOf(s) > Double.valueOf(refundable_amount)) {
                        PromptDialog("输入" + state_str + "金额错误，无法" + state_str);
                        determine.setEnabled(true);
                        return;
                    }
                    // Both modes record an event through onevent before the request; dynamic type
                    // "7" first creates a card order with payType and trans_status "1" for
                    // completion or "3" for cancellation.
                    if (pre_authorization_state.equals("payment")) {
                        onevent("order_detail_pre_pay");
                        if ("7".equals(dynamic_type)) {
                            getPayByCardOederN("freezepay_0", "1");
                        } else {
                            getPaymentData();
                        }
                    } else if (pre_authorization_state.equals("thawing")) {
                        onevent("order_detail_unfreez");
                        if ("7".equals(dynamic_type)) {
                            getPayByCardOederN("unfreeze_0", "3");
                        } else {
                            getThawingData();
                        }
                    }
                    //收起键盘
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(input_amount.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Starts the external terminal activity directly with outOrderNo, without a server order.
     * payType "freezepay_0" sends proc_cd "330000" and client_type "2"; any other value sends
     * "400000" and "3". Only the "N900", "N910" and "N910 Pro" model strings start anything; other
     * models return without a call.
     */
    private void getPayByCardOrderN(String payType) {
        if ("freezepay_0".equals(payType)) {
            if (CacheInstance.getmodel().equals("N910") ||
                    CacheInstance.getmodel().equals("N900") ||
                    CacheInstance.getmodel().equals("N910 Pro")) {
                // With the freeze text present, its expiry, auth code and date suffix go along,
                // and the card number is added only when it contains no '*'.
                if (EStringUtils.isNotBlank(pos_freeze_txt)) {
                    //预授权 完成请求
                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                    client_type = "2";
                    ComponentName compname = new ComponentName("com.newland.caishen",
                            "com.newland.caishen.ui.activity.MainActivity");
                    Intent intent = new Intent();
                    intent.setComponent(compname);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_tp", "00");
                    bundle.putString("proc_cd", "330000");
                    bundle.putString("appid", getPackageName());
                    bundle.putString("amt", input_amount.getText().toString().trim());
                    bundle.putString("order_no", outOrderNo);//外部订单号
                    bundle.putString("expate", posTextResult.getExpdate());
                    bundle.putString("auth_code", posTextResult.getAuthcode());
                    if (!posTextResult.getPriaccount().contains("*")) {
                        bundle.putString("trans_cardno", posTextResult.getPriaccount());
                    }
                    // Last four characters of translocaldate, e.g. "12345678" gives "5678"; a
                    // value shorter than four characters makes substring throw.
                    bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                    // Both extras use the text after the first 15 characters: a 21-character order
                    // number yields its last 6, exactly 15 yields an empty string, and shorter
                    // numbers skip both extras, where substring(15) would throw.
                    if (outOrderNo.length() >= 15) {
                        bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));//自定义打印商户二维码信息
                        bundle.putString("print_info", outOrderNo.substring(15));
                    }
                    intent.putExtras(bundle);
                    // The result comes back through onActivityResult, which does not look at the
                    // request code.
                    startActivityForResult(intent, 11);
                } else {
                    client_type = "2";
                    ComponentName compname = new ComponentName("com.newland.caishen",
                            "com.newland.caishen.ui.activity.MainActivity");
                    Intent intent = new Intent();
                    intent.setComponent(compname);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_tp", "00");
                    bundle.putString("proc_cd", "330000");
                    bundle.putString("appid", getPackageName());
                    bundle.putString("amt", input_amount.getText().toString().trim());
                    bundle.putString("order_no", outOrderNo);//外部订单号
                    if (outOrderNo.length() >= 15) {
                        bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));//自定义打印商户二维码信息
                        bundle.putString("print_info", outOrderNo.substring(15));
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 11);
                }
            }
        } else {
            // Same launches as above with the cancellation values; the two inner branches differ
            // only in the fields copied from pos_freeze_txt.
            if (CacheInstance.getmodel().equals("N910") ||
                    CacheInstance.getmodel().equals("N900") ||
                    CacheInstance.getmodel().equals("N910 Pro")) {
                if (EStringUtils.isNotBlank(pos_freeze_txt)) {
                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                    client_type = "3";
                    ComponentName compname = new ComponentName("com.newland.caishen",
                            "com.newland.caishen.ui.activity.MainActivity");
                    Intent intent = new Intent();
                    intent.setComponent(compname);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_tp", "00");
                    bundle.putString("proc_cd", "400000");
                    bundle.putString("appid", getPackageName());
                    bundle.putString("amt", input_amount.getText().toString().trim());
                    bundle.putString("order_no", outOrderNo);//外部订单号
                    bundle.putString("expate", posTextResult.getExpdate());
                    bundle.putString("auth_code", posTextResult.getAuthcode());
                    if (!posTextResult.getPriaccount().contains("*")) {
                        bundle.putString("trans_cardno", posTextResult.getPriaccount());
                    }
                    bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                    if (outOrderNo.length() >= 15) {
                        bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));//自定义打印商户二维码信息
                        bundle.putString("print_info", outOrderNo.substring(15));
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 11);
                } else {
                    client_type = "3";
                    ComponentName compname = new ComponentName("com.newland.caishen",
                            "com.newland.caishen.ui.activity.MainActivity");
                    Intent intent = new Intent();
                    intent.setComponent(compname);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_tp", "00");
                    bundle.putString("proc_cd", "400000");
                    bundle.putString("appid", getPackageName());
                    bundle.putString("amt", input_amount.getText().toString().trim());
                    bundle.putString("order_no", outOrderNo);//外部订单号
                    if (outOrderNo.length() >= 15) {
                        bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));//自定义打印商户二维码信息
                        bundle.putString("print_info", outOrderNo.substring(15));
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 11);
                }
            }
        }
    }

    /**
     * 下刷卡单，获得订单号后发起预授权完成或撤销
     */
    private void getPayByCardOederN(final String payType, String trans_status) {
        final String amt_yuan = input_amount.getText().toString().trim();
        // Parsed with Integer.parseInt, so SysUtils.toFen must return whole-number text; amt_fen
        // goes to the Syt and HuiFuPos calls, amt_yuan to Lakala and the terminal activity.
        final int amt_fen = Integer.parseInt(SysUtils.toFen(amt_yuan));
        String path = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> m = new HashMap<>();
        m.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        m.put("total_fee", amt_yuan);
        // create_status "000" is fixed; trans_status, payType and outOrderNo come from the caller
        // and the onCreate extras.
        m.put("create_status", "000");
        m.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        m.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        m.put("trans_status", trans_status);
        m.put("payType", payType);
        m.put("out_transaction_id", outOrderNo);
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + path + m);
        // No progress dialog is shown for this request; the disabled button alone guards against a
        // second submit.
        mHttpHelper.post(path, m, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                // The button is re-enabled for every response. A null result shows nothing; a
                // non-SUCCESS code shows the server message in colour 3.
                determine.setEnabled(true);
                if (result != null && "SUCCESS".equals(result.getResult_code())) {
                    final String out_transaction_id = result.getOut_transaction_id();
                    if (!out_transaction_id.trim().isEmpty()) {
                        Log.i(TAG, "payType==" + payType);
                        Log.i(TAG, "pos_freeze_txt==" + pos_freeze_txt);
                        if ("freezepay_0".equals(payType)) {
                            // When no flag is set and the model is none of the three model
                            // strings, the order is created but no terminal call follows.
                            if (Lakala.hasLakala) {
                                // Lakala receives both the local outOrderNo and the server id.
                                Lakala.preAuthDone(ConfirmPaymentOrThawingActivity.this, amt_yuan, outOrderNo, out_transaction_id);
                            } else if (Syt.hasSYT) {
                                //收银通 预授权完成
                                ResultReceiver.act = ConfirmPaymentOrThawingActivity.this;
                                Syt.preAuthDone(ConfirmPaymentOrThawingActivity.this, amt_fen, auth_code, out_transaction_id);
                            } else if (HuiFuPos.hasHuiFuPos) {
                                //汇付 预授权完成
                                JSONObject jsonObject = new JSONObject();
                                // Completion sends the amount in amt_fen; the cancellation request
                                // below sends only the order id.
                                jsonObject.put("transAmount", amt_fen);
                                jsonObject.put("thirdOrderId", out_transaction_id);
                                jsonObject.put("thirdRemark", "");
                                // The listener only logs the result, so nothing on this screen
                                // changes after the call.
                                DgApi.getInstance(ConfirmPaymentOrThawingActivity.this).trans(DgTransType.AUTH_CM.value, jsonObject.toString(), new DgPayListener() {
                                    @Override
                                    public void callback(String s) {
                                        Log.i("TEST", "银行卡预授权完成结果:" + s);
                                    }
                                });
                            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") ||
                                    CacheInstance.getmodel().equals("N910 Pro")) {
                                if (EStringUtils.isNotBlank(pos_freeze_txt)) {
                                    //预授权 完成请求
                                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                                    client_type = "2";
                                    try {
                                        Log.i(TAG, "newland  1");
                                        ComponentName compname = new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(compname);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg_tp", "0200");
                                        bundle.putString("pay_tp", "0");
                                        bundle.putString("proc_tp", "00");
                                        bundle.putString("proc_cd", "330000");
                                        bundle.putString("appid", getPackageName());
                                        bundle.putString("amt", amt_yuan);
                                        // Here order_no is the server id, unlike
                                        // getPayByCardOrderN which sends outOrderNo, and the
                                        // 15-character suffix rule applies to that id.
                                        bundle.putString("order_no", out_transaction_id);//外部订单号
                                        bundle.putString("expate", posTextResult.getExpdate());
                                        bundle.putString("auth_code", posTextResult.getAuthcode());
                                        if (!posTextResult.getPriaccount().contains("*")) {
                                            bundle.putString("trans_cardno", posTextResult.getPriaccount());
                                        }
                                        bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                                        if (out_transaction_id.length() >= 15) {
                                            bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));//自定义打印商户二维码信息
                                            bundle.putString("print_info", out_transaction_id.substring(15));
                                        }
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 11);
                                    } catch (Exception e) {
                                        Log.i(TAG, "newland  2");
                                        preAuthWC(out_transaction_id);
                                        e.printStackTrace();
                                    }
                                } else {
                                    client_type = "2";
                                    try {
                                        Log.i(TAG, "newland  1");
                                        ComponentName compname = new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(compname);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg_tp", "0200");
                                        bundle.putString("pay_tp", "0");
                                        bundle.putString("proc_tp", "00");
                                        bundle.putString("proc_cd", "330000");
                                        bundle.putString("appid", getPackageName());
                                        bundle.putString("amt", amt_yuan);
                                        bundle.putString("order_no", out_transaction_id);//外部订单号
                                        if (out_transaction_id.length() >= 15) {
                                            bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));//自定义打印商户二维码信息
                                            bundle.putString("print_info", out_transaction_id.substring(15));
                                        }
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 11);
                                    } catch (Exception e) {
                                        Log.i(TAG, "newland  2");
                                        preAuthWC(out_transaction_id);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Cancellation mirrors the completion branches in the same flag order.
                            if (Lakala.hasLakala) {
                                Lakala.preAuthCancel(ConfirmPaymentOrThawingActivity.this, amt_yuan, outOrderNo, out_transaction_id);
                            } else if (Syt.hasSYT) {
                                //收银通 预授权撤销
                                ResultReceiver.act = ConfirmPaymentOrThawingActivity.this;
                                Syt.preAuthCancel(ConfirmPaymentOrThawingActivity.this, amt_fen, auth_code, out_transaction_id);
                            } else if (HuiFuPos.hasHuiFuPos) {
                                //汇付 预授权撤销
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("thirdOrderId", out_transaction_id);
                                jsonObject.put("thirdRemark", "");
                                DgApi.getInstance(ConfirmPaymentOrThawingActivity.this).trans(DgTransType.AUTH_VOID.value, jsonObject.toString(), new DgPayListener() {
                                    @Override
                                    public void callback(String s) {
                                        Log.i("TEST", "银行卡预授权撤销接口结果:" + s);
                                    }
                                });
                            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") ||
                                    CacheInstance.getmodel().equals("N910 Pro")) {
                                if (EStringUtils.isNotBlank(pos_freeze_txt)) {
                                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                                    client_type = "3";
                                    try {
                                        ComponentName compname = new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(compname);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg_tp", "0200");
                                        bundle.putString("pay_tp", "0");
                                        bundle.putString("proc_tp", "00");
                                        bundle.putString("proc_cd", "400000");
                                        bundle.putString("appid", getPackageName());
                                        bundle.putString("amt", amt_yuan);
                                        bundle.putString("order_no", out_transaction_id);//外部订单号
                                        bundle.putString("expate", posTextResult.getExpdate());
                                        bundle.putString("auth_code", posTextResult.getAuthcode());
                                        if (!posTextResult.getPriaccount().contains("*")) {
                                            bundle.putString("trans_cardno", posTextResult.getPriaccount());
                                        }
                                        bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                                        if (out_transaction_id.length() >= 15) {
                                            bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));//自定义打印商户二维码信息
                                            bundle.putString("print_info", out_transaction_id.substring(15));
                                        }
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 11);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Cancellation falls back to PostarUtils.preAuthReturn
                                        // when the launch throws.
                                        preAuthCX(out_transaction_id);
                                    }
                                } else {
                                    client_type = "3";
                                    try {
                                        ComponentName compname = new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(compname);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg_tp", "0200");
                                        bundle.putString("pay_tp", "0");
                                        bundle.putString("proc_tp", "00");
                                        bundle.putString("proc_cd", "400000");
                                        bundle.putString("appid", getPackageName());
                                        bundle.putString("amt", amt_yuan);
                                        bundle.putString("order_no", out_transaction_id);//外部订单号
                                        if (out_transaction_id.length() >= 15) {
                                            bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));//自定义打印商户二维码信息
                                            bundle.putString("print_info", out_transaction_id.substring(15));
                                        }
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 11);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        preAuthCX(out_transaction_id);
                                    }
                                }
                            }
                        }
                    } else {
                        PromptDialog("生成订单号失败！", 3);
                    }
                } else if (result != null) {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                determine.setEnabled(true);
            }
        });
    }

    /**
     * Completes the pre-authorization through PostarUtils with a null third argument. Success
     * shows a fixed success text and failure shows the second string the callback passes, both
     * through PromptDialog2, whose buttons leave the screen.
     */
    private void preAuthWC(String orderNo) {
        PostarUtils.preAuthFinish(ConfirmPaymentOrThawingActivity.this, orderNo, null, new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(String s, String s1) {
                super.onResponse(s, s1);
                PromptDialog2("交易成功", 1);
            }

            @Override
            public void onFailed(String s, String s1) {
                super.onFailed(s, s1);
                PromptDialog2(s1, 1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }

    /**
     * Cancellation counterpart of preAuthWC, with the same prompts.
     */
    private void preAuthCX(String orderNo) {
        PostarUtils.preAuthReturn(ConfirmPaymentOrThawingActivity.this, orderNo, null, new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(String s, String s1) {
                super.onResponse(s, s1);
                PromptDialog2("交易成功", 1);
            }

            @Override
            public void onFailed(String s, String s1) {
                super.onFailed(s, s1);
                PromptDialog2(s1, 1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }

    /**
     * Sends the freeze-to-pay request for trace_num with the entered amount and shows the progress
     * dialog until a callback arrives. On success it keeps the returned trace number for the QR
     * code and asks goToGetPic for the receipt with type 3.
     */
    private void getPaymentData() {
        StartHintDialog();
        String path = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> m = new HashMap<>();
        m.put("service", "Alipay.Fund.Auth.FreezeToPay");
        m.put("merchant_num", merchant_num);
        m.put("trace_num", trace_num);
        m.put("total_fee", input_amount.getText().toString().trim());
        m.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        m.put("macModel", CacheInstance.getmodel());
        if (HttpPath.isDebug)
            System.out.println("===" + path + m);
        mHttpHelper.post(path, m, new FBSimpleCallBack<AlipayPreAuthorizationPaymentResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationPaymentResult result) {
                determine.setEnabled(true);
                ShutHintDialog();
                // The success prompt is shown first; its one-second timer and the print request
                // then run independently.
                if (result.isSuccess()) {
                    PromptDialog("支付成功");
                    order_num = result.getTrace_num();
                    goToGetPic(result.getSubOrderNum(), 3);//预授权支付
                } else {
                    PromptDialog("支付失败\n" + result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }
        });
    }

    /**
     * Unfreeze counterpart of getPaymentData: unfreeze_fee is the locked refundable_amount, and
     * the receipt is requested with type 2.
     */
    private void getThawingData() {
        StartHintDialog();
        String path = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> m = new HashMap<>();
        m.put("service", "Alipay.Fund.Auth.OrderUnfreeze");
        m.put("merchant_num", merchant_num);
        m.put("trace_num", trace_num);
        m.put("unfreeze_fee", input_amount.getText().toString().trim());
        m.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        m.put("macModel", CacheInstance.getmodel());
        if (HttpPath.isDebug)
            System.out.println("===" + path + m);
        mHttpHelper.post(path, m, new FBSimpleCallBack<AlipayPreAuthorizationThawingResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationThawingResult result) {
                determine.setEnabled(true);
                // Exceptions in the success handling are caught and logged, leaving the screen as
                // it is.
                try {
                    ShutHintDialog();
                    if (result.isSuccess()) {
                        PromptDialog("解冻成功");
                        order_num = result.getTrace_num();
                        goToGetPic(result.getSubOrderNum(), 2);//预授权解冻
                    } else {
                        PromptDialog("解冻失败\n" + result.getResult_msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }
        });
    }

    /**
     * Shows a message at no less than 80% of the display width. Text containing 失败 (failure) or 成功
     * (success) closes itself after one second and goes back when printstate is false; any other
     * text stays until dismissed. The success case has two branches, split by model, with the same
     * body.
     */
    private void PromptDialog(String text) {
        LayoutInflater li = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog_prompt, null);

        TextView t = (TextView) layout.findViewById(R.id.text);
        t.setText(text);

        // E.g. a display 720 pixels wide gives a minimum width of 576.
        layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // show() can throw, for example when the activity window is already gone; the exception is
        // ignored and the code below still runs.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        dialog.getWindow().setContentView(layout);

        // Checked first, so text holding both words is treated as failure.
        if (text.contains("失败")) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!printstate) {
                            onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } else if (text.contains("成功")) {
            if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") ||
                    CacheInstance.getmodel().equals("N910 Pro")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!printstate) {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } else {
                //其他终端
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!printstate) {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Prints receipt lines through printer2. Lines starting with {qrcode} or {barcode} are printed
     * as codes with their markers removed and framed by newlines, {enlarge} lines go through
     * addText2, and plain lines get a newline. After printing, page grows and, while it is below
     * 2, a dialog asks for the second copy by calling this method again.
     */
    private void goToPrintA8Data(final String[] pstr) {
        try {
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    String srt = pstr[i];
                    printer2.addQR(srt.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String srt = pstr[i];
                    printer2.addText("\n");
                    printer2.addBR(srt.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    printer2.addText2(pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(pstr[i]);
                    printer2.addText("\n");
                }
            }
            printer2.start();
            printer2.feedLine();
            page++;
            // E.g. page 0 becomes 1 and the dialog appears; the repeat call raises it to 2, so no
            // third dialog is built.
            if (page < 2) {
                alertDialog = new AlertDialog
                        .Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintA8Data(pstr);
                                alertDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints receipt lines through the bound woyouService. Each line becomes a string or a
     * generated QR or barcode bitmap, then plain strings are merged so each text run is printed
     * with one call.
     */
    private void goToPrintV1Data(final String[] pstr) {
        try {
            woyouService.printerInit(mCallback);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    list.add(BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}", "").trim()));
                    list.add("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String srt = pstr[i];
                    list.add("\n");
                    list.add(BarCodeGenerateUtils.generateBarCode(srt.replace("{barcode}", "").trim()));
                    list.add("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    list.add("{enlarge}" + pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    list.add(pstr[i]);
                    list.add("\n");
                }
            }
            // Bitmaps and {enlarge} strings close the current run. E.g. lines
            // ["a","b","{qrcode}x","c"] give ["a\nb\n", bitmap, "\nc\n"].
            List<Object> printlist = new ArrayList<>();
            String re = "";
            for (Object o : list) {
                if (o instanceof Bitmap) {
                    printlist.add(re);
                    re = "";
                    printlist.add(o);
                } else {
                    String s = (String) o;

                    if (s.startsWith("{enlarge}")) {
                        printlist.add(re);
                        re = "";
                        printlist.add(o);
                    } else {
                        re += o;
                    }
                }
            }

            if (re.length() > 0)
                printlist.add(re);

            for (Object obj : printlist) {
                if (obj instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) obj, mCallback);
                } else {
                    String str = (String) obj;
                    // Empty runs, added when a bitmap or {enlarge} line comes first or follows
                    // another break, are skipped.
                    if (str.length() == 0)
                        continue;

                    // {enlarge} runs print at font size 32 and the rest at 24; the size is set
                    // before each run, so an enlarged line does not carry over.
                    if (str.startsWith("{enlarge}")) {
                        str = str.substring("{enlarge}".length());
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(str, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(str, mCallback);
                    }
                }
            }
            woyouService.lineWrap(4, mCallback);

            // goToGetPic raises page again right after this call, so from page 0 this dialog is
            // the only second-copy prompt: page goes to 1 here and to 2 there.
            page++;
            if (page < 2) {
                final String[] finalStr = pstr;
                alertDialog = new AlertDialog
                        .Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintV1Data(finalStr);
                                alertDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
     * Prints one text receipt on the printer from a worker thread: a scripted title, the logo
     * picked by isWX, the body, an order QR code and the footer, each with a 60-second limit, then
     * feeds two lines and reports to the handler.
     */
    private void goToPrintN900Data(String str) {
        final String string = str;
        new Thread(new Runnable() {
            public void run() {
                // 1、判断打印机的状态
                if (printer.getStatus() == PrinterStatus.NORMAL) {
                    // 2、打印机状态正常的情况下，初始化打印结构，并进行打印
                    try {
                        showMessage("打印中......", 0);
                        // 打印初始化
                        printer.init();
                        // The title script is turned into GBK bytes before printByScript receives
                        // it.
                        printer.printByScript(PrintContext.defaultContext(),
                                ("!hz l\n" +
                                        " !asc l\n" +
                                        "!yspace 10\n" +
                                        "*text l       预授权签购单\n").getBytes("GBK"), 60, TimeUnit.SECONDS);
                        //打印logo
                        if (isWX) {
                            printer.print(160, BitmapFactory.decodeResource(ConfirmPaymentOrThawingActivity.this.getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                        } else {
                            printer.print(160, BitmapFactory.decodeResource(ConfirmPaymentOrThawingActivity.this.getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                        }
                        printer.setWordStock(WordStockType.PIX_24);
                        PrinterResult printerResult = printer.print(string, 60, TimeUnit.SECONDS);
                        // An empty stored print_qrcode_options value means the order_num QR code
                        // is printed; any stored value leaves it out.
                        if (CacheInstance.getInstance().getStoredData(ConfirmPaymentOrThawingActivity.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(order_num), 60, TimeUnit.SECONDS);
                        }
                        //表尾不带logo
                        printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                        showMessage("打印结果：" + printerResult.toString(), 3);
                        //打印结束后走纸
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        if (print_count == 0) {
                            // Messages go through the member handler, so
                            // jumpIsPrintAnotherOneOrNot and finish run on the main thread, not on
                            // this worker thread.
                            Message message = new Message();
                            message.obj = string;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                        if (print_count == 1) {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印字符串异常：" + e, 1);
                    }
                } else {
                    // 3、打印机状态异常，弹出设备异常对话框
                    showMessage("打印失败！打印机状态不正常", 1);
                }
            }
        }).start();
    }

    /**
     * Prints through DallaNex; the callbacks only log, so a print error does not change the screen.
     */
    private void goToPrintP2000LData(String print_contents) {
        //添加打印功能
        JSONObject reqObj = new JSONObject();
        JSONArray array1 = new JSONArray();
        // The contents become the single element of the "spos" array, e.g. {"spos":[{...}]}, built
        // by PrintUtils.setStringContent with the arguments 1 and 2.
        array1.add(JSON.parseObject(PrintUtils.setStringContent(print_contents, 1, 2).toString()));
        reqObj.put("spos", array1);
        PrintInfo printInfo = new PrintInfo();
        printInfo.imagePath = null;
        // The print settings name a font file, set line spacing 4 and printGary 0, and pass no
        // image.
        printInfo.fontType = "simsun.ttc";
        printInfo.lineSpace = 4;
        printInfo.printGary = 0;

        DallaNex.getInstance().print(reqObj.toString(), printInfo,
                new BasePrintCallback() {

                    @Override
                    public void onReBind(int retryTime, String errorDesc) {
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
                    public void onError(int errorCode, String errorDesc) {
                        System.out.println("onError");
                    }
                });
    }

    /**
     * Creates the HintDialog on first use and returns the same instance afterwards; if
     * construction throws, the exception is logged and null is returned.
     */
    public HintDialog getHintDialog() {
        try {
            if (hintDialog == null) {
                hintDialog = new HintDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hintDialog;
    }

    /**
     * The title reads "正在" plus state_str; nothing is shown while sendDelayedBegin is nonzero.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在" + state_str + "...").show();
        }
    }

    /**
     * E.g. a begin of 10000 ms and an end of 12500 ms store 2 in delayedTimes, since the division
     * truncates; both times are then reset to 0.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000L;
            sendDelayedBegin = sendDelayedEnd = 0L;
        }
        try {
            // getHintDialog creates the dialog if needed, so this also runs when none was shown;
            // dismissing a dialog that is not showing has no effect.
            if (getHintDialog() != null) {
                getHintDialog().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pending messages and runnables on the member handler, closes any open copy dialog and
     * drops the HTTP helper reference.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * Counts printed copies; the print routines and completion callbacks add one per copy and
     * offer another only while it is below 2. It is only ever increased here, so the count covers
     * the whole life of the screen.
     */
    int page = 0;
    /**
     * Holds the latest copy dialog from any print path, so onDestroy can dismiss it.
     */
    private Dialog alertDialog = null;

    @Override
    protected void onResume() {
        super.onResume();
        isJumpAlertDialog = true;
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            bindDeviceService();
            printer2 = new PrinterImpl(this) {
                @Override
                protected void onDeviceServiceCrash() {
                }

                @Override
                protected void displayInfo(String info) {
                }
            };
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still running when the screen is paused loses its progress dialog here, and
        // its later callback finds nothing to close.
        ShutHintDialog();
        isJumpAlertDialog = false;
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                unbindDeviceService();
            }
        }
        //收起键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(input_amount.getWindowToken(), 0);
    }

    //预授权支付 打印内容
    private String getPrintCotentPaymentFront(AlipayPreAuthorizationPaymentResult result) {
        String way = "";
        if ("1".equals("" + result.getDynamic_type())) {
            isWX = true;
            way = "微信";
        } else {
            isWX = false;
            way = "支付宝";
        }
        String s = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n"
                + "订单类型:预授权支付" + "\n"
                + "支付方式:" + way + "\n"
                + "交易时间:" + result.getTrans_time() + "\n"
                + "=============================" + "\n"
                + "订单号:" + result.getTrace_num() + "\n"
                + "-----------------------------" + "\n"
                + "预授权金额(元):" + result.getTotal_fee() + "\n"
                + "解冻金额(元):" + "" + result.getRefund_fee() + "\n"
                + "支付金额(元):" + input_amount.getText().toString().trim() + "\n"
                + "=============================";
        return s;
    }

    //预授权解冻 打印内容
    private String getPrintCotentThawingFront(AlipayPreAuthorizationThawingResult result) {
        String way = "";
        if ("1".equals("" + result.getDynamic_type())) {
            isWX = true;
            way = "微信";
        } else {
            isWX = false;
            way = "支付宝";
        }
        String s = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n"
                + "订单类型:预授权解冻" + "\n"
                + "支付方式:" + way + "\n"
                + "交易时间:" + result.getTrans_time() + "\n"
                + "=============================" + "\n"
                + "订单号:" + result.getTrace_num() + "\n"
                + "-----------------------------" + "\n"
                + "预授权金额(元):" + result.getTotal_fee() + "\n"
                + "解冻金额(元):" + input_amount.getText().toString().trim() + "\n"
                + "=============================";
        return s;
    }

    //预授权支付 左半部分
    private String getPrintCotentPaymentleft(AlipayPreAuthorizationPaymentResult result) {
        String s = "=============================" + "\n"
                + "收银员:" + result.getCashier_num() + "\n"
                + "门店编号:" + result.getMerchant_num() + "\n"
                + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
        return s;
    }

    //解冻中 左半部分
    private String getPrintCotentThawingleft(AlipayPreAuthorizationThawingResult result) {
        String s = "=============================" + "\n"
                + "收银员:" + result.getCashier_num() + "\n"
                + "门店编号:" + result.getMerchant_num() + "\n"
                + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
        return s;
    }

    /**
     * pos机 Activity 接收值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras, or with any code other than RESULT_OK, are ignored and the
        // screen stays open.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();

            if (resultCode == Activity.RESULT_OK) {
                // Debug builds log every extra; bundle.getString gives null for values that are
                // not strings.
                if (HttpPath.isDebug) {
                    for (String key : bundle.keySet()) {
                        Log.d("Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
                    }
                }
                String msg_tp = bundle.getString("msg_tp");
                String time_stamp = data.getStringExtra("time_stamp");
                // Transaction fields are read, and synced, only for msg_tp "0210". traceNo holds the
                // auth code. The success prompt is shown for any RESULT_OK.
                if (TextUtils.equals(msg_tp, "0210")) {
                    Gson gson = new Gson();
                    detail = bundle.getString("txndetail");
                    // txndetail is read twice: kept raw in detail for the Base64 message and
                    // mapped into TxndetailTResult for the amount, auth code and card number.
                    TxndetailTResult r = gson.fromJson(bundle.getString("txndetail"), TxndetailTResult.class);
                    amount_pos = r.getTransamount();
                    traceNo = r.getAuthcode();
                    cardNo = r.getPriaccount();
                    // card_passageway is fixed for every terminal result and sent as mch_type.
                    card_passageway = "N910";
                    getPreLicensingData(time_stamp);
                }
                PromptDialog("交易成功", 1);
            }
        }
    }

    /**
     * Reports a terminal transaction to the server sync endpoint with the fields from
     * onActivityResult and client_type; on success it shows the toast for the transaction type and
     * finishes.
     */
    private void getPreLicensingData(String time) {
        // The 14-digit stamp is rewritten with dashes and colons; a stamp that does not parse
        // leaves this.time at its earlier value, empty on first use.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format1.parse(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.time = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String path = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> m = new HashMap<>();
        m.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        m.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        m.put("consume_fee", amount_pos);
        m.put("out_transaction_id", traceNo);
        m.put("out_trade_no", outOrderNo);
        // Cleared right after it is read, so later order requests on this screen send an empty id.
        outOrderNo = "";
        m.put("trans_card_num", cardNo);
        m.put("trans_time", this.time);
        m.put("client_type", client_type);
        m.put("refund_id", "");
        m.put("mch_type", card_passageway);
        // detail is encoded with the default charset and Base64.DEFAULT, which adds line breaks in
        // long output.
        m.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
        m.put("freezeVersion", "2");
        if (HttpPath.isDebug)
            System.out.println("===" + path + m);
        mHttpHelper.post(path, m, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("交易同步失败！");
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    // Codes other than "1" to "4" show no toast but still finish the screen.
                    switch (client_type) {
                        case "1":
                            BToast.show("预授权成功");
                            break;
                        case "2":
                            BToast.show("预授权完成请求成功");
                            break;
                        case "3":
                            BToast.show("预授权撤销成功");
                            break;
                        case "4":
                            BToast.show("预授权完成撤销成功");
                            break;
                    }
                    finishcalled = true;
                    finish();
                } else {
                    // On a failed sync the server message is shown and the screen stays open.
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg != null ? msg : "交易同步失败！");
            }
        });
    }

    /**
     * Marks the second pass and, while the screen is in the foreground, asks whether to print
     * another copy. Confirm prints it through the routine for the model with no completion
     * callback and then closes the screen; cancel closes it too. When paused, no dialog appears
     * and the screen stays open.
     */
    private void jumpIsPrintAnotherOneOrNot(final String[] string) {
        print_count = 1;
        if (isJumpAlertDialog) {
            alertDialog = new AlertDialog
                    .Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("打印小票")
                    .setMessage("请撕下小票，按确定键打印第二张")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Model order here: "i9100", any APOS brand through Syt,
                            // "N900"/"N910", the brand models, then the FormatTextActivity
                            // printer.
                            if (CacheInstance.getmodel().equals("i9100")) {
                                I9100Printer.goToPrintN900Data(string, null);
                            } else if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                Syt.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, string, null);
                            } else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {
                                N900Printer.print(ConfirmPaymentOrThawingActivity.this, string, printer, null);
                            } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                goToPrintV1Data(string);
                            } else {
                                FormatTextActivity.goToPrintBlueData(string, null);
                            }
                            alertDialog.dismiss();
                            finishcalled = true;
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            finishcalled = true;
                            finish();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * Fetches the printable receipt for a sub-order and sends it to the printer for this model.
     * The print string loses its {split} markers and is cut at CRLF, e.g. "A\r\n{split}B" gives
     * ["A","B"]. Request failures and non-SUCCESS results print nothing.
     */
    private void goToGetPic(String orderNum, int t) {
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> m = new HashMap<>();
        m.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        m.put("orderNum", orderNum);
        m.put("type", "" + t);//2预授权解冻 3预授权支付
        m.put("quickMark", "1");//是否打印二维码
        m.put("picturePrint", "1");//是否打印图片
        m.put("machineType", "pos");
        if (HttpPath.isDebug)
            Log.d("print:", url + m);
        mHttpHelper.post(url, m, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PrintPictureResult result) {
                // A null result, another result code or null data ends here without a message.
                if (result != null && result.getResultCode().equals("SUCCESS")) {
                    if (result.getResultData() != null) {
                        final String[] words_array = result.getResultData().getPrintstr().replace("{split}", "").split("\r\n");
                        // Branch order: APOS models first (Lakala, then HuiFuPos, else Syt), then
                        // the brand models, "N900"/"N910", "i9100", "N910 Pro", the
                        // FormatTextActivity printer for any other model, and last "P2000L".
                        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || (CacheInstance.getBrandModel().indexOf("APOS") >= 0)) {
                            if (Lakala.hasLakala) {
                                Lakala.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, words_array, new PrintComlete() {
                                    @Override
                                    public void complete() {
                                        // Each completion callback counts a copy: page 0 becomes 1
                                        // and message 1 offers the second copy one second later.
                                        page++;
                                        if (page < 2) {
                                            Message message = new Message();
                                            message.obj = words_array;
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            } else if (HuiFuPos.hasHuiFuPos) {
                                // No completion callback is passed, so HuiFuPos printing neither
                                // offers a second copy nor closes the screen.
                                HuiFuPos.doPrint(ConfirmPaymentOrThawingActivity.this, words_array, null);
                            } else {
                                Syt.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, words_array, new PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            Message message = new Message();
                                            message.obj = words_array;
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            }
                        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                            // goToPrintV1Data already raises page and shows its own copy dialog,
                            // so from page 0 this increment makes page 2 and no message is sent.
                            goToPrintV1Data(words_array);
                            page++;
                            if (page < 2) {
                                Message message = new Message();
                                message.obj = words_array;
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                            N900Printer.print(ConfirmPaymentOrThawingActivity.this, words_array, printer, new PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("i9100")) {
                            I9100Printer.goToPrintN900Data(words_array, new PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("N910 Pro")) {
                            // "N910 Pro" sends message 2 instead, so the screen closes after the
                            // first copy.
                            N910ProPrinter.diyPrintBitmap(ConfirmPaymentOrThawingActivity.this, words_array, new PrintComlete() {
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
                        } else if (!CacheInstance.getmodel().equals("P2000L")) {
                            //非N900或N910或i9100或A7或A8或SUNMI手持机或P2000L
                            FormatTextActivity.goToPrintBlueData(words_array, new PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message message = new Message();
                                        message.obj = words_array;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        } else {
                            // "P2000L" prints the lines rejoined with "\n" and does not count
                            // pages, so the screen stays open.
                            goToPrintP2000LData(TextUtils.join("\n", words_array));
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    /**
     * Prints printPicture once on the printer from a worker thread, feeds one line, then recycles
     * and clears the bitmap; a null picture prints nothing, and an abnormal printer status shows a
     * toast.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            public void run() {
                // 1、判断打印机的状态
                if (printer.getStatus() == PrinterStatus.NORMAL) {
                    // 2、打印机状态正常的情况下，初始化打印结构，并进行打印
                    try {
                        // 打印初始化
                        printer.init();
                        if (printPicture != null) {
                            printer.print(0, printPicture, 60, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            if (printPicture != null && !printPicture.isRecycled()) {
                                printPicture.recycle();
                                printPicture = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 3、打印机状态异常，弹出设备异常对话框
                    BToast.show("打印机不正常！");
                }
            }
        }).start();
    }

    /**
     * Worker-thread variant of goToPrintV1Data for this printer: codes become bitmaps, {enlarge}
     * lines become print scripts sent as GBK bytes, plain lines get a leading space, and plain
     * runs are merged before printing.
     */
    private void goToPrintN900Data(final String[] pstr) {
        new Thread(new Runnable() {
            public void run() {
                if (printer.getStatus() == PrinterStatus.NORMAL) {
                    try {
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < pstr.length; i++) {
                            if (pstr[i].startsWith("{qrcode}")) {
                                list.add(BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}", "").trim()));
                                list.add("\n");
                            } else if (pstr[i].startsWith("{barcode}")) {
                                String srt = pstr[i];
                                list.add("\n");
                                list.add(BarCodeGenerateUtils.generateBarCode(srt.replace("{barcode}", "").trim()));
                                list.add("\n");
                            } else if (pstr[i].startsWith("{enlarge}")) {
                                // The enlarged line is wrapped in the same script header as the
                                // title, so it prints through printByScript rather than print.
                                list.add("{enlarge}" + "!hz l\n" +
                                        " !asc l\n" +
                                        "!yspace 10\n" +
                                        "*text l  " + pstr[i].replace("{enlarge}", "").trim() + "\n");
                            } else {
                                list.add(" " + pstr[i]);
                                list.add("\n");
                            }
                        }
                        List<Object> printlist = new ArrayList<>();
                        String re = "";
                        for (Object o : list) {
                            if (o instanceof Bitmap) {
                                printlist.add(re);
                                re = "";
                                printlist.add(o);
                            } else {
                                String s = (String) o;

                                if (s.startsWith("{enlarge}")) {
                                    printlist.add(re);
                                    re = "";
                                    printlist.add(o);
                                } else {
                                    re += o;
                                }
                            }
                        }

                        if (re.length() > 0)
                            printlist.add(re);
                        printer.init();
                        for (Object obj : printlist) {
                            if (obj instanceof Bitmap) {
                                printer.print(65, (Bitmap) obj, 60, TimeUnit.SECONDS);
                            } else {
                                String str = (String) obj;
                                if (str.length() == 0)
                                    continue;

                                if (str.startsWith("{enlarge}")) {
                                    str = str.substring("{enlarge}".length());
                                    printer.printByScript(PrintContext
                                            .defaultContext(), str.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                    // printer.init() runs again after each script, before the next
                                    // item is printed.
                                    printer.init();
                                } else {
                                    printer.print(str, 60, TimeUnit.SECONDS);
                                }
                            }
                        }
                        //打印结束后走纸
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        page++;
                        if (page < 2) {
                            Message message = new Message();
                            message.obj = pstr;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 3、打印机状态异常，弹出设备异常对话框
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 根据原dialog扩展样式
     */
    private void PromptDialog(String text, int i) {
        LayoutInflater li = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog_prompt, null);

        TextView t = (TextView) layout.findViewById(R.id.text);
        t.setText(text);
        switch (i) {
            case 1:
                t.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case 2:
                t.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 3:
                t.setTextColor(getResources().getColor(R.color.sales_volume));
                break;
            default:
                break;
        }

        layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);
        //监听回退键。
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        //点击
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Shows the result in an AnyLayer dialog with the same colour codes as PromptDialog(String,
     * int); either button calls onBackPressed and then finishes, and the back key can dismiss the
     * layer. Any exception while building it is caught and logged.
     */
    private void PromptDialog2(String text, int i) {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog_prompt2, null);

            TextView t = (TextView) layout.findViewById(R.id.text);
            t.setText(text);
            switch (i) {
                case 1:
                    t.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    break;
                case 2:
                    t.setTextColor(getResources().getColor(R.color.color_blue));
                    break;
                case 3:
                    t.setTextColor(getResources().getColor(R.color.sales_volume));
                    break;
                default:
                    break;
            }

            layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            AnyLayer.dialog(this)
                    .contentView(layout)
                    .backgroundDrawable(new ColorDrawable(0))
                    //点击取消。
                    .onClickToDismiss(new Layer.OnClickListener() {
                        @Override
                        public void onClick(Layer layer, View v) {
                            onBackPressed();
                            finishcalled = true;
                            finish();
                        }
                    }, R.id.cancel)
                    //点击确定
                    .onClickToDismiss(new Layer.OnClickListener() {
                        @Override
                        public void onClick(Layer layer, View v) {
                            onBackPressed();
                            finishcalled = true;
                            finish();
                        }
                    }, R.id.confirm)
                    .cancelableOnKeyBack(true)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
