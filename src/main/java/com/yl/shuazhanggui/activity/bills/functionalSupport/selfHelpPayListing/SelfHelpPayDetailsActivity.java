/*
 * Shows one self-service payment record passed in through Intent extras and prints a merchant-stub
 * receipt on whichever terminal the app runs on. onCreate copies six extras into fields, fills the
 * views through initView, and prepares a printer. On N900/N910 that is a Newland printer handle;
 * on listed SUNMI models, when neither Syt nor Lakala is present, it starts and binds the
 * woyouService AIDL service. The print button goes through goToPrintData, which rewrites
 * trans_type into a label and then picks a device-specific printer or FormatTextActivity by
 * CacheInstance model and brand. onResume and onPause bind and unbind a second SUNMI device
 * service under their own model check.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfHelpPayDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw Intent extras; cashier_num and trans_type are later overwritten in place with display
     * labels, so every printer path prints the labels rather than the codes.
     */
    private String total_fee,cashier_num,trans_time,trace_num,trans_subject,trans_type;
    private Button button_back,print_the_order;
    private TextView paid_in_amount,terms_of_payment,cashier,the_order_no,trading_hours,note;
    private N900Device n900Device;
    /**
     * Set only on N900/N910 in onCreate and read from the background print thread in
     * goToPrintIndependentPayN900Data.
     */
    private Printer printer;
    /**
     * Created anew on each onResume for the listed SUNMI models; no other method of this class
     * reads it.
     */
    private PrinterImpl printer2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_pay_details);
        total_fee = getIntent().getStringExtra("total_fee");
        cashier_num = getIntent().getStringExtra("cashier_num");
        trans_time = getIntent().getStringExtra("trans_time");
        trace_num = getIntent().getStringExtra("trace_num");
        trans_subject = getIntent().getStringExtra("trans_subject");
        trans_type = getIntent().getStringExtra("trans_type");
        initView();
        //N900 / N910
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            // The printer is fetched once here, and goToPrintIndependentPayN900Data relies on it,
            // so this condition must stay in step with the N900/N910 branch in goToPrintData.
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else {
            // The SUNMI printing service is bound only when neither the Syt nor the Lakala
            // integration is active; startService comes before bindService, and connService is the
            // callback that receives the connection.
            if ((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && !Syt.hasSYT && !Lakala.hasLakala) {
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                SelfHelpPayDetailsActivity.this.bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //实付金额
        paid_in_amount = findViewById(R.id.paid_in_amount);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // passing null to setText.
        paid_in_amount.setText(""+total_fee);
        //交易支付方式
        terms_of_payment = findViewById(R.id.terms_of_payment);
        //收银员
        cashier =findViewById(R.id.cashier);
        // Set before the code-to-label mapping below, so the screen shows the raw cashier code
        // (for example autowx) while receipts show the mapped label.
        cashier.setText(cashier_num);
        //订单号
        the_order_no = findViewById(R.id.the_order_no);
        the_order_no.setText(trace_num);
        //交易时间
        trading_hours = findViewById(R.id.trading_hours);
        trading_hours.setText(trans_time);
        //备注
        note = findViewById(R.id.note);
        note.setText(trans_subject);

        print_the_order = findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);

        //交易支付方式  微信    支付宝   银联
        if (cashier_num.equals("autowx")) {
            cashier_num = "微信自助支付";
            terms_of_payment.setText("微信支付");
        } else {
            if (cashier_num.equals("autoali")) {
                cashier_num = "支付宝自助支付";
                terms_of_payment.setText("支付宝支付");
            } else {
                if (cashier_num.equals("autojd")) {
                    cashier_num = "银联钱包自助支付";
                    terms_of_payment.setText("银联钱包");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_the_order: //打印订单
                // Prints only when ClickIntervalUtils.isClickAllowed returns true, which gates
                // repeated taps on the button.
                if (ClickIntervalUtils.isClickAllowed()) {
                    goToPrintData();
                }
                break;
        }
    }

    private void goToPrintData() {
        // trans_type is replaced by its label in place, e.g. S3 becomes 退款; on a second print the
        // label matches no case and is kept, and codes outside S1 to S4 are printed as received.
        switch (trans_type) {
            case "S1":
                trans_type = "条码支付";
                break;
            case "S2":
                trans_type = "撤销订单";
                break;
            case "S3":
                trans_type = "退款";
                break;
            case "S4":
                trans_type = "扫码支付";
                break;
        }
        //随行付机
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            goToPrintIndependentPayA8Data();
        } else {
            //商米
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                    goToPrintIndependentPayV1Data();
            } else {
                //N900 / N910
                if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                    goToPrintIndependentPayN900Data();
                } else {
                    //P2000L
                    if (CacheInstance.getmodel().equals("P2000L")) {
                        goToPrintIndependentPayP2000LData();
                    } else {
                        //其它手机直连打印
                        FormatTextActivity.goToPrintIndependentPayData(CacheInstance.getInstance().getMerchant_name(), CacheInstance.getInstance().getMerchant_num(), trace_num, cashier_num, trans_type, trans_time, total_fee);
                    }
                }
            }

        }
    }

    //A8
    private void goToPrintIndependentPayA8Data() {
        // The whole receipt is one string ending in blank lines for paper feed; Syt receives it as
        // a single-element array with a null last argument.
        String detailed_list = "自助支付订单(商户存根)请妥善保管" + "\n" +
                "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "订单号:" + trace_num + "\n" +
                "操作员:" + cashier_num + "\n" +
                "交易类型:" + trans_type + "\n" +
                "日期时间:" + trans_time + "\n" +
                "实收金额(元):" + total_fee + "\n" +
                "\n" + "-------------------------" + "\n\n\n\n\n";
        String[] msg = new String [] {detailed_list};
        Syt.goToPrintSYTData(SelfHelpPayDetailsActivity.this,msg,null);
    }

    // v1
    private void goToPrintIndependentPayV1Data() {
        try {
            // printerInit resets the SUNMI printer before the lines are queued, and each printText
            // is a separate remote call sharing mCallback.
            woyouService.printerInit(mCallback);
            woyouService.printText("自助支付订单(商户存根)请妥善保管" + "\n", mCallback);
            woyouService.printText("商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n", mCallback);
            woyouService.printText("商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n", mCallback);
            woyouService.printText("订单号:" + trace_num + "\n", mCallback);
            woyouService.printText("操作员:" + cashier_num + "\n", mCallback);
            woyouService.printText("交易类型:" + trans_type + "\n", mCallback);
            woyouService.printText("日期时间:" + trans_time + "\n", mCallback);
            // No newline here; the next call's leading "\n\n" ends this line and adds one blank
            // line before the separator, and lineWrap(4) then feeds four lines.
            woyouService.printText("实收金额(元):" + total_fee, mCallback);
            woyouService.printText("\n\n" + "-------------------------", mCallback);
            woyouService.lineWrap(4, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //N900 / N910
    private void goToPrintIndependentPayN900Data() {
        // Printing runs off the UI thread because printer.print blocks until it finishes or 60
        // seconds pass; showMessage is called from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any status other than NORMAL aborts before anything is sent to the printer.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                PrinterResult printResult = null;
                showMessage("打印中......", 0);

                try {
                    String detailed_list = "自助支付订单(商户存根)请妥善保管" + "\n";
                    detailed_list += "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n";
                    detailed_list += "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n";
                    detailed_list += "订单号:" + trace_num + "\n";
                    detailed_list += "操作员:" + cashier_num + "\n";
                    detailed_list += "交易类型:" + trans_type + "\n";
                    detailed_list += "日期时间:" + trans_time + "\n";
                    detailed_list += "实收金额(元):" + total_fee;
                    detailed_list += "\n\n" + "-------------------------" + "\n\n";
                    // init runs before each print, paperThrow by two lines follows only after
                    // print returns, and any exception is reported through showMessage rather than
                    // rethrown.
                    printer.init();
                    printResult = printer.print(detailed_list, 60L, TimeUnit.SECONDS);
                    showMessage("打印结果：" + printResult.toString(), 3);
                    printer.paperThrow(ThrowType.BY_LINE, 2);

                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印异常：" + e, 1);
                }
            }
        }).start();
    }
    //P2000L
    private void goToPrintIndependentPayP2000LData() {
        // Builds the DallaNex job as {"spos": [content]}, where content comes from
        // PrintUtils.setStringContent applied to the full receipt text.
        JSONObject object = new JSONObject();
        JSONArray objArray = new JSONArray();
        String detailed_list = "自助支付订单(商户存根)请妥善保管" + "\n" +
                "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "订单号:" + trace_num + "\n" +
                "操作员:" + cashier_num + "\n" +
                "交易类型:" + trans_type + "\n" +
                "日期时间:" + trans_time + "\n" +
                "实收金额(元):" + total_fee +
                "\n\n" + "-------------------------" + "\n\n\n\n\n";
        try {
            objArray.put(PrintUtils.setStringContent(detailed_list, 1, 2));
            object.put("spos", objArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No image is printed; the receipt uses the simsun.ttc font with a line spacing of 4.
        PrintInfo info = new PrintInfo();
        info.imagePath = null;
        info.fontType = "simsun.ttc";
        info.lineSpace = 4;
        info.printGary = 0;// 加黑等级
        // 开始打印，并设置回调
        DallaNex.getInstance().print(object.toString(), info, new BasePrintCallback() {
            @Override
            public void onStart() {
                System.out.println("onStart");
            }
            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }
            @Override
            public void onError(int code, String errorInfo) {
                // code错误码，errorInfo错误信息
                System.out.println("onError");
            }
            // 打印服务绑定回调等
            @Override
            public void onReBind(int what, String errorInfo) {
                System.out.println("onReBind");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks V1, t1host, P1 and P1N, the onCreate list without SUNMI-V2; bindDeviceService
        // runs before PrinterImpl is built and initialised, on every resume.
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            bindDeviceService();
            //商米的打印机
            printer2 = new PrinterImpl(this) {
                @Override
                protected void onDeviceServiceCrash() {
                }
                @Override
                protected void displayInfo(String msg) {
                }
            };
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            // The device service stays bound across the pause while the stored self_help_pay_voice
            // value is non-empty, and is unbound only when that value is empty.
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                unbindDeviceService();
            }
        }
    }
}
