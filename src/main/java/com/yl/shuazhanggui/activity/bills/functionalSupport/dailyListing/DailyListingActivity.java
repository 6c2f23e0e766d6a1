/*
 * Shows a cashier's day-end transaction summary for a time range and prints it on whichever POS
 * printer the device has. onCreate sets the range to today from midnight until now, fetches the
 * summary through getDailyListingNew and prepares the device printer. The screening fragment
 * reports a new range through determine, which queries again. A successful response fills the
 * per-channel totals and counts and stores the receipt texts in orderPrint. The print button sends
 * the first receipt to goToPrintData, which picks a printer path by device model; while print_data
 * is true and there are several receipts, it then opens PromptDialog, which prints the rest one by
 * one using print_count.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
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
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.fragment.DailyListingScreeningFragment;
import com.yl.shuazhanggui.json.DailyListingResult;
import com.yl.shuazhanggui.json.DailyListingResultNew;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日结清单
 */

public class DailyListingActivity extends BaseActivity implements View.OnClickListener, DailyListingScreeningFragment.OnDailyListingScreening {
    private Button button_back;
    private Button screening, print_list;
    private DailyListingScreeningFragment dailyListingScreeningFragment;
    /**
     * True while the screening fragment is hidden or not yet created, so the next screening click
     * shows it; false while it is shown.
     */
    private boolean condition = true;
    private OkHttpHelper mHttpHelper;
    /**
     * Bounds of the queried range as "date time" strings. They are sent as startDate and endDate,
     * and shown in the time labels after a successful query.
     */
    private String startTime;
    private String endTime;
    private TextView wechat, pay_treasure, pay_by_card, qq_wallet, jingdong_wallet, ali_autopay, wx_autopay, cumulative, member_consumption, members_top_up, integral_top_up;
    private TextView wechat_transaction_number, pay_treasure_transaction_number, pay_by_card_transaction_number,qq_wallet_transaction_number,
     jingdong_wallet_transaction_number,accumulative_transaction_number;
    private TextView start_time, end_time;
    /**
     * Page requested by getDailyListingDetails. It starts at 1 and grows by one after each page
     * that has rows.
     */
    private int page = 1;
    /**
     * Text last built for printing by getDailyListingDetails, or five newlines when a print run
     * ends with a blank feed.
     */
    private String printlist;
    /**
     * Printer taken from N900Device, set only on N910 and N900 in onCreate and used by the N900
     * print path.
     */
    private Printer printer;
    /**
     * Set in onResume only for some SUNMI brand models and used only by
     * goToPrintChargeListDetailsA8Data.
     */
    private PrinterImpl printer2;
    /**
     * When true, goToPrintData opens PromptDialog after printing if more than one receipt exists.
     * The print button sets it; cancel, the last confirm and empty detail results clear it.
     */
    private boolean print_data = true;
    /**
     * Receipt texts from the latest successful query. Index 0 is printed by the print
     * button, and the rest are offered one at a time through PromptDialog.
     */
    private List<DailyListingResultNew.ResultDataBean.OrderPrintBean> orderPrint = new ArrayList<>();
    /**
     * Index of the next receipt PromptDialog will print. Valid values are 1 to orderPrint.size() -
     * 1, and it is rewound to 1 once the last receipt is reached.
     */
    private int print_count = 1;
    private N900Device n900Device;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_listing);
        mHttpHelper = OkHttpHelper.getInstance();
        // The default range runs from today at 00:00:00 up to the moment the screen opens.
        startTime = DateUtils.getCurrentDate() + " 00:00:00";
        endTime = DateUtils.getCurrentTime();
        initView();
        getDailyListingNew();

        // N910 and N900 take their printer from the N900Device singleton. i9100 later goes to the
        // same print method but prints through I9100Printer, so it needs no printer here.
        if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else {
            // Other devices bind the print service only for the five SUNMI brand models listed,
            // and only when neither Syt nor Lakala is present. The service is started as well as
            // bound, and connService receives the connection.
            if ((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                    || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && !Syt.hasSYT && !Lakala.hasLakala) {
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private void getDailyListingNew() {
        // Posts merchant, cashier and the current range. The response holds per-module totals,
        // detail rows, member info and receipt texts.
        String url = HttpPath.httpPath5() + "checkstand/v3/orderdaylist?";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        // Logs the URL and parameters on every call, unlike getDailyListingDetails, which logs
        // only when HttpPath.isDebug is set.
        System.out.println("getDailyListingNew===" + url + params);
        // Only onSuccess acts; the other callbacks are empty. A network failure therefore leaves
        // the screen showing the previous values.
        mHttpHelper.post(url, params, new FBSimpleCallBack<DailyListingResultNew>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, DailyListingResultNew dailyListingResultNew) {
                if ("SUCCESS".equals(dailyListingResultNew.getResultCode())) {

                    // The channel fields are zeroed first, so a channel missing from this response
                    // shows 0.0 rather than an older value. The cumulative total, its count and
                    // the member fields are not reset here and keep their previous values when the
                    // response lacks them.
                    wechat.setText("0.0");
                    wechat_transaction_number.setText("0（笔）");
                    pay_treasure.setText("0.0");
                    pay_treasure_transaction_number.setText("0（笔）");
                    jingdong_wallet.setText("0.0");
                    jingdong_wallet_transaction_number.setText("0（笔）");
                    pay_by_card.setText("0.0");
                    pay_by_card_transaction_number.setText("0（笔）");
                    qq_wallet.setText("0.0");
                    qq_wallet_transaction_number.setText("0（笔）");
                    ali_autopay.setText("0.0");
                    wx_autopay.setText("0.0");
                    // Clearing here means a successful response with no receipts leaves nothing
                    // for the print button to reuse from an earlier query.
                    orderPrint.clear();
                    // With a null or empty module list, only the zeroed fields and the time labels
                    // below change.
                    if (dailyListingResultNew.getResultData().getModule() != null && dailyListingResultNew.getResultData().getModule().size() > 0) {
                        List<DailyListingResultNew.ResultDataBean.ModuleBean.DetaillistBean> detaillist = new ArrayList<>();
                        List<DailyListingResultNew.ResultDataBean.ModuleBean.DetaillistBean> detaillistZDY = new ArrayList<>();
                        // Each module is routed by modeCode, and other codes are ignored. Both
                        // lists are cleared before copying, so if a code appears twice only the
                        // last module's details are kept.
                        for (int i = 0; i < dailyListingResultNew.getResultData().getModule().size(); i++) {
                            String modeCode = dailyListingResultNew.getResultData().getModule().get(i).getModeCode();
                            switch (modeCode) {
                                case "paySelf":
                                    detaillistZDY.clear();
                                    if (dailyListingResultNew.getResultData().getModule().get(i).getDetaillist() != null) {
                                        detaillistZDY.addAll(dailyListingResultNew.getResultData().getModule().get(i).getDetaillist());
                                    }
                                    break;
                                case "payclient":
                                    // 累计交易
                                    cumulative.setText(dailyListingResultNew.getResultData().getModule().get(i).getMoney() + "");
                                    accumulative_transaction_number.setText(dailyListingResultNew.getResultData().getModule().get(i).getCount() + "（笔）");
                                    detaillist.clear();
                                    if (dailyListingResultNew.getResultData().getModule().get(i).getDetaillist() != null) {
                                        detaillist.addAll(dailyListingResultNew.getResultData().getModule().get(i).getDetaillist());
                                    }
                                    break;
                            }
                        }
                        if (detaillist.size() > 0) {
                            Double money = 0.0;
                            int count = 0;
                            // Each detail row fills the text views for its payclient code, and
                            // codes without a case are skipped.
                            for (int d = 0; d < detaillist.size(); d++) {
                                String pay = detaillist.get(d).getPayclient();
                                switch (pay) {
                                    case "1":// 微信
                                        wechat.setText(detaillist.get(d).getMoney() + "");
                                        wechat_transaction_number.setText(detaillist.get(d).getCount() + "（笔）");
                                        break;
                                    case "2":// 支付宝
                                    // Codes 2 and 4 share the pay_treasure view. Their money and
                                    // counts are accumulated and the total is rounded half-up to
                                    // two decimals. Example: "10.5" then "2.25" shows 10.50 after
                                    // the first row and 12.75 after the second, and counts 3 then
                                    // 5 show 3 then 8.
                                    case "4":
                                        money = money + (Double.valueOf(detaillist.get(d).getMoney()));
                                        count = count + (detaillist.get(d).getCount());
                                        BigDecimal money1 = new BigDecimal(money);
                                        pay_treasure.setText(money1.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                                        pay_treasure_transaction_number.setText(count + "（笔）");
                                        break;
                                    case "9":
                                        qq_wallet.setText(detaillist.get(d).getMoney() + "");
                                        qq_wallet_transaction_number.setText(detaillist.get(d).getCount() + "（笔）");
                                        break;
                                    case "7":
                                        pay_by_card.setText(detaillist.get(d).getMoney() + "");
                                        pay_by_card_transaction_number.setText(detaillist.get(d).getCount() + "（笔）");
                                        break;
                                    case "6":
                                        jingdong_wallet.setText(detaillist.get(d).getMoney() + "");
                                        jingdong_wallet_transaction_number.setText(detaillist.get(d).getCount() + "（笔）");
                                        break;
                                }
                            }
                        }
                        // Member consumption, recharge and score are shown only when the response
                        // carries member info.
                        if (dailyListingResultNew.getResultData().getMemberInfo() != null) {
                            member_consumption.setText(dailyListingResultNew.getResultData().getMemberInfo().getMemberpay() + "");
                            members_top_up.setText(dailyListingResultNew.getResultData().getMemberInfo().getMemberRecharge() + "");
                            integral_top_up.setText(dailyListingResultNew.getResultData().getMemberInfo().getScore() + "");
                        }
                        if (detaillistZDY.size() > 0) {
                            // Self-pay rows fill ali_autopay for "alipay" and wx_autopay for "wx";
                            // any other paySelf value is skipped.
                            for (int d = 0; d < detaillistZDY.size(); d++) {
                                String pay = detaillistZDY.get(d).getPaySelf();
                                switch (pay) {
                                    case "alipay":// 支付宝
                                        ali_autopay.setText(detaillistZDY.get(d).getMoney() + "");
                                        break;
                                    case "wx":// 微信
                                        wx_autopay.setText(detaillistZDY.get(d).getMoney() + "");
                                        break;
                                }
                            }
                        }
                        // The receipt list was cleared above, so only receipts from this response
                        // are printable.
                        if (dailyListingResultNew.getResultData().getOrderPrint() != null && dailyListingResultNew.getResultData().getOrderPrint().size() > 0) {
                            orderPrint.clear();
                            orderPrint.addAll(dailyListingResultNew.getResultData().getOrderPrint());
                        }
                    }
                    // The time labels are updated on every successful result, even when no module
                    // data came back.
                    start_time.setText("开始时间：" + startTime);
                    end_time.setText("结束时间：" + endTime);
                } else {
                    // A non-success result only shows the server message and leaves every view
                    // unchanged.
                    BToast.show(dailyListingResultNew.getResultMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    private void initView() {
        // Only the back, screening and print buttons get click listeners; the other views only
        // display query results.
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = findViewById(R.id.screening);
        screening.setOnClickListener(this);
        wechat = findViewById(R.id.wechat);
        pay_treasure = findViewById(R.id.pay_treasure);
        pay_by_card = findViewById(R.id.pay_by_card);
        qq_wallet = findViewById(R.id.qq_wallet);
        jingdong_wallet = findViewById(R.id.jingdong_wallet);
        ali_autopay = findViewById(R.id.ali_autopay);
        wx_autopay = findViewById(R.id.wx_autopay);
        cumulative = findViewById(R.id.cumulative);
        member_consumption = findViewById(R.id.member_consumption);
        members_top_up = findViewById(R.id.members_top_up);
        integral_top_up = findViewById(R.id.integral_top_up);
        accumulative_transaction_number = findViewById(R.id.accumulative_transaction_number);
        wechat_transaction_number = findViewById(R.id.wechat_transaction_number);
        pay_treasure_transaction_number = findViewById(R.id.pay_treasure_transaction_number);
        pay_by_card_transaction_number = findViewById(R.id.pay_by_card_transaction_number);
        qq_wallet_transaction_number = findViewById(R.id.qq_wallet_transaction_number);
        jingdong_wallet_transaction_number = findViewById(R.id.jingdong_wallet_transaction_number);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        print_list = findViewById(R.id.print_list);
        print_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.screening:
                // The first click creates and shows the fragment; later clicks alternate between
                // showing and hiding it.
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
            case R.id.print_list:

                try {
                    // The event is recorded before the click-interval check, so throttled presses
                    // are still counted.
                    super.onevent("daily_list_print");

                    // Prints only when ClickIntervalUtils.isClickAllowed() returns true.
                    if (ClickIntervalUtils.isClickAllowed()) {
                        // Re-enables the follow-up dialog, which an earlier run may have switched
                        // off.
                        print_data = true;
                        // Prints the first receipt with its "{split}" markers removed. If the latest
                        // query returned no receipts, orderPrint is empty, get(0) throws, and the
                        // catch below swallows it, so nothing prints and no time is stored.
                        goToPrintData(orderPrint.get(0).getPrintstr().replace("{split}", ""));
                        // Stores the time the print was sent, not the time it finished, since some
                        // paths print on another thread.
                        CacheInstance.getInstance().setStoredData(this, "last_print_time", String.valueOf(System.currentTimeMillis()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * Index 0 shows the screening fragment and adds it to R.id.screening_view on first use; index
     * 1 hides it. The fragment is hidden first through hideFragments, then one transaction is
     * committed.
     */
    private void setChioceItem(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 0:
                if (dailyListingScreeningFragment == null) {
                    dailyListingScreeningFragment = new DailyListingScreeningFragment(this);
                    transaction.add(R.id.screening_view, dailyListingScreeningFragment);
                } else {
                    transaction.show(dailyListingScreeningFragment);
                }
                break;
            case 1:
                transaction.hide(dailyListingScreeningFragment);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // The null check lets this run before the fragment has been created.
        if (dailyListingScreeningFragment != null) {
            transaction.hide(dailyListingScreeningFragment);
        }
    }


    @Override
    public void determine(String start_time, String end_time) {
        super.onevent("daily_list_time");
        setChioceItem(1);
        condition = true;
        startTime = start_time;
        endTime = end_time;
        getDailyListingNew();
    }

    //获取微信卡券对账明细
    private void getDailyListingDetails() {
        // Requests one page of ten rows for the current range and cashier, asking for printable
        // rows through print_str.
        String bill_url = HttpPath.httpPath3() + "unipay/WxCardDay?";
        Map<String, String> bill_params = new HashMap<>();
        bill_params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        bill_params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bill_params.put("start_date", startTime);
        bill_params.put("end_date", endTime);
        bill_params.put("print_str", "1");
        bill_params.put("page_size", "10");
        bill_params.put("page", page + "");
        if (HttpPath.isDebug)
            System.out.println("===" + bill_url + bill_params);
        mHttpHelper.post(bill_url, bill_params, new FBSimpleCallBack<DailyListingResult>(DailyListingActivity.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, DailyListingResult dailyListingResult) {
                if (dailyListingResult.isSuccess()) {
                    // A success with rows builds the print text, and only page 1 starts with the
                    // column header.
                    if (dailyListingResult.getPrintlist() != null && dailyListingResult.getPrintlist().size() > 0) {
                        printlist = "";
                        if (page == 1) {
                            printlist = "时间                    交易类型\n订单号        凭证号    金额\n--------------------------------\n";
                        }
                        // Advanced before the rows are formatted, so the next call asks for the
                        // following page.
                        page++;
                        for (int i = 0; i < dailyListingResult.getPrintlist().size(); i++) {
                            String out_trans_no;
                            // A row without out_trans_no gets ten spaces instead, so the amount
                            // sits in about the same column. For example, trace "123" with
                            // out_trans_no "A1" gives "123  A1  " before the fee.
                            if (!dailyListingResult.getPrintlist().get(i).getOut_trans_no().isEmpty()) {
                                out_trans_no = "  " + dailyListingResult.getPrintlist().get(i).getOut_trans_no() + "  ";
                            } else {
                                out_trans_no = "          ";
                            }
                            // Each row takes two lines, time and trade type, then trace number,
                            // out number and fee, followed by a blank line.
                            printlist = printlist +
                                    dailyListingResult.getPrintlist().get(i).getTrans_begin() + "  " +
                                    dailyListingResult.getPrintlist().get(i).getTrans_type() + "\n" +
                                    dailyListingResult.getPrintlist().get(i).getTrace_num() + out_trans_no +
                                    dailyListingResult.getPrintlist().get(i).getTotal_fee() + "\n\n";
                        }

                        goToPrintData(printlist);
                    } else {
                        // With no rows, the receipt prompt is switched off and five newlines are
                        // printed as a paper feed.
                        print_data = false;
                        printlist = "\n\n\n\n\n";
                        goToPrintData(printlist);
                    }
                } else {
                    // A failed result does the same as an empty one: prompting stops and a blank
                    // feed is printed.
                    print_data = false;
                    printlist = "\n\n\n\n\n";
                    goToPrintData(printlist.replaceAll("\t", "  "));
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Sends the text to one printer path chosen by model and brand in this order: APOS, SUNMI
     * brands, N910/N900/i9100, N910 Pro, P2000L, then FormatTextActivity as the fallback. After
     * dispatch it may open PromptDialog for the remaining receipts.
     */
    private void goToPrintData(String str) {
        // An APOS model or any brand containing "APOS" prints through Lakala, HuiFuPos or Syt,
        // chosen by whichever flag is set first.
        if (CacheInstance.getmodel().equals("APOS A7") ||
                CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            if (Lakala.hasLakala){
                Lakala.goToPrintSYTData(this, new String[]{str}, null);
            } else if (HuiFuPos.hasHuiFuPos) {
                // HuiFuPos takes the text split on "\r\n" into lines, while Lakala and Syt get it
                // as a single element.
                HuiFuPos.doPrint(this, str.split("\r\n"), null);
            } else {
                Syt.goToPrintSYTData(this, new String[]{str}, null);
            }
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1")
                || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            goToPrintChargeListDetailsV1Data(str);
        } else if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")||CacheInstance.getmodel().equals("i9100")) {
            goToPrintChargeListDetailsN900Data(str);
        } else if (CacheInstance.getmodel().equals("N910 Pro")) {
            // N910 Pro also gets the text split on "\r\n" lines, which it prints as a bitmap.
            String[] list = str.split("\r\n");
            N910ProPrinter.diyPrintBitmapSync(this, list, null);
        } else if (CacheInstance.getmodel().equals("P2000L")){
            goToPrintChargeListDetailsP2000LData(str);
        } else {
            FormatTextActivity.goToPrintDailyListingData(str);
        }

        // Example: with three receipts and print_data true, printing receipt 0 opens a dialog;
        // paths that cleared print_data first, such as the cancel feed, open none.
        if (print_data) {
            if (orderPrint.size() > 1) {
                PromptDialog();
            }
        }

    }

    /**
     * Builds the follow-up dialog from dialog_prompt2 with Cancel and Confirm, sized to at least
     * 70% of the screen width and not closed by touching outside it.
     */
    private void PromptDialog() {
        LayoutInflater ii = LayoutInflater.from(DailyListingActivity.this);
        LinearLayout bb = (LinearLayout) ii.inflate(R.layout.dialog_prompt2, null);
        Button cancel = bb.findViewById(R.id.cancel);
        Button confirm = bb.findViewById(R.id.confirm);
        // For example, a 720-pixel-wide display gives a minimum width of 504.
        bb.setMinimumWidth(((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7)));
        final Dialog dialog = new android.app.Dialog(DailyListingActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(bb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.getWindow().setContentView(bb);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel stops the sequence and feeds five blank lines. print_count is left
                // unchanged, so a later print-button run continues from that index unless the
                // check at the end of this method rewinds it.
                print_data = false;
                printlist = "\n\n\n\n\n";
                goToPrintData(printlist);
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first receipt is printed by the print button, so print_count starts at 1 and
                // indexes the next receipt to offer. print_count is advanced before printing, and
                // when the last receipt is reached prompting is turned off and print_count rewound
                // to 1, so goToPrintData opens no further dialog.
                if (((orderPrint.size() - 1) >= print_count)) {
                    int index = print_count;
                    print_count++;
                    // With three receipts, the first confirm prints index 1 and leaves print_count
                    // at 2, so another dialog follows. The second confirm prints index 2 and
                    // print_count becomes 3, which exceeds 2, so prompting stops and print_count
                    // returns to 1.
                    if ((orderPrint.size() - 1) < print_count) {
                        print_data = false;
                        print_count = 1;
                    }
                    goToPrintData(orderPrint.get(index).getPrintstr().replace("{split}", ""));
                }
                // Dismissed after printing, so the next dialog opened by goToPrintData may already
                // be showing.
                dialog.dismiss();
            }
        });

        // This guard runs as soon as the dialog is built. For example, if cancel left print_count
        // at 2 and only two receipts now exist, 1 < 2 switches prompting off and rewinds the
        // count, and Confirm on this dialog then prints nothing.
        if ((orderPrint.size() - 1) < print_count) {
            print_data = false;
            print_count = 1;
        }
    }

    private void goToPrintChargeListDetailsA8Data(String str) {
        // Depends on printer2, which onResume creates only for some SUNMI brand models.
        printer2.startPrint(str);
    }

    private void goToPrintChargeListDetailsV1Data(String str) {
        try {
            // woyouService and mCallback are not declared in this class. Any failure is only
            // logged, and the text is sent with its {split} markers.
            woyouService.printerInit(mCallback);
            woyouService.printText(str, mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToPrintChargeListDetailsN900Data(final String str) {
        // Runs on a new thread because the printer calls block, up to a 60-second print timeout;
        // results are reported through showMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (CacheInstance.getmodel().equals("i9100")) {
                    // i9100 prints through I9100Printer with the {split} markers removed and never
                    // touches printer.
                    I9100Printer.doPrint(str.replace("{split}", ""));
                }else {
                    PrinterStatus status = printer.getStatus(); //获取打印机状态
                    // Any status other than NORMAL aborts before init, so nothing is printed.
                    if (status != PrinterStatus.NORMAL) {
                        showMessage("打印失败！打印机状态不正常", 1);
                        return;
                    }
                    try {
                        showMessage("打印中......\r\n", 0);
                        printer.init();
                        PrinterResult result = printer.print(str.replace("{split}", ""),
                                60, TimeUnit.SECONDS);
                        showMessage("打印结果：" + result.toString(), 3);
                        // After printing, the paper is fed by line with a count of 2.
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    private void goToPrintChargeListDetailsP2000LData(String str) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        PrintInfo printInfo = new PrintInfo();


        try {
            // The whole text goes in as one content entry of the "spos" array. If building it
            // throws, the error is only logged and the object is still sent without that entry.
            JSONObject txt = PrintUtils.setStringContent(str, 1, 2);
            jsonArray.put(txt);
            jsonObject.put("spos", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        printInfo.imagePath = null;
        // Print settings: simsun.ttc font, line spacing 4, printGary 0, no image.
        printInfo.fontType = "simsun.ttc";
        printInfo.lineSpace = 4;
        printInfo.printGary = 0;

        // Every callback only logs, so print errors are not shown to the user.
        DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {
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

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared HTTP helper before teardown.
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This brand list leaves out SUNMI-V2, which onCreate binds for.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                    CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                bindDeviceService();
                // The anonymous PrinterImpl has empty displayInfo and onDeviceServiceCrash, so its
                // messages and service crashes are not reported.
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void displayInfo(String msg) {

                    }

                    @Override
                    protected void onDeviceServiceCrash() {

                    }
                };
                printer2.init();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                    CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                // The device service is unbound only when the stored "self_help_pay_voice" value
                // is empty; otherwise the binding is kept across pauses.
                if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                    unbindDeviceService();
                }

            }
        }
    }

}
