/*
 * Collects an amount and a room number and starts a payment pre-authorization, either on this
 * device or remotely by SMS. tab() switches between two pages. On page 0, preAuthorizationByMobile
 * hands the amount to the scanner activity, and preAuthorizationByCard either passes it to
 * ZfbNfcPayService or calls getoutOrderNo. getoutOrderNo creates an order on the backend and then
 * hands it to one of several terminal SDKs or to an external activity. On page 1, preRemote,
 * getSMSOrderNo, step1 and step2 run in sequence to create an order, shorten an authorization link
 * and text it to the customer. Card results come back through new910Pre or onActivityResult, which
 * fill the shared fields amount, traceNo, termid, cardNo and card_passageway, then call
 * getPreLicensingData to sync the order and close the screen. The shared outOrderNo and
 * client_type must already be set by the earlier steps when that happens.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.fastjson.JSONObject;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.enums.DgTransType;
import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.google.gson.Gson;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.alipaynfc.ZfbNfcPayService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.GetTermid;
import com.yl.shuazhanggui.differentModelsPrinters.syt.ResultReceiver;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.RemotePreResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.json.YSQResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AlipayPreAuthorizationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Model names that pass the model check in preAuthorizationByCard, alongside any brand name
     * containing APOS. The same three names are matched again in its N9xx branch.
     */
    private static final List<String> UNSUPPORTED_MODELS = Arrays.asList("N910", "N900", "N910 Pro");
    private Button authorization_by_card, ll_authorization_by_mobile;
    private EditText enter_the_amount, enter_the_amount1, input_message_type;
    private ImageButton button_back;
    private Dialog dialog;
    private N900Device n900Device;
    private Printer printer;
    /**
     * Only used by tab(), which replaces it with an empty builder so it can clear the visible
     * amount field.
     */
    private StringBuilder sb = new StringBuilder("0");
    private Intent intent = new Intent();
    /**
     * Shared between the order, result and sync steps. outOrderNo is set by getSMSOrderNo or
     * getoutOrderNo and read by later steps. client_type selects the label and is sent in the sync
     * request. amount, traceNo, termid, cardNo and card_passageway are filled from the terminal
     * result before getPreLicensingData runs.
     */
    private String room = "", client_type = "", detail = "", amount = "", traceNo = "", cardNo = "", termid = "", card_passageway = "", time = "", outOrderNo;
    private String print_contents_left = "";
    private int hide;
    /**
     * Created lazily by StartHintDialog and reused for the whole life of the activity.
     */
    HintDialog hintDialog = null;
    private OkHttpHelper mHttpHelper;
    CalculatorFragment fg;

    /**
     * Only N910 and N900 get the N900Device printer; N910 Pro does not, so printer stays null on
     * that model and on every other. initView must run after setContentView because it looks up
     * views from that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_authorization);

        mHttpHelper = OkHttpHelper.getInstance();

        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }

        initView();
    }

    private void initView() {

        // Holds the room-number prompt that PromptMessageDialog fills. Its title bar is removed
        // and its background made transparent, so only the inflated layout is visible.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        input_message_type = (EditText) findViewById(R.id.enter_the_remark);

        enter_the_amount = (EditText) findViewById(R.id.enter_the_amount);
        // Consumes hardware Enter key events so they have no further effect on the field. IME
        // actions without a key event return false and keep their default handling.
        enter_the_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    } else
                        return false;
                }
                return false;
            }

        });
        enter_the_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits input to two decimals. For "12.345", indexOf(".") is 2 and 6-1-2=3 is
                // greater than 2, so the text is cut to subSequence(0, 5), which is "12.34".
                // Calling setText re-enters this watcher with the shorter text.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(s.length());
                }
                // Applies only when the whole trimmed text is a lone ".". It becomes "0." with the
                // cursor after the dot, so Double.valueOf later reads it as 0.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(2);
                }
                // Blocks leading zeros. For "05", the character at index 1 is not ".", so the text
                // is reset to "0". For "0.5", the text is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(s.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after each edit, including after the corrections
                // made in onTextChanged.
                enter_the_amount.setSelection(enter_the_amount.getText().toString().trim().length());
            }
        });

        enter_the_amount1 = (EditText) findViewById(R.id.mount);
        enter_the_amount1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    } else
                        return false;
                }
                return false;
            }

        });
        // Applies the same two-decimal, leading-dot and leading-zero rules to the amount field on
        // the remote tab, which preRemote reads by its id.
        enter_the_amount1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    enter_the_amount1.setText(s);
                    enter_the_amount1.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount1.setText(s);
                    enter_the_amount1.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount1.setText(s.subSequence(0, 1));
                        enter_the_amount1.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                enter_the_amount1.setSelection(enter_the_amount1.getText().toString().trim().length());
            }
        });
        // Both action buttons route to onClick. Their labels and their effect depend on the
        // current page.
        ll_authorization_by_mobile = (Button) findViewById(R.id.ll_authorization_by_mobile);
        ll_authorization_by_mobile.setOnClickListener(this);
        authorization_by_card = (Button) findViewById(R.id.authorization_by_card);
        authorization_by_card.setOnClickListener(this);

        findViewById(R.id.btn_sms).setOnClickListener(this);

        // Starts on the local tab. This sets page to 0 and clears the local amount field.
        tab(findViewById(R.id.tab1));
    }

    /**
     * 0 while the local tab is shown and 1 while the remote tab is shown. onClick reads it to
     * decide which flow a button starts.
     */
    int page;

    /**
     * Any view whose id is not tab1 selects page 1. The method toggles the two content containers,
     * moves the highlight background and relabels the buttons. On the NFCH_AlipayBoxN5H model, the
     * card button is relabelled for the tap-to-pay path that preAuthorizationByCard takes on that
     * model.
     */
    public void tab(View view) {
        if (view.getId() == R.id.tab1) {
            page = 0;
            super.findViewById(R.id.ll_tab1).setVisibility(View.VISIBLE);
            super.findViewById(R.id.ll_tab2).setVisibility(View.GONE);
            super.findViewById(R.id.tab1).setBackgroundResource(R.drawable.buttonstyle26);
            super.findViewById(R.id.tab2).setBackground(null);
            ((Button) findViewById(R.id.btn_sms)).setText("移动支付");
            ((Button) findViewById(R.id.ll_authorization_by_mobile)).setText("移动支付");
            if(CacheInstance.getmodel().equals("NFCH_AlipayBoxN5H")){
                ((Button)findViewById(R.id.authorization_by_card)).setText("碰一碰支付");
            }else{
                ((Button)findViewById(R.id.authorization_by_card)).setText("刷卡支付");
            }
        } else {
            page = 1;
            super.findViewById(R.id.ll_tab1).setVisibility(View.GONE);
            super.findViewById(R.id.ll_tab2).setVisibility(View.VISIBLE);
            super.findViewById(R.id.tab2).setBackgroundResource(R.drawable.buttonstyle26);
            super.findViewById(R.id.tab1).setBackground(null);
            ((Button) findViewById(R.id.authorization_by_card)).setText("支付宝授权");
            ((Button) findViewById(R.id.ll_authorization_by_mobile)).setText("微信授权");
        }

        // Chooses which button row is visible. On a POS terminal, "two" is shown on both pages.
        // Otherwise page 0 shows "one", except on NFCH_AlipayBoxN5H, and page 1 shows "two".
        if (CacheInstance.getInstance().isPOS()) {
            if (page == 0) {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            } else {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            }
        } else {
            if (page == 0) {
                if(CacheInstance.getmodel().equals("NFCH_AlipayBoxN5H")){
                    super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                    super.findViewById(R.id.one).setVisibility(View.GONE);
                }else{
                    super.findViewById(R.id.two).setVisibility(View.GONE);
                    super.findViewById(R.id.one).setVisibility(View.VISIBLE);
                }
            } else {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            }
        }

        // Clears only the amount field of the page just selected, so text typed on the other page
        // is kept.
        sb = new StringBuilder();
        if (page == 0)
            enter_the_amount.setText(sb.toString());
        else
            enter_the_amount1.setText(sb.toString());
    }

    /**
     * On page 0, btn_sms and the mobile button both start the scan flow and the card button starts
     * the card flow. On page 1, btn_sms and the card button both start the Alipay remote flow, and
     * the mobile button starts the WeChat remote flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // btn_add sits inside the room prompt built by PromptMessageDialog. It copies the
                // typed room number into room and closes that prompt.
                room = input_message_type.getText().toString();
                dialog.dismiss();
                break;
            case R.id.btn_sms:
                if (page == 0)
                    preAuthorizationByMobile();
                else {
                    onevent("preauth_alipay_remote");
                    preRemote("alipay_freeze_0");
                }
                break;
            case R.id.ll_authorization_by_mobile:
                if (page == 0)
                    preAuthorizationByMobile();
                else {
                    onevent("preauth_wechat_remote");
                    preRemote("wx_freeze_0");
                }
                break;
            case R.id.authorization_by_card:
                if (page == 0)
                    preAuthorizationByCard();
                else {
                    onevent("preauth_alipay_remote");
                    preRemote("alipay_freeze_0");
                }
                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks the remote tab's fields before any network call. Amount and phone must be non-empty
     * after trimming, while the room number may be empty. preType is passed through unchanged as
     * the order's payType.
     */
    private void preRemote(final String preType) {
        String amt_yuan = ((EditText) findViewById(R.id.mount)).getText().toString().trim();
        if (amt_yuan.length() == 0) {
            BToast.show("金额不能为空");
            return;
        }
        String room_num = ((EditText) findViewById(R.id.num)).getText().toString().trim();
        String phone = ((EditText) findViewById(R.id.phone)).getText().toString().trim();
        if (phone.length() == 0) {
            BToast.show("手机号不能为空");
            return;
        }
        getSMSOrderNo(amt_yuan, room_num, phone, preType);
    }

    /**
     * First of three chained requests: order creation, then step1 builds a short link, then step2
     * sends the SMS. Each step starts the next only on success. Every failure closes the hint
     * dialog, and the activity stays open so the user can retry.
     */
    private void getSMSOrderNo(final String amt_yuan, final String room_num, final String phone, final String preType) {
        long startTime = System.currentTimeMillis();
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("total_fee", amt_yuan);
        map.put("create_status", "000");
        map.put("trans_status", "0");
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("payType", preType);
        map.put("room_num", room_num);
        map.put("phone", phone);

        // This hint dialog stays open across step1 and step2. Only a failure, or the success path
        // in step2, closes it.
        StartHintDialog("正在发起预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===" + url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult payByCardGetOrderNumResult) {
                if (payByCardGetOrderNumResult != null && "SUCCESS".equals(payByCardGetOrderNumResult.getResult_code())) {
                    // The remote flow takes its order number from trace_num, whereas the card flow
                    // in getoutOrderNo uses out_transaction_id.
                    outOrderNo = payByCardGetOrderNumResult.getTrace_num();

                    // An empty order number closes the dialog without a toast and stops the chain
                    // here.
                    if (!outOrderNo.trim().isEmpty()) {
                        step1(amt_yuan, room_num, phone, outOrderNo);
                    } else {
                        ShutHintDialog();
                    }
                } else {
                    ShutHintDialog();
                    BToast.show("发起预授权失败！");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }
        });
    }

    /**
     * The long URL carries the merchant and the order number. Its MD5 is sent as "size" together
     * with the URL to the link-shortening service. On success, result_msg is passed to step2 as
     * the code to include in the SMS.
     */
    private void step1(final String amt_yuan, final String room_num, final String phone, String outOrderNo) {
        String longUrl = HttpPath.httpPath6() + "ui/web/alipay-auth?merchant_num=" + CacheInstance.getInstance().getMerchant_num() + "&trace_num=" + outOrderNo;
        String size = SysUtils.MD5(longUrl);

        Map<String, String> map = new HashMap<>();
        map.put("longUrl", longUrl);
        map.put("size", size);

        // Calls show() on the dialog that is already open, replacing its title; StartHintDialog
        // does not create a second dialog.
        StartHintDialog("正在发起远程预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===http://shortlink.example/short/init" + map);
        mHttpHelper.post("http://shortlink.example/short/init", map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null && "SUCCESS".equals(result.getResult_code())) {
                    step2(result.getResult_msg(), phone);
                } else {
                    ShutHintDialog();
                    if (result.getResult_msg() != null) {
                        BToast.show(result.getResult_msg());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }
        });
    }

    /**
     * Last request of the remote chain. The phone number is sent under both "phone" and
     * "PhoneNumbers". Only a response code of exactly "OK" counts as success, which closes the
     * screen. Any other code keeps the screen open and shows the server message, or a fallback
     * text if there is none.
     */
    private void step2(String code, String phone) {
        String url = HttpPath.httpPath4() + "checkstand/v3/sendBatchSms";

        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("phone", phone);
        map.put("TemplateCode", "YOUR_SMS_TEMPLATE_CODE");
        map.put("SignName", "示例签名");
        map.put("PhoneNumbers", phone);

        if (HttpPath.isDebug) System.out.println("Bundle===" + url + map);

        mHttpHelper.post(url, map, new FBSimpleCallBack<RemotePreResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, RemotePreResult remotePreResult) {
                if (remotePreResult != null && "OK".equals(remotePreResult.getCode())) {
                    ShutHintDialog();
                    BToast.show("发起远程预授权成功！");
                    // Sets the finishcalled flag inherited from BaseActivity before finish(), as
                    // the other result paths in this class do.
                    finishcalled=true;
                    finish();
                } else {
                    ShutHintDialog();
                    if (remotePreResult.getMessage() != null) {
                        BToast.show(remotePreResult.getMessage());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }
        });
    }

    //预授权信用卡界面
    private void preAuthorizationByCard() {
        // Validates the amount before any device-specific step. "0.00" parses to 0.0 and is
        // rejected, and a blank field never reaches Double.valueOf.
        super.onevent("preauth_card_payment");
        if (enter_the_amount.getText().toString().trim().isEmpty()) {
            PromptDialog("收款金额不能为空");
            return;
        }
        if (Double.valueOf(enter_the_amount.getText().toString().trim()) == 0) {
            PromptDialog("收款金额不能为0");
            return;
        }
        // On NFCH_AlipayBoxN5H, the amount, room and an origin tag are packed into a JSON object
        // and handed to ZfbNfcPayService.pengyipeng. This screen then closes without creating an
        // order here.
        if(CacheInstance.getmodel().equals("NFCH_AlipayBoxN5H")){
            room = input_message_type.getText().toString();
            JSONObject object = new JSONObject();
            object.put("totalFee",enter_the_amount.getText().toString().trim());
            object.put("room_num",room);
            object.put("stat","AlipayPreAuthorization");
            ZfbNfcPayService service = new ZfbNfcPayService(this,object);
            service.pengyipeng();
            finish();
            return;
        }
        if (!UNSUPPORTED_MODELS.contains(CacheInstance.getmodel()) && !CacheInstance.getBrandModel().contains("APOS")) {
            BToast.show("不支持的机型！");
        }
        // Proceeds only when ClickIntervalUtils.isClickAllowed() returns true.
        if (ClickIntervalUtils.isClickAllowed()) {
            // Both branches set client_type to "1" before getoutOrderNo, because
            // getPreLicensingData and getPrintCotentFront read it later to label the result.
            if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                client_type = "1";
                getoutOrderNo();
            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910 Pro")) {
                try {
                    client_type = "1";
                    getoutOrderNo();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //预授权二维码界面
    private void preAuthorizationByMobile() {
        // Unlike the card flow, the click-interval check here runs before the amount checks, so a
        // rejected amount still counts as a click.
        super.onevent("preauth_mobile_payment");
        if (ClickIntervalUtils.isClickAllowed()) {
            if (enter_the_amount.getText().toString().trim().isEmpty()) {
                PromptDialog("收款金额不能为空");
                return;
            }
            if (Double.valueOf(enter_the_amount.getText().toString().trim()) == 0) {
                PromptDialog("收款金额不能为0");
                return;
            }
            // The room number and amount are sent as extras. The "state" extra marks the request
            // as a pre-authorization for the scanner activity.
            room = input_message_type.getText().toString();
            // Reuses the intent field, so extras from a previous call remain unless overwritten.
            intent.setClass(this, MipcaActivityCapture.class);
            intent.putExtra("popt", "需要使用摄像头预授权扫码");
            intent.putExtra("total_fee", enter_the_amount.getText().toString().trim());
            intent.putExtra("room_num", room);
            intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
            intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
            intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
            intent.putExtra("state", "AlipayPreAuthorization");
            startActivity(intent);
            // Closes this screen right after starting the scanner; the scanner activity takes over
            // the flow from here.
            onBackPressed();
        }
    }

    /**
     * Builds a titleless prompt at least 80% of the screen width; for a 1080-pixel display that is
     * 864 pixels. The local dialog shadows the field of the same name, so this prompt never
     * affects the room dialog.
     */
    private void PromptDialog(String message) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        ((TextView) layout.findViewById(R.id.text)).setText(message);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        layout.setMinimumWidth((int) (width * 0.8));
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);

        // closes the prompt after about one second
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms and dismisses once 1000 ms have passed. An interrupt
                // dismisses early, but the loop continues until the time check returns.
                long start = System.currentTimeMillis();
                while (true) {
                    try {
                        long time = System.currentTimeMillis() - start;
                        if (time >= 1000) {
                            dialog.dismiss();
                            return;
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reuses the shared dialog for the room-number prompt and pre-fills it with the current room
     * value. It replaces the input_message_type field with this dialog's EditText, so btn_add,
     * getoutOrderNo and preAuthorizationByMobile then read the room from the prompt.
     */
    private void PromptMessageDialog(String message) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt_message, null);
        ((TextView) layout.findViewById(R.id.text)).setText(message);


        TextView choose_message_type = (TextView) layout.findViewById(R.id.choose_message_type);

        EditText tv_input = (EditText) layout.findViewById(R.id.input_message_type);
        input_message_type = tv_input;
        if (room != null)
            input_message_type.setText(room);
        else
            input_message_type.setText("");
        ((Button) layout.findViewById(R.id.btn_add)).setOnClickListener(this);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        layout.setMinimumWidth((int) (width * 0.8));
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);

    }

    /**
     * Creates the card order and dispatches it to the first available terminal integration:
     * Lakala, then Syt, then HuiFuPos, then the external activity started for request code 11. The
     * fields sent here (freeze_0, freezeVersion 2, mch_type N910, GetTermid.id) are fixed whatever
     * the actual model is.
     */
    private void getoutOrderNo() {
        room = input_message_type.getText().toString();
        final String amt_yuan = enter_the_amount.getText().toString().trim();
        // The amount in fen goes to the Syt and HuiFuPos paths, while Lakala and the external
        // activity receive the trimmed yuan string.
        final int amt_fen = Integer.parseInt(SysUtils.toFen(enter_the_amount.getText().toString().trim()));
        //访问后台获取订单号
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("total_fee", amt_yuan);
        map.put("create_status", "000");
        map.put("trans_status", "0");
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("payType", "freeze_0");
        map.put("freezeVersion", "2");
        map.put("room_num", room);
        map.put("termid", GetTermid.id);
        map.put("mch_type", "N910");

        StartHintDialog("正在发起预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===" + url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult payByCardGetOrderNumResult) {
                if (payByCardGetOrderNumResult != null && "SUCCESS".equals(payByCardGetOrderNumResult.getResult_code())) {
                    ShutHintDialog();
                    // Stored in the shared field, because the result handlers and
                    // getPreLicensingData need it after this callback returns.
                    outOrderNo = payByCardGetOrderNumResult.getOut_transaction_id();

                    if (!outOrderNo.trim().isEmpty()) {
                        try {
                            if (Lakala.hasLakala) {
                                Lakala.preAuth(AlipayPreAuthorizationActivity.this, amt_yuan, outOrderNo);
                            } else if (Syt.hasSYT) {
                                // Sets the static ResultReceiver.act to this activity before
                                // Syt.preAuth starts.
                                ResultReceiver.act = AlipayPreAuthorizationActivity.this;
                                Syt.preAuth(AlipayPreAuthorizationActivity.this, amt_fen, outOrderNo);
                            } else if (HuiFuPos.hasHuiFuPos) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("transAmount", amt_fen);
                                jsonObject.put("thirdOrderId", outOrderNo);
                                jsonObject.put("thirdRemark", "");
                                // This callback only logs the JSON result. The HuiFuPos path does
                                // not sync the order or close the screen here.
                                DgApi.getInstance(AlipayPreAuthorizationActivity.this).trans(DgTransType.AUTH.value, jsonObject.toString(), new DgPayListener() {
                                    @Override
                                    public void callback(String json) {
                                        Log.i("TEST", "银行卡预授权结果:" + json);
                                    }
                                });
                            } else {
                                try {
                                    client_type = "1";
                                    // Starts a fixed external component by package and class name.
                                    // Its result arrives in onActivityResult under request code
                                    // 11.
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");  //信用卡
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "300000");
                                    bundle.putString("amt", amt_yuan);
                                    bundle.putString("order_no", outOrderNo);
                                    bundle.putString("appid", getPackageName());
                                    // The printed info and the custom QR text use the order number
                                    // from index 15 onward. For a 20-character number, that keeps
                                    // its last 5 characters.
                                    bundle.putString("print_info", outOrderNo.substring(15) + "\n房间号：" + room);
                                    bundle.putBoolean("is_print_pre_auth_qr", false);
                                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 11);
                                } catch (Exception e) {
                                    // Any exception while building or starting the external
                                    // activity, such as the component not being installed, falls
                                    // back to the PostarUtils path with the same order number.
                                    new910Pre(outOrderNo);
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shown when the response reports success but carries an empty order
                        // number; the hint dialog was already closed above.
                        BToast.show(payByCardGetOrderNumResult.getResult_msg());
                    }
                } else {
                    ShutHintDialog();
                    if (payByCardGetOrderNumResult.getResult_msg() != null) {
                        BToast.show(payByCardGetOrderNumResult.getResult_msg());
                    } else {
                        BToast.show("发起预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }
        });
    }

    /**
     * Passes the order id, the current amount text and room to PostarUtils.preAuth, with null as
     * the second argument. Success parses the JSON response into YSQResult. The method copies its
     * money, auth number, terminal number and card number into the shared fields and syncs through
     * getPreLicensingData.
     */
    private void new910Pre(String orderId) {
        PostarUtils.preAuth(this, orderId, null, enter_the_amount.getText().toString().trim(), room, new DefaultCallback() {
            @Override
            public void onResponse(String tag, String response) {
                super.onResponse(tag, response);
                Gson gson = new Gson();
                YSQResult result = gson.fromJson(response, YSQResult.class);
                // payTime arrives as "yyyy/MM/dd HH:mm:ss" and is rewritten as "yyyyMMddHHmmss",
                // the only format getPreLicensingData parses.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    Date date = formatter.parse(result.getPayTime());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String transTime = simpleDateFormat.format(date);
                    amount = result.getMoney();
                    traceNo = result.getAuthNo();
                    termid = result.getTerminalNo();
                    cardNo = result.getCardNo();
                    card_passageway = "N910";
                    getPreLicensingData(transTime);
                    System.out.println();
                } catch (Exception e) {
                    // A parse or JSON failure is only printed, and the screen stays open without
                    // syncing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // A failed pre-authorization shows the SDK message and closes the screen with nothing
            // synced.
            @Override
            public void onFailed(String tag, String msg) {
                super.onFailed(tag, msg);
                BToast.show(msg);
                finishcalled=true;
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });

    }

    /**
     * The dialog is created on first use. Every call sets the title and shows it, including after
     * ShutHintDialog.
     */
    private void StartHintDialog(String message) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(message).show();
        } else {
            hintDialog.setTitle(message).show();
        }
    }

    /**
     * Does nothing if StartHintDialog never created the dialog.
     */
    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Closes both dialogs when the screen loses focus. The room dialog field is set to null after
     * dismissal.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        ShutHintDialog();
    }

    /**
     * Handles only request code 11, which getoutOrderNo uses for the external component, and only
     * when result data has extras. Any exception is printed and leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && data != null) {
            try {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    switch (resultCode) {
                        // 0 is Activity.RESULT_CANCELED. The optional reason is shown and the
                        // screen closes.
                        case 0:
                            String reason = bundle.getString("reason");
                            if (reason != null) {
                                BToast.show(reason);
                            }
                            finishcalled=true;
                            finish();
                            break;
                        // -1 is Activity.RESULT_OK. The time is read with getStringExtra while the
                        // other values come from the bundle. Only msg_tp "0210" proceeds to sync;
                        // any other value leaves the screen open.
                        case -1:
                            String msg_tp = bundle.getString("msg_tp");
                            String trans_time = data.getStringExtra("time_stamp");
                            if ("0210".equals(msg_tp)) {
                                // The raw txndetail JSON is kept in detail, because
                                // getPreLicensingData sends it Base64-encoded as "message".
                                detail = bundle.getString("txndetail");

                                Gson gson = new Gson();
                                // The amount, auth code, terminal id and card number come from the
                                // parsed detail. card_passageway is fixed to "N910" for this path.
                                TxndetailTResult tTResult = gson.fromJson(detail, TxndetailTResult.class);
                                amount = tTResult.getTransamount();
                                traceNo = tTResult.getAuthcode();
                                termid = tTResult.getTermid();
                                cardNo = tTResult.getPriaccount();
                                card_passageway = "N910";
                                getPreLicensingData(trans_time);
                            }

                            break;
                        // Any other result code closes the screen without syncing.
                        default:
                            finishcalled=true;
                            finish();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the upper part of the receipt. It also stores the formatted time in the time field;
     * if parsing fails, time keeps its previous value. client_type values "1" to "4" map to the
     * four labels, and any other value leaves the order type blank.
     */
    private String getPrintCotentFront(String transtime) {

        //时间格式转换
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = formatter.parse(transtime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String paytype = "";
        switch (client_type) {
            case "1":
                paytype = "预授权成功";
                break;
            case "2":
                paytype = "预授权完成请求成功";
                break;
            case "3":
                paytype = "预授权撤销成功";
                break;
            case "4":
                paytype = "预授权完成撤销成功";
                break;
        }
        // The order number is printed from index 15 onward, the same cut used for the external
        // activity's print info.
        String print_contents = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "订单类型:" + paytype + "\n" +
                "支付方式:POS刷卡预授权\n" +
                "交易时间:" + time + "\n" +
                "=============================\n" +
                "订单号:" + outOrderNo.substring(15) + "\n" +
                "-----------------------------\n" +
                "交易金额(元):" + amount + "\n" +
                "=============================";
        return print_contents;
    }

    /**
     * Builds the receipt footer from the cashier number, the merchant number and the print time
     * given by DateFormat.getFakeStringDate().
     */
    private String getPrintCotentleft() {
        String print_contents_left = "=============================\n" +
                "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" +
                "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "打印时间:" + DateFormat.getFakeStringDate() + "\n\n";
        return print_contents_left;
    }

    /**
     * Prints on a background thread through the N900Device printer, so it needs the printer set up
     * in onCreate. The receipt is printed in order: a title, a header image, the content at
     * 24-pixel size, a QR code of orderNum, the print_contents_left field and a one-line paper
     * feed. Each printer call has a 60-second timeout.
     */
    private void goToPrintN900Data(final String printStr, final String orderNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops before init if the printer reports any status other than NORMAL.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    printer.init();

                    // Printer script for the title line, encoded as GBK bytes so the Chinese text
                    // reaches the printer in that charset.
                    String insertStr = "!hz l\n" +
                            " !asc l\n" +
                            "!yspace 10\n" +
                            "*text l       预授权签购单\n";
                    printer.printByScript(PrintContext.defaultContext(), insertStr.getBytes("GBK"), 60, TimeUnit.SECONDS);

                    printer.print(
                            160,
                            BitmapFactory.decodeResource(getResources(), R.drawable.print_card),
                            60, TimeUnit.SECONDS
                    );
                    // Switches to the 24-pixel word stock after the image, so the text content
                    // that follows uses that size.
                    printer.setWordStock(WordStockType.PIX_24);

                    PrinterResult result = printer.print(printStr, 60, TimeUnit.SECONDS);
                    Bitmap bmp = BarCodeGenerateUtils.generateQRCode(orderNum);
                    printer.print(60, bmp, 60, TimeUnit.SECONDS);
                    printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                    // Reports only the result of the main text print. The QR and footer prints are
                    // not checked.
                    showMessage("打印结果：" + result.toString(), 3);

                    printer.paperThrow(ThrowType.BY_LINE, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();
    }

    /**
     * Sends the completed pre-authorization to the backend and closes the screen whatever the
     * outcome. The incoming time must be "yyyyMMddHHmmss". It is reformatted to "yyyy-MM-dd
     * HH:mm:ss" for trans_time; if parsing fails, the previous time value is sent.
     */
    private void getPreLicensingData(final String trans_time) {

        //时间格式转换
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = formatter.parse(trans_time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //向后台同步预授权订单
        String URL = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("consume_fee", amount);
        map.put("out_transaction_id", traceNo);
        // The order number is read into the request here, and outOrderNo is emptied right
        // afterwards, so code running after this sees an empty order number.
        map.put("out_trade_no", outOrderNo);
        map.put("termid", termid);
        outOrderNo = "";
        map.put("trans_card_num", cardNo);
        map.put("trans_time", time);
        map.put("client_type", client_type);
        map.put("refund_id", "");
        map.put("mch_type", card_passageway);
        // Base64 of the txndetail JSON kept by onActivityResult. On the PostarUtils path detail is
        // not set by that call.
        map.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
        map.put("freezeVersion", "2");

        if (HttpPath.isDebug) System.out.println("===" + URL + map);

        // Network failure, HTTP error and a processed response all end with finish(), so the user
        // never stays on this screen after a sync attempt.
        mHttpHelper.post(URL, map, new FBSimpleCallBack<Result>(AlipayPreAuthorizationActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishcalled=true;
                finish();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // On success, the toast text follows client_type, using the same four labels as
                // the receipt. Otherwise the server's result_msg is shown.
                if (result.isSuccess()) {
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
                } else {
                    BToast.show(result.getResult_msg());
                }
                finishcalled=true;
                finish();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                finishcalled=true;
                finish();
            }
        });
    }

}
