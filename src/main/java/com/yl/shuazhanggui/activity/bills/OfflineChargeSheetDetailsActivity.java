/*
 * Shows one offline order's details and the actions allowed on it. The order is fetched from the
 * server on every resume and every pull-to-refresh, and the reply fills the views and a set of
 * shared fields: amounts, order type, pay client, POS references and the first related order's
 * number and token. The click handlers only read those fields, so the detail request must have
 * completed before refund, pre-authorization payment, thaw or reprint can pass correct values.
 * Reprints are routed by model and brand strings either to a server-rendered receipt or to an
 * external cashier app. That app's reply arrives under request code 920 and is posted back to the
 * server.
 */
package com.yl.shuazhanggui.activity.bills;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet2;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.OrderDetaiInfoResult;
import com.yl.shuazhanggui.json.OrderDetaiInfoResult2;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.QueryRemarkResult;
import com.yl.shuazhanggui.json.RemarkResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.ListViewForScrollView;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 线下支付账单详情
 */
public class OfflineChargeSheetDetailsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound in initView. onResume calls initView again, so each resume re-binds these views and
     * re-hides the optional sections before the new detail reply decides what to show.
     */
    private TextView cashier, order_number, alipay_order_no, authorization_number, room, remark, amount, refund_amount, preferential_amount,
            order_number_channel, payment_method, create_time_tv, trans_time_tv, detail_seller_fee, star_pos_tv;
    private ImageButton button_back;
    private ListViewForScrollView lv_for_scroll;
    private Button payment, print_the_order, thaw, order_enquiry;
    private LinearLayout refund, alipay_order_no_title, authorization_number_title, preferential, seller;
    /**
     * One Intent instance serves every launch in this activity. Each launch calls setClass or
     * setComponent and adds extras, and extras put by an earlier launch stay on the instance. For
     * example, pos_freeze_txt stays attached once a payment or thaw click has added it.
     */
    private Intent intent = new Intent();
    private Dialog dialog;
    /**
     * Taken from the launching intent and passed unchanged to the refund screen. It is separate
     * from the order's own dataExtra JSON that getOrderDetailInfo parses.
     */
    private String dataExtra;
    private String print_contents = "";
    private ImageView lv;
    private String orderNum = "";
    //商户编号
    private String merchantNum = "";
    /**
     * Starts as the merchant number from the launching intent and is replaced by the merchant
     * number in each successful detail reply. It is the value forwarded to refund and
     * pre-authorization screens and prefixed to orderNum for reprints.
     */
    private String ordermerchantNum;
    /**
     * Filled by getRefundOrderNumber from the place-order reply and later sent as outOrderNo by
     * getPayByCardData.
     */
    private String outOrderNo;
    private String message_remark = "";
    //是否强制刷新
    private String forceRefresh = " false";
    /**
     * Both come from the detail reply. orderType uses codes 1 to 9, translated into orderTypeTitle
     * in getOrderDetailInfo. payClient 7 selects the external-app reprint on some models and a
     * POS-only refund rule.
     */
    private int payClient, orderType;
    /**
     * refundFee and totalFee are kept as decimal strings and parsed with Double.valueOf wherever a
     * remaining amount is needed. refund_order_number and token come from the first related order
     * in the detail reply. quickMark is set in onCreate from the print_qrcode_options setting.
     */
    private String refundFee, totalFee, quickMark = "1", refund_order_number = "", token = "";
    /**
     * This same list instance is handed to the adapter, so the detail reply clears and refills it
     * in place and then notifies the adapter instead of creating a new list.
     */
    private ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records = new ArrayList<>();
    private AdapterOfflineChargeSheet2 adapterOfflineChargeSheet2;
    private SwipeRefreshLayout srf_ll;
    /**
     * Text fields used for printed receipts and refund extras. All are filled by
     * getOrderDetailInfo. client_type is either empty or "freezepay_1" depending on the order
     * type.
     */
    private String trans_type, client_type = "",orderTypeTitle = "",start_trading_time = "",
            pos_freeze_txt = "",cashierNumber = "",orderTitle = "",orderNumChannel = "";
    /**
     * POS references read from the order's dataExtra JSON. They keep their last values when that
     * JSON is absent or fails to parse, and they are copied into the refund, payment and thaw
     * intents.
     */
    private String pos_reference_number = "", transactionId = "", pos_authorize_code = "", pos_flow_id = "",
            pos_order_num = "",transBuyerId,transTime;
    private String DynamicType;
    /**
     * Printed by the no-argument goToPrintN900Data only when it is non-null.
     */
    private Bitmap printPicture;
    /**
     * Millisecond values compared in getRefundOrderNumber: sec is the parsed trade start time,
     * today comes from DateUtils. Both start at 0, so a failed parse leaves the comparison false.
     */
    private long sec = 0;
    private long today = 0L;
    /**
     * Read once in onCreate. goToPrintData runs at creation only when this is true.
     */
    private boolean print;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_charge_sheet_details);
        mHttpHelper = OkHttpHelper.getInstance();
        // The three extras identify the order. orderNum and merchantNum become the keys of every
        // detail, remark and print request.
        orderNum = getIntent().getStringExtra("orderNum");
        merchantNum = getIntent().getStringExtra("merchantNum");
        dataExtra = getIntent().getStringExtra("dataExtra");
        System.out.println("orderNum===" + orderNum);
        System.out.println("dataExtra===" + dataExtra);
        initView();
        // Must run before any N900 print path, because those paths read the printer field that is
        // assigned here for the N910 model.
        initPrinter();
        ordermerchantNum = merchantNum;
        // An empty print_qrcode_options setting gives quickMark "1", and any stored value gives
        // "0".
        if (CacheInstance.getInstance().getStoredData(OfflineChargeSheetDetailsActivity.this, "print_qrcode_options").isEmpty()) {
            quickMark = "1";
        } else {
            quickMark = "0";
        }
        if (print) {
            goToPrintData();
        }
    }

    private void initPrinter() {
        // For the N910 model the printer comes from the N900Device singleton. On every other model
        // printer stays null, so the N900 print paths must not be reached there.
        if (CacheInstance.getmodel().equals("N910")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            // The print service is started and bound by package and action only when neither
            // static presence flag is set. connService, declared outside this class, receives the
            // connection.
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                //绑定 服务
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private N900Device n900Device;
    private Printer printer;

    /**
     * Hides the optional sections (discount, refund, seller fee, channel numbers, thaw and
     * payment) by default, so only a later detail reply shows them. The new adapter wraps the same
     * records list.
     */
    private void initView() {
        print_space = findViewById(R.id.print_space);
        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        amount = (TextView) findViewById(R.id.amount);
        preferential = (LinearLayout) findViewById(R.id.preferential);
        preferential.setVisibility(View.GONE);
        preferential_amount = (TextView) findViewById(R.id.preferential_amount);
        refund = findViewById(R.id.refund);
        refund.setVisibility(View.GONE);
        refund_amount = findViewById(R.id.refund_amount);
        seller = findViewById(R.id.seller);
        seller.setVisibility(View.GONE);
        detail_seller_fee = findViewById(R.id.detail_seller_fee);
        alipay_order_no_title = findViewById(R.id.alipay_order_no_title);
        alipay_order_no_title.setVisibility(View.GONE);
        alipay_order_no = findViewById(R.id.alipay_order_no);
        authorization_number_title = findViewById(R.id.authorization_number_title);
        authorization_number_title.setVisibility(View.GONE);
        authorization_number = findViewById(R.id.authorization_number);
        payment_method = findViewById(R.id.payment_method);
        cashier = findViewById(R.id.cashier);
        order_number = findViewById(R.id.order_number);
        order_number_channel = findViewById(R.id.order_number_channel);
        create_time_tv = findViewById(R.id.create_time_tv);
        trans_time_tv = findViewById(R.id.trans_time_tv);
        remark = findViewById(R.id.remark);
        remark.setOnClickListener(this);
        room = findViewById(R.id.room);
        room.setOnClickListener(this);
        order_enquiry = findViewById(R.id.order_enquiry);
        order_enquiry.setOnClickListener(this);
        thaw = findViewById(R.id.thaw);
        thaw.setVisibility(View.GONE);
        thaw.setOnClickListener(this);
        payment = findViewById(R.id.payment);
        payment.setVisibility(View.GONE);
        payment.setOnClickListener(this);
        print_the_order = findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);
        lv_for_scroll = findViewById(R.id.lv_for_scroll);
        adapterOfflineChargeSheet2 = new AdapterOfflineChargeSheet2(this, records, true);
        lv_for_scroll.setAdapter(adapterOfflineChargeSheet2);
        lv = findViewById(R.id.lv);
        srf_ll = findViewById(R.id.srf_ll);
        srf_ll.setOnRefreshListener(this);
        findViewById(R.id.remarkic).setOnClickListener(this);
        findViewById(R.id.roomic).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every action reads fields filled by the last detail reply. Before that reply, totalFee
        // and refundFee are still null.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            //订单详情退款时  点击查询还是走的查询接口
            case R.id.order_enquiry:
                // Proceeds only when ClickIntervalUtils.isClickAllowed() returns true.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // The button's label, set by getOrderDetailInfo, selects the action: "退款"
                    // opens the refund screen and "查询" queries the payment status.
                    if (order_enquiry.getText().toString().equals("退款")) {
                        onevent("order_detail_refund");
                        // Remaining refundable amount. With totalFee "100.00" and refundFee
                        // "30.5", c is 69.5 and the DecimalFormat below passes "69.50".
                        double c = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                        intent.setClass(this, ConfirmRefundActivity.class);
                        intent.putExtra("trace_num", refund_order_number);
                        intent.putExtra("total_fee", totalFee);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        intent.putExtra("refundable_amount", String.valueOf(decimalFormat.format(c)));
                        intent.putExtra("merchant_num", ordermerchantNum);
                        intent.putExtra("orderType", String.valueOf(orderType));
                        intent.putExtra("client_type", client_type);
                        intent.putExtra("token", token);
                        intent.putExtra("payClient", payClient);
                        intent.putExtra("start_trading_time", start_trading_time);
                        intent.putExtra("orderTitle", orderTitle);
                        intent.putExtra("orderNumChannel", orderNumChannel);
                        intent.putExtra("pos_reference_number", pos_reference_number);
                        intent.putExtra("pos_authorize_code", pos_authorize_code);
                        intent.putExtra("transactionId", transactionId);
                        intent.putExtra("pos_flow_id", pos_flow_id);
                        intent.putExtra("transBuyerId", transBuyerId);
                        intent.putExtra("transTime", transTime);
                        intent.putExtra("dataExtra", dataExtra);
                        startActivity(intent);
                    } else if (order_enquiry.getText().toString().equals("查询")) {
                        onevent("order_detail_search");
                        getOrderDetailInfo2();
                    }
                }
                break;
            case R.id.payment:
                // Same amount rule as the refund branch: totalFee minus refundFee, formatted with
                // two decimals, sent with pre_authorization_state "payment".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                if (ClickIntervalUtils.isClickAllowed()) {
                    intent.setClass(this, ConfirmPaymentOrThawingActivity.class);
                    intent.putExtra("trace_num", orderNum);
                    intent.putExtra("total_fee", totalFee);
                    double d = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                    intent.putExtra("refundable_amount", decimalFormat.format(d));
                    intent.putExtra("merchant_num", ordermerchantNum);
                    intent.putExtra("dynamic_type", "" + payClient);
                    intent.putExtra("pre_authorization_state", "payment");
                    intent.putExtra("pos_reference_number", pos_reference_number);
                    intent.putExtra("pos_authorize_code", pos_authorize_code);
                    intent.putExtra("transactionId", transactionId);
                    intent.putExtra("pos_flow_id", pos_flow_id);
                    intent.putExtra("transBuyerId", transBuyerId);
                    intent.putExtra("transTime", transTime);
                    // An empty pos_freeze_txt is left off this launch, though a value added by an
                    // earlier payment or thaw click is still on the shared intent.
                    if (!"".equals(pos_freeze_txt)) {
                        intent.putExtra("pos_freeze_txt", pos_freeze_txt);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.print_the_order:
                onevent("order_detail_print");
                //刷卡可以多次打印
                if (orderTitle.indexOf("刷卡") >= 0) {
                    if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        if (Lakala.hasLakala) {
                            //拉卡拉APOS打印
                            Lakala.reprintTicket(this, ordermerchantNum + orderNum);
                        } else {
                            //盛银通APOS打印
                            int type = orderType == 2 ? 3 : orderType;
                            Syt.reprintTicket(this, ordermerchantNum + orderNum, transactionId, pos_flow_id, type);
                        }
                    } else {
                        // Card orders on other models go straight to goToPrintData without the
                        // click-interval check that scan orders below pass through.
                        goToPrintData();
                    }
                } else {//扫码
                    if (ClickIntervalUtils.isClickAllowed()) {
                        goToPrintData();
                    }
                }

                break;
            case R.id.roomic:
            case R.id.room:
                onevent("order_detail_room");
                editRoomDialog();
                break;
            case R.id.remarkic:
            case R.id.remark:
                //弹出编辑备注对话框
                onevent("order_detail_note");
                editRemarkDialog();
                break;
            case R.id.thaw:
                // Mirrors the payment branch; only pre_authorization_state differs ("thawing").
                DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                if (ClickIntervalUtils.isClickAllowed()) {
                    intent.setClass(this, ConfirmPaymentOrThawingActivity.class);
                    intent.putExtra("trace_num", orderNum);
                    intent.putExtra("total_fee", totalFee);
                    double d = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                    intent.putExtra("refundable_amount", decimalFormat2.format(d));
                    intent.putExtra("merchant_num", ordermerchantNum);
                    intent.putExtra("dynamic_type", "" + payClient);
                    intent.putExtra("pre_authorization_state", "thawing");
                    intent.putExtra("pos_reference_number", pos_reference_number);
                    intent.putExtra("pos_authorize_code", pos_authorize_code);
                    intent.putExtra("transactionId", transactionId);
                    intent.putExtra("pos_flow_id", pos_flow_id);
                    intent.putExtra("transBuyerId", transBuyerId);
                    intent.putExtra("transTime", transTime);
                    if (!"".equals(pos_freeze_txt)) {
                        intent.putExtra("pos_freeze_txt", pos_freeze_txt);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    //获取退款订单号并调起收银台
    private void getRefundOrderNumber(final String clientType) {
        // Asks the server for an order number bound to refund_order_number, then opens the
        // external cashier app for request code 920. Results come back through onActivityResult,
        // which posts them via getPayByCardData.
        mHttpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("create_status", "000");
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("out_transaction_id", refund_order_number);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            public void onSuccess(Response response, final PayByCardGetOrderNumResult payByCardGetOrderNumResult
            ) {
                if (payByCardGetOrderNumResult != null) {
                    if ("SUCCESS".equals(payByCardGetOrderNumResult.getResult_code())) {
                        outOrderNo = payByCardGetOrderNumResult.getOut_transaction_id();
                        // A blank returned id stops here, so no app is launched and no result
                        // follows.
                        if (!outOrderNo.trim().isEmpty()) {
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Calendar c = Calendar.getInstance();
                                // start_trading_time must match "yyyy-MM-dd HH:mm:ss". On a
                                // ParseException sec and today keep their previous values.
                                Date date = simpleDateFormat.parse(start_trading_time);
                                c.setTime(date);
                                sec = c.getTimeInMillis();
                                today = DateUtils.getDateToTime(new Date());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // When today is greater than the trade start, the bundle carries
                            // proc_cd 500000. Otherwise it carries 200000, and only when
                            // clientType is not "freezepay_1". The two bundles differ only in
                            // proc_cd.
                            if (today > sec) {
                                //隔天交易
                                intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("pay_tp", "0");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("proc_cd", "500000");
                                bundle.putString("order_no", outOrderNo);
                                bundle.putString("appid", getPackageName());
                                intent.putExtras(bundle);
                                // Request code 920 is the one onActivityResult handles.
                                startActivityForResult(intent, 920);
                            } else {
                                if (!clientType.equals("freezepay_1")) {
                                    //当天交易
                                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "200000");
                                    bundle.putString("order_no", outOrderNo);
                                    bundle.putString("appid", getPackageName());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 920);
                                }
                            }
                        }
                    }
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
            }

            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(final Request request) {
            }
        });
    }

    private LinearLayout print_space;

    //编辑备注对话框
    private void editRemarkDialog() {
        // Builds an untitled dialog with a transparent background from dialog_edit_remark. The
        // width is 80% of the display width, set both as the layout's minimum width and in the
        // window attributes after show().
        LinearLayout editRemark = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edit_remark, null);
        final EditText edit_remark_content = (EditText) editRemark.findViewById(R.id.edit_remark_content);
        Button cancel = (Button) editRemark.findViewById(R.id.cancel);
        Button complete = (Button) editRemark.findViewById(R.id.complete);
        TextView edit_remark_title = (TextView) editRemark.findViewById(R.id.edit_remark_title);
        edit_remark_title.setText("备注：");
        editRemark.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(editRemark, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        p.height = p.height;
        dialog.getWindow().setAttributes(p);
        edit_remark_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return false;
            }
        });
        edit_remark_content.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Keeps the cursor at the trimmed text length. For "ab " the cursor goes to 2;
                // with leading spaces, as in " ab", it lands at 2, between the letters.
                edit_remark_content.setSelection(edit_remark_content.getText().toString().trim().length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is dismissed before the request; the trimmed text is what gets sent.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getEditRemarkContentData(edit_remark_content.getText().toString().trim());
            }
        });

    }

    //编辑房间号对话框
    private void editRoomDialog() {
        // Same dialog layout as the remark editor, titled "房间号：". Completing it shows the room
        // view with the new text before the server call.
        LinearLayout editRemark = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edit_remark, null);
        final EditText edit_remark_content = (EditText) editRemark.findViewById(R.id.edit_remark_content);
        Button cancel = (Button) editRemark.findViewById(R.id.cancel);
        Button complete = (Button) editRemark.findViewById(R.id.complete);
        TextView edit_remark_title = (TextView) editRemark.findViewById(R.id.edit_remark_title);
        edit_remark_title.setText("房间号：");
        editRemark.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(editRemark, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        p.height = p.height;
        dialog.getWindow().setAttributes(p);
        edit_remark_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                return false;
            }
        });
        edit_remark_content.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                edit_remark_content.setSelection(edit_remark_content.getText().toString().trim().length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.setVisibility(View.VISIBLE);
                room.setText(edit_remark_content.getText().toString().trim());
                dialog.dismiss();
                //更新房间信息
                getEditRoomContentData(edit_remark_content.getText().toString().trim());
            }
        });
    }


    //点击完成请求备注接口
    private void getEditRemarkContentData(final String content) {
        // The view shows the new remark before the request returns and is not reverted when the
        // server rejects it; only the result message is toasted.
        remark.setText(content);
        String url = HttpPath.httpPath5() + "checkstand/v3/updateRemark?";
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("merchantNum", merchantNum);
        map.put("remark", content);
        mHttpHelper.post(url, map, new FBSimpleCallBack<RemarkResult>(this) {
            public void onSuccess(Response response, final RemarkResult infoResult) {
                if (infoResult != null && infoResult.getResultCode().equals("SUCCESS")) {
                    // On success the remark is passed on with a leading space, the same form
                    // getOrderDetailInfo uses.
                    LeftPictureLeftAlignmentMethod(" " + content);
                } else if (infoResult != null) {
                    BToast.show(infoResult.getResultMsg());
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
            }

            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(final Request request) {
            }
        });
    }

    //点击完成房间号后的接口
    private void getEditRoomContentData(String content) {
        // Posts traceNum and roomNum. Only a non-SUCCESS reply is reported, as a toast; success
        // shows nothing further.
        room.setText(content);
        String url = HttpPath.httpPath5() + "checkstand/v3/changeRoomNum?";
        Map<String, String> map = new HashMap<>();
        map.put("traceNum", orderNum);
        map.put("roomNum", content);
        mHttpHelper.post(url, map, new FBSimpleCallBack<RemarkResult>(this) {
            public void onSuccess(Response response, final RemarkResult infoResult) {
                if (infoResult != null && !infoResult.getResultCode().equals("SUCCESS")) {
                    BToast.show(infoResult.getResultMsg());
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
            }

            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(final Request request) {
            }
        });
    }

    private void getQueryRemarkData() {//查询备注
        // Posts an empty parameter map. A non-empty memo in a successful reply is passed on with a
        // leading space.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Remarks&a=memo_display";
        HashMap<String, String> map = new HashMap<>();
        mHttpHelper.post(url, map, new FBSimpleCallBack<QueryRemarkResult>(this) {
            @Override
            public void onSuccess(Response response, QueryRemarkResult result) {
                if (result.is_success()) {
                    if (result.getResult_data().getMemo() != null && !result.getResult_data().getMemo().isEmpty()) {
                        LeftPictureLeftAlignmentMethod(" " + result.getResult_data().getMemo());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    //店员交易流水详情
    private void getOrderDetailInfo() {
        // Main loader, called from onResume and onRefresh with forceRefresh "true". A SUCCESS
        // reply fills the views and the shared fields the click handlers rely on, then sets the
        // action buttons from the order's status and type.
        String url = HttpPath.httpPath5() + "checkstand/v3/orderdetail?";
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("merchantNum", merchantNum);
        map.put("forceRefresh", forceRefresh);
        mHttpHelper.post(url, map, new FBSimpleCallBack<OrderDetaiInfoResult>(this) {
            public void onSuccess(Response response, final OrderDetaiInfoResult infoResult) {
                if (infoResult != null && infoResult.getResultCode().equals("SUCCESS")) {
                    // The refresh indicator is cleared here on a successful response, and also by
                    // onError and onFail.
                    if (srf_ll.isRefreshing()) {
                        srf_ll.setRefreshing(false);
                    }
                    // Replaced in place, so the adapter created in initView sees the new related
                    // orders after notifyDataSetChanged.
                    records.clear();
                    records.addAll(infoResult.getResultData().getOrderRelateList());
                    adapterOfflineChargeSheet2.notifyDataSetChanged();
                    orderType = infoResult.getResultData().getOrder().getOrderType();
                    // Seller fee and discount are shown only for order types 1 and 7. Any other
                    // type keeps them hidden by initView.
                    if (1 == orderType || 7 == orderType) {//支付时显示服务费 优惠
                        seller.setVisibility(View.VISIBLE);
                        detail_seller_fee.setText(infoResult.getResultData().getOrder().getSellerFee());
                        preferential.setVisibility(View.VISIBLE);
                        preferential_amount.setText(infoResult.getResultData().getOrder().getDiscountFee());
                    }
                    amount.setText("￥" + infoResult.getResultData().getOrder().getTotalFee());
                    totalFee = infoResult.getResultData().getOrder().getTotalFee();
                    payment_method.setText(infoResult.getResultData().getOrder().getOrderTitle());
                    order_number.setText(infoResult.getResultData().getOrder().getOrderNum());
                    order_number_channel.setText(infoResult.getResultData().getOrder().getOrderNumChannel());
                    refundFee = infoResult.getResultData().getOrder().getRefundFee();
                    cashier.setText(infoResult.getResultData().getOrder().getCashierNum());
                    cashierNumber = infoResult.getResultData().getOrder().getCashierNum();
                    message_remark = infoResult.getResultData().getOrder().getRemark();
                    // The refund amount text is filled only when the refund fee parses to more
                    // than zero. For "0.00" the refund section keeps its previous text and stays
                    // hidden.
                    if (Double.valueOf(infoResult.getResultData().getOrder().getRefundFee()) > 0) {
                        refund_amount.setText(infoResult.getResultData().getOrder().getRefundFee());
                    }
                    create_time_tv.setText(infoResult.getResultData().getOrder().getTransStart());
                    if (StringUtils.isNotBlank(infoResult.getResultData().getOrder().getTransTime())) {
                        trans_time_tv.setText(infoResult.getResultData().getOrder().getTransTime());
                    }
                    start_trading_time = infoResult.getResultData().getOrder().getTransStart();
                    ordermerchantNum = infoResult.getResultData().getOrder().getMerchantNum();
                    payClient = infoResult.getResultData().getOrder().getPayClient();
                    orderTitle = infoResult.getResultData().getOrder().getOrderTitle();
                    orderNumChannel = infoResult.getResultData().getOrder().getOrderNumChannel();
                    // When the order's dataExtra is present, its JSON supplies the four POS
                    // references. transBuyerId and transTime are set only in that case. A parse
                    // failure is printed and leaves the earlier values.
                    try {
                        if (infoResult.getResultData().getOrder().getDataExtra() == null) {
                        } else {
                            if (HttpPath.isDebug) {
                                System.out.println("==" + infoResult.getResultData().getOrder().getDataExtra());
                            }
                            JSONObject json = JSON.parseObject(infoResult.getResultData().getOrder().getDataExtra());
                            pos_reference_number = json.getString("pos_reference_number");
                            pos_flow_id = json.getString("pos_flow_id");
                            pos_authorize_code = json.getString("pos_authorize_code");
                            transactionId = json.getString("transaction_id");
                            transBuyerId = infoResult.getResultData().getOrder().getTransBuyerId();
                            transTime = infoResult.getResultData().getOrder().getTransTime();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The refund number and token come from the first related order. An empty list
                    // leaves their previous values.
                    if (!infoResult.getResultData().getOrderRelateList().isEmpty()) {
                        refund_order_number = infoResult.getResultData().getOrderRelateList().get(0).getOrderNum();
                        token = infoResult.getResultData().getOrderRelateList().get(0).getToken();
                    }
                    // Order types 1 and 2 give an empty client_type and every other type gives
                    // "freezepay_1". That value goes to the refund screen and is what
                    // getRefundOrderNumber tests.
                    if ("1".equals("" + infoResult.getResultData().getOrder().getOrderType()) || "2".equals("" + infoResult.getResultData().getOrder().getOrderType())) {
                        client_type = "";
                    } else {
                        client_type = "freezepay_1";
                    }
                    trans_type = infoResult.getResultData().getOrder().getOrderTitle();
                    pos_freeze_txt = infoResult.getResultData().getOrder().getPosFreezeTxt();
                    // Codes 1 to 9 map to the receipt's order-type text; any other code leaves the
                    // previous title.
                    switch (orderType) {
                        case 1:
                            orderTypeTitle = "支付";
                            break;
                        case 2:
                            orderTypeTitle = "退款";
                            break;
                        case 3:
                            orderTypeTitle = "撤消";
                            break;
                        case 4:
                            orderTypeTitle = "押金冻结（预授权）";
                            break;
                        case 5:
                            orderTypeTitle = "押金解冻（预授权解冻）";
                            break;
                        case 6:
                            orderTypeTitle = "押金冻结撤消";
                            break;
                        case 7:
                            orderTypeTitle = "押金支付（预授权转支付）";
                            break;
                        case 8:
                            orderTypeTitle = "押金支付退款（预授权转支付后退款）";
                            break;
                        case 9:
                            orderTypeTitle = "押金支付撤消";
                            break;
                    }
                    // Status 2 shows the print button and the type-specific actions, and status 0
                    // offers the payment query. Other statuses change no buttons.
                    if (infoResult.getResultData().getOrder().getStatus() == 2) {
                        print_the_order.setVisibility(View.VISIBLE);
                        switch (infoResult.getResultData().getOrder().getOrderType()) {
                            case 1:
                                // The refund button appears only while refundFee is below
                                // totalFee. For type 1 with payClient 7 it also requires isPOS().
                                // For example, 50 refunded of 100 shows it, and 100 of 100 hides
                                // it.
                                if (Double.valueOf(infoResult.getResultData().getOrder().getRefundFee()) < Double.valueOf(infoResult.getResultData().getOrder().getTotalFee())) {
                                    if (infoResult.getResultData().getOrder().getOrderType() == 1 && infoResult.getResultData().getOrder().getPayClient() == 7) {
                                        if (CacheInstance.getInstance().isPOS()) {
                                            order_enquiry.setText("退款");
                                            order_enquiry.setVisibility(View.VISIBLE);
                                        } else {
                                            order_enquiry.setVisibility(View.GONE);
                                        }
                                    } else {
                                        order_enquiry.setText("退款");
                                        order_enquiry.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    order_enquiry.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                // A frozen deposit with a positive remainder shows both thaw and
                                // payment. For example, totalFee "200" with refundFee "0" gives
                                // 200, so both appear.
                                double a = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                                if (a > 0) {//剩余退款金额必须大于0
                                    thaw.setVisibility(View.VISIBLE);
                                    payment.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 5:
                                break;
                            case 6:
                                break;
                            case 7:
                                // Same rule as type 1. Here the inner orderType == 1 test cannot
                                // hold, so a positive remainder always shows "退款".
                                if (Double.valueOf(infoResult.getResultData().getOrder().getRefundFee()) < Double.valueOf(infoResult.getResultData().getOrder().getTotalFee())) {
                                    if (infoResult.getResultData().getOrder().getOrderType() == 1 && infoResult.getResultData().getOrder().getPayClient() == 7) {
                                        if (CacheInstance.getInstance().isPOS()) {
                                            order_enquiry.setText("退款");
                                            order_enquiry.setVisibility(View.VISIBLE);
                                        } else {
                                            order_enquiry.setVisibility(View.GONE);
                                        }
                                    } else {
                                        order_enquiry.setText("退款");
                                        order_enquiry.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    order_enquiry.setVisibility(View.GONE);
                                }

                                break;
                            case 8:
                                break;
                            case 9:
                                break;
                        }
                    } else if (infoResult.getResultData().getOrder().getStatus() == 0) {//未支付状态 点查询
                        order_enquiry.setText("查询");
                        order_enquiry.setVisibility(View.VISIBLE);
                    }
                    remark.setText(infoResult.getResultData().getOrder().getRemark());
                    // The room field is shown only when the business code is non-empty; otherwise
                    // the room view keeps the hidden state set in its layout.
                    if (infoResult.getResultData().getOrder().getTransBizCode() != null && infoResult.getResultData().getOrder().getTransBizCode().length() > 0) {
                        room.setVisibility(View.VISIBLE);
                        room.setText(infoResult.getResultData().getOrder().getTransBizCode());
                    }
                    if (message_remark != null) {
                        LeftPictureLeftAlignmentMethod(" " + message_remark);
                    } else {
                        LeftPictureLeftAlignmentMethod(" ");
                    }
                } else {
                    // On a failed or empty reply, the N910 and N900 models close the page. Other
                    // models show the server message in blue, but only when a reply object exists.
                    if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                        finish();
                    } else if (infoResult != null) {
                        PromptDialog(infoResult.getResultMsg(), 3);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Clears the pull-to-refresh spinner on HTTP errors so it does not spin forever.
                srf_ll.setRefreshing(false);
            }

            @Override
            public void onFail(Request request, IOException e) {
                srf_ll.setRefreshing(false);
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    //查询订单支付状态
    private void getOrderDetailInfo2() {
        // Queries payment status by trace_num and merchant_num and shows the returned message in a
        // blue dialog. It does not reload the page.
        String url = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.acquire.query");
        map.put("trace_num", orderNum);
        map.put("merchant_num", merchantNum);
        map.put("forceRefresh", forceRefresh);
        mHttpHelper.post(url, map, new FBSimpleCallBack<OrderDetaiInfoResult2>(this) {
            public void onSuccess(Response response, final OrderDetaiInfoResult2 infoResult) {
                if (infoResult != null) {
                    PromptDialog(infoResult.getResult_msg(), 3);
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
            }

            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(final Request request) {
            }
        });
    }

    //打印账单详情数据
    private void goToPrintData() {
        // Routes a reprint by model. APOS, the listed brand models, i9100 and any unlisted model
        // all fetch the server-rendered receipt through goToGetPic. The N9xx models with payClient
        // 7 instead ask the external cashier app to reprint.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            goToGetPic();
        } else {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                goToGetPic();
            } else if (CacheInstance.getmodel().equals("i9100")) {
                goToGetPic();
            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910 Pro")) {
                // The reprint key is ordermerchantNum followed by orderNum, for example "M1" and
                // "O2" give "M1O2". Both branches of the orderType check build the same key.
                if ("7".equals("" + payClient)) {
                    try {
                        intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                        Bundle bundle = new Bundle();
                        bundle.putString("msg_tp", "0300");
                        bundle.putString("pay_tp", "0");
                        if (!"1".equals("" + orderType)) {
                            bundle.putString("order_no", ordermerchantNum + orderNum);
                        } else {
                            bundle.putString("order_no", ordermerchantNum + orderNum);
                        }
                        bundle.putString("appid", getPackageName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String new910Number = ordermerchantNum + orderNum;
                        new910Query(new910Number);
                    }
                } else {
                    goToGetPic();
                }
            } else if (CacheInstance.getmodel().equals("P2000L")) {
                goToPrintChargeListDetailsP2000LData();
            } else {
                goToGetPic();
            }
        }
    }

    private void new910Query(String new910Number) {
        // Passes the combined order key with the literal "11" to PostarUtils.orderFromThree. Each
        // callback only defers to the default implementation.
        PostarUtils.orderFromThree(OfflineChargeSheetDetailsActivity.this, new910Number, "11", new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(String code, String msg) {
                super.onResponse(code, msg);
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }

    private void goToPrintChargeListDetailsP2000LData() {

    }

    //v1打印账单详情
    private void goToPrintChargeListDetailsV1Data() {
        // Prints a fixed-layout text receipt through woyouService, one printText call per field,
        // and ends with four line wraps. A RemoteException is printed and stops the remaining
        // lines.
        try {
            woyouService.printerInit(mCallback);
            woyouService.printText("补打小票" + '\n', mCallback);
            woyouService.printText("门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n", mCallback);
            woyouService.printText("收银员:" + cashierNumber + "\n", mCallback);
            woyouService.printText("订单类型:" + orderTypeTitle + "\n", mCallback);
            woyouService.printText("支付方式:" + trans_type + "\n", mCallback);
            woyouService.printText("交易时间:" + start_trading_time + "\n", mCallback);
            woyouService.printText("订单号:" + orderNum + "\n", mCallback);
            woyouService.printText("-----------------------------" + "\n", mCallback);
            woyouService.printText("交易金额(元):" + totalFee + "\n", mCallback);
            woyouService.printText("\n\n" + "-------------------------", mCallback);
            woyouService.lineWrap(4, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    //提示对话框，color 为 1 灰色、2 销量色、3 蓝色
    private void PromptDialog(String contents, int color) {
        // The color code picks the text color: 1 gray, 2 sales color, 3 blue; any other value
        // keeps the layout's color. The dialog is kept in the dialog field so onDestroy can
        // dismiss it.
        LinearLayout prompt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) prompt.findViewById(R.id.text);
        text.setText(contents);
        switch (color) {
            case 1:
                text.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case 2:
                text.setTextColor(getResources().getColor(R.color.sales_volume));
                break;
            case 3:
                text.setTextColor(getResources().getColor(R.color.color_blue));
                break;
        }

        prompt.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        // Each call replaces the dialog field, so only the latest prompt is tracked for dismissal
        // in onDestroy.
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(prompt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(prompt);
    }

    @Override
    protected void onDestroy() {
        // The dialog field is cleared only when the dialog is still showing; a dismissed one stays
        // referenced.
        mHttpHelper = null;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        super.onDestroy();
    }

    private PrinterImpl printer2;

    @Override
    protected void onResume() {
        super.onResume();
        // For the four brand models listed here, and with neither presence flag set, a second
        // print service is bound and printer2 is created and initialised. printer2 is what
        // goToPrintA8Data uses.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                //绑定 服务
                bindDeviceService();
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void displayInfo(String info) {

                    }

                    @Override
                    protected void onDeviceServiceCrash() {

                    }
                };
                printer2.init();
            }
        }
        // Re-running initView re-hides the optional sections, and forceRefresh "true" makes the
        // following detail load reflect changes made in screens opened from here, such as a
        // refund.
        initView();
        forceRefresh = "true";
        getOrderDetailInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The device service is unbound only when the self_help_pay_voice setting is empty; with a
        // stored value the binding stays alive while paused.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                //是否存在自动语音报读金额本地数据信息
                if (CacheInstance.getInstance().getStoredData(OfflineChargeSheetDetailsActivity.this, "self_help_pay_voice").isEmpty()) {
                    unbindDeviceService();
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with forceRefresh "true"; the spinner is cleared by the reply
        // handlers.
        forceRefresh = "true";
        getOrderDetailInfo();
    }

    String card_passageway = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the external cashier app started by getRefundOrderNumber. Any exception,
        // including missing result data, is swallowed by the outer catch.
        if (requestCode == 920) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // Only msg_tp "0210" is processed. The order number, time stamp, card number
                    // and amount from txndetail, and termid are stored and then posted with
                    // mch_type "N910".
                    if (TextUtils.equals(data.getExtras().getString("msg_tp"), "0210")) {
                        try {
                            traceNo = data.getStringExtra("order_no");
                            String trans_time = data.getStringExtra("time_stamp");
                            JSONObject txndetail = JSON.parseObject(data.getStringExtra("txndetail"));
                            cardNo = txndetail.getString("priaccount");
                            pos_amount = txndetail.getString("transamount");
                            termid = data.getStringExtra("termid");
                            card_passageway = "N910";
                            getPayByCardData(trans_time, traceNo, pos_amount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On a non-OK result, a non-null reason is shown in a gray prompt.
                    String reason = data.getStringExtra("reason");
                    if (reason != null) {
                        PromptDialog(reason, 1);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    private void goToPrintChargeListDetailsN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread so the blocking print calls, each with a 60-second timeout,
                // stay off the UI thread. It needs the printer set by initPrinter.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("补打小票");
                        buffer.append("\n" + "门店名称:" + CacheInstance.getInstance().getMerchant_name());
                        buffer.append("\n" + "订单类型:" + orderTypeTitle);
                        buffer.append("\n" + "支付方式:" + trans_type);
                        buffer.append("\n" + "交易时间:" + start_trading_time);
                        buffer.append("\n" + "订单号:" + orderNum);
                        buffer.append("\n" + "-----------------------------");
                        buffer.append("\n" + "交易金额(元):" + totalFee);
                        double a = Double.valueOf(refundFee);
                        if (orderType == 7) {
                            double b = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                        }
                        buffer.append("\n" + "=============================");
                        String s = buffer.toString();
                        String print_contents = "=============================" + "\n"
                                + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n"
                                + "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
                                + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
                        printer.init();
                        //判断是 微信还是支付宝
                        if ("微信".equals(DynamicType)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                        } else if ("支付宝".equals(DynamicType)) {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                        }
                        printer.setWordStock(WordStockType.PIX_24);
                        printer.print(s, 60, TimeUnit.SECONDS);
                        //二维码(后台)
                        if (CacheInstance.getInstance().getStoredData(OfflineChargeSheetDetailsActivity.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(orderNum), 60, TimeUnit.SECONDS);
                        }
                        printer.print(print_contents, 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    private String time;

    private void goToGetPic() {
        // Requests the receipt text with fixed options: type 5, quickMark "1", latePrint "true",
        // picturePrint "1", machine type "pos". The reply's printstr is split into lines for the
        // model's printer.
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", merchantNum);
        map.put("orderNum", orderNum);
        map.put("type", "5");
        map.put("quickMark", "1");
        map.put("latePrint", "true");
        map.put("picturePrint", "1");
        map.put("machineType", "pos");
        mHttpHelper.post(url, map, new FBSimpleCallBack<PrintPictureResult>(this) {
            public void onSuccess(Response response, final PrintPictureResult pictureResult) {
                if (pictureResult != null) {
                    if (pictureResult.getResultCode().equals("SUCCESS")) {
                        if (pictureResult.getResultData() != null) {
                            String printstr = pictureResult.getResultData().getPrintstr();
                            // "{split}" markers are removed and the text is cut on CRLF. For
                            // example, "A{split}\r\nB" becomes ["A", "B"]. Marker prefixes such as
                            // {qrcode} stay on their lines for the printers to interpret.
                            String printStr = printstr.replace("{split}", "");
                            String[] lines = printStr.split("\r\n");
                            // The model is checked again here because the reply arrives later. On
                            // APOS models the first presence flag that is set chooses the helper,
                            // and the third helper is the default.
                            if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                if (Lakala.hasLakala) {
                                    //拉卡拉APOS打印
                                    Lakala.goToPrintSYTData(OfflineChargeSheetDetailsActivity.this, lines, null);
                                } else if (HuiFuPos.hasHuiFuPos) {
                                    //汇付APOS
                                    HuiFuPos.doPrint(OfflineChargeSheetDetailsActivity.this, lines, null);
                                } else {
                                    //盛银通APOS打印
                                    Syt.goToPrintSYTData(OfflineChargeSheetDetailsActivity.this, lines, null);
                                }
                            } else {
                                if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                    goToPrintV1Data(lines);
                                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                                    //N900打印
                                    N900Printer.print(OfflineChargeSheetDetailsActivity.this, lines, printer, null);
                                } else if (CacheInstance.getmodel().equals("N910 Pro")) {
                                    // P2000L falls through with no printing; unlisted models use
                                    // the text printing in FormatTextActivity.
                                    N910ProPrinter.diyPrintBitmap(OfflineChargeSheetDetailsActivity.this, lines, null);
                                } else if (CacheInstance.getmodel().equals("i9100")) {
                                    I9100Printer.goToPrintN900Data(lines, null);
                                } else if (CacheInstance.getmodel().equals("P2000L")) {
                                } else {
                                    //蓝牙打印
                                    FormatTextActivity.goToPrintBlueData(lines, null);
                                }
                            }
                        }
                    }
                }
            }

            public void onError(Response response, int code, String msg, Exception e) {
            }

            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(final Request request) {
            }
        });
    }

    /**
     * Turns marker lines into printer2 calls: {qrcode} becomes a QR code, {barcode} a barcode
     * framed by newlines, {enlarge} large text via addText2, and anything else plain text plus a
     * newline. Requires printer2 from onResume.
     */
    private void goToPrintA8Data(final String[] lines) {
        try {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("{qrcode}")) {
                    String a = lines[i];
                    printer2.addQR(a.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (lines[i].startsWith("{barcode}")) {
                    String a = lines[i];
                    printer2.addText("\n");
                    printer2.addBR(a.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (lines[i].startsWith("{enlarge}")) {
                    printer2.addText2(lines[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(lines[i]);
                    printer2.addText("\n");
                }
            }
            printer2.start();
            printer2.feedLine();
            //一定要feedLine 结束一个block
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //v1打印
    private void goToPrintV1Data(final String[] lines) {
        // Converts the lines into a mix of Bitmaps (QR codes and barcodes) and strings, merges
        // neighbouring strings, and sends each piece to woyouService. Enlarged text goes at 32 and
        // normal text at 24.
        try {
            woyouService.printerInit(mCallback);
            List<Object> printedcontents = new ArrayList<>();
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("{qrcode}")) {
                    String a = lines[i];
                    Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(a.replace("{qrcode}", "").trim());
                    printedcontents.add(bitmap);
                    printedcontents.add("\n");
                } else if (lines[i].startsWith("{barcode}")) {
                    String a = lines[i];
                    printedcontents.add("\n");
                    Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(a.replace("{barcode}", "").trim());
                    printedcontents.add(bitmap);
                    printedcontents.add("\n");
                } else if (lines[i].startsWith("{enlarge}")) {
                    String a = lines[i];
                    printedcontents.add("{enlarge}" + a.replace("{enlarge}", "").trim() + "\n");
                } else {
                    printedcontents.add(lines[i]);
                    printedcontents.add("\n");
                }
            }
            //将字符串合并
            List<Object> list = new ArrayList<Object>();
            String t = "";
            // Each Bitmap or {enlarge} entry closes the current text run. For example, ["A", "\n",
            // bitmap, "\n", "B", "\n"] becomes ["A\n", bitmap, "\nB\n"]. A leading Bitmap adds an
            // empty run first.
            for (Object obj : printedcontents) {
                if ((obj instanceof Bitmap) || ((String) obj).startsWith("{enlarge}")) {
                    list.add(t);
                    list.add(obj);
                    t = "";
                } else {
                    t += obj;
                }
            }
            if (t.length() > 0) {
                list.add(t);
            }
            for (Object obj : list) {
                if (obj instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) obj, mCallback);
                    continue;
                }
                String text = (String) obj;
                // Skips the empty runs the merge step adds before a Bitmap or enlarged entry at
                // the start of a run.
                if (text.length() == 0) {
                    continue;
                }
                if (text.startsWith("{enlarge}")) {
                    // Drops the nine-character "{enlarge}" prefix before printing at the larger
                    // size.
                    String t2 = text.substring(9);
                    woyouService.setFontSize(32.0f, mCallback);
                    woyouService.printText(t2, mCallback);
                    continue;
                }
                // The size is reset to 24 before every normal run, because an enlarged entry may
                // have set 32 just before.
                woyouService.setFontSize(24.0f, mCallback);
                woyouService.printText(text, mCallback);

            }
            woyouService.lineWrap(4, mCallback);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prints only printPicture, on a worker thread, then advances one line and reports
                // the printer's result through showMessage.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        printer.init();
                        if (printPicture != null) {
                            PrinterResult printResult = printer.print(0, printPicture, 60, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            showMessage("打印结果：" + printResult.toString(), 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印字符串异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    /**
     * Filled from the external app's 920 result and sent by getPayByCardData.
     */
    private String termid = "", cardNo = "", pos_amount = "", traceNo = "";

    /**
     * Same line format as goToPrintV1Data but for printer: plain lines get a leading space, and
     * {enlarge} lines become a print script run through printByScript.
     */
    private void goToPrintN900Data(final String[] lines) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    // The failure toast is posted to the UI thread because this check runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                } else {
                    try {
                        List<Object> printedcontents = new ArrayList<>();
                        for (int i = 0; i < lines.length; i++) {
                            if (lines[i].startsWith("{qrcode}")) {
                                String a = lines[i];
                                Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(a.replace("{qrcode}", "").trim());
                                printedcontents.add(bitmap);
                                printedcontents.add("\n");
                            } else if (lines[i].startsWith("{barcode}")) {
                                String a = lines[i];
                                printedcontents.add("\n");
                                Bitmap bitmap = BarCodeGenerateUtils.generateBarCode(a.replace("{barcode}", "").trim());
                                printedcontents.add(bitmap);
                                printedcontents.add("\n");
                            } else if (lines[i].startsWith("{enlarge}")) {
                                String a = lines[i];
                                printedcontents.add("{enlarge}!hz l\n !asc l\n!yspace 10\n*text l  " + a.replace("{enlarge}", "").trim() + "\n");
                            } else {
                                printedcontents.add(" " + lines[i]);
                                printedcontents.add("\n");
                            }
                        }
                        //将字符串合并
                        List<Object> list = new ArrayList<Object>();
                        String t = "";
                        for (Object obj : printedcontents) {
                            // Unlike the V1 merge, an empty run is not added before a Bitmap or
                            // enlarged entry.
                            if (obj instanceof Bitmap) {
                                if (t.length() > 0)
                                    list.add(t);
                                list.add(obj);
                                t = "";
                                continue;
                            }
                            if (((String) obj).startsWith("{enlarge}")) {
                                if (t.length() > 0)
                                    list.add(t);
                                list.add(obj);
                                t = "";
                                continue;
                            }
                            t += obj;
                        }
                        if (t.length() > 0) {
                            list.add(t);
                        }
                        //循环打印图片和字符串
                        printer.init();
                        for (Object obj : list) {
                            if (obj instanceof Bitmap) {
                                printer.print(65, (Bitmap) obj, 60, TimeUnit.SECONDS);
                                continue;
                            }
                            String text = (String) obj;
                            if (text.length() == 0) {
                                continue;
                            }
                            if (text.startsWith("{enlarge}")) {
                                String t2 = text.substring(9);
                                // The script bytes are GBK-encoded. printer.init() is called again
                                // after each script so the following plain text prints with the
                                // default setup.
                                printer.printByScript(PrintContext.defaultContext(), t2.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                printer.init();
                                continue;
                            }
                            printer.print(text, 60, TimeUnit.SECONDS);
                        }
                        //按行走纸
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts the external app's card result to the server. The "yyyyMMddHHmmss" time stamp is
     * reformatted as "yyyy-MM-dd HH:mm:ss" into the time field; a failed parse leaves time at its
     * previous value.
     */
    private void getPayByCardData(final String trans_time, final String traceNo, String pos_amount) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date parse = null;
        try {
            parse = sdf.parse(trans_time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
        Map map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // total_fee and payType are sent empty; the card amount goes in refund_fee and the app's
        // order number in both out_transaction_id and refund_id.
        map.put("total_fee", "");
        map.put("out_transaction_id", traceNo);
        map.put("outOrderNo", outOrderNo);
        map.put("termid", termid);
        map.put("payType", "");
        map.put("trans_card_num", cardNo);
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", time);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("refund_fee", pos_amount);
        map.put("refund_id", traceNo);
        map.put("mch_type", card_passageway);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // Success shows a prompt that closes the page after about a second; failure shows
                // the message in blue and keeps the page.
                if (result.isSuccess()) {
                    PromptDialog2(result.getResult_msg());
                } else {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    //成功提示，1秒后关闭并结束页面
    private void PromptDialog2(String contents) {
        // Shows the message and starts a thread that polls in 100 ms sleeps until 1000 ms have
        // passed, then dismisses the dialog, sets finishcalled and finishes the activity.
        LinearLayout prompt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) prompt.findViewById(R.id.text);
        text.setText(contents);
        prompt.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(prompt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(prompt);
        new Thread(new Runnable() {
            public void run() {
                long beginTime = System.currentTimeMillis();
                while (true) {
                    try {
                        if ((System.currentTimeMillis() - beginTime) < 1000) {
                            Thread.sleep(100);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
                finishcalled = true;
                finish();
            }
        }).start();
    }

    private void LeftPictureLeftAlignmentMethod(String str) {
    }
}
