/*
 * Fills a refund list with one row per transaction record, showing amount, start time, trace
 * number and cashier number, and shows one of three refund buttons depending on how much of the
 * record is already refunded. Clicking the amount text, tuikuan_but1 or tuikuan_but3 either hands
 * the refund to an external terminal payment app, chosen by the device model strings from
 * CacheInstance, or opens ConfirmRefundActivity for records whose dynamic type is not "7". Each
 * launch goes through startActivityForResult on the hosting activity with a request code, so the
 * host's result handling decides what happens next. The context passed in must be a
 * RefundActivity, because every handler casts it to write out_transaction_id or outOrderNo and to
 * start activities. When one model group's terminal app cannot be started, getRefundOrderNumber
 * asks the server for a new order number and launches from its success callback, sharing the
 * intent, sec, today and outOrderNo fields with the click handlers.
 */
package com.yl.shuazhanggui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.bean.RefundRequest;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PosTextResult;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Click handlers are rebuilt on every getView call, so a recycled row always acts on the record
 * bound to it last.
 */
public class AdapterListRefund extends BaseAdapter {

    /**
     * Used for inflating rows and reading the package name, and cast to RefundActivity in every
     * click path; any other Context type fails with ClassCastException on the first click.
     */
    private Context context;
    /**
     * Kept by reference, not copied; the list must be non-null, and changes to it appear only
     * after the owner calls notifyDataSetChanged.
     */
    private ArrayList<RecordsResult.Lists> records;
    /**
     * Assigned lazily from OkHttpHelper.getInstance() each time getRefundOrderNumber runs.
     */
    private OkHttpHelper mHttpHelper;
    /**
     * Written only by the server callback in getRefundOrderNumber and then used as the order
     * number for the terminal launches made there; the click handlers write the activity's own
     * outOrderNo instead.
     */
    private String outOrderNo;

    /**
     * Shared by all handlers of all rows; each handler replaces it with a new Intent on entry so
     * extras from an earlier click are not carried over.
     */
    private Intent intent = new Intent();


    /**
     * No work beyond keeping the two references; the HTTP helper is created later, only when a
     * server order number is needed.
     */
    public AdapterListRefund(Context context, ArrayList<RecordsResult.Lists> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // The row count follows the list size directly, so an empty list gives an empty ListView
        // and no getView calls.
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return i;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; tuikuan_but2
     * is looked up and shown or hidden but gets no listener in this adapter.
     */
    static class ViewHolder {
        TextView transactionStatusText;
        TextView amountText;
        TextView timeText;
        TextView btnshow;
        Button tuikuan_but1;
        Button tuikuan_but2;
        Button tuikuan_but3;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means the ListView has no row to recycle, so a new one is inflated and its
        // holder attached as the tag; otherwise the holder saved earlier is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_tuikuan, null);
            holder = new ViewHolder();
            holder.transactionStatusText = view.findViewById(R.id.tuikuan_item_text_id);
            holder.amountText = view.findViewById(R.id.tuikuan_item_text_jine);
            holder.tuikuan_but1 = view.findViewById(R.id.tuikuan_but1);
            holder.tuikuan_but2 = view.findViewById(R.id.tuikuan_but2);
            holder.tuikuan_but3 = view.findViewById(R.id.tuikuan_but3);
            holder.btnshow = view.findViewById(R.id.tuikuan_item_text_name);
            holder.timeText = view.findViewById(R.id.tuikuan_item_text_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Final so the anonymous listeners below can capture the record of this position at bind
        // time.
        final RecordsResult.Lists record = (RecordsResult.Lists) getItem(i);
        holder.amountText.setText("￥" + record.getTotal_fee());
        holder.timeText.setText(record.getTrans_begin());
        holder.transactionStatusText.setText(record.getTrace_num());
        holder.btnshow.setText(record.getCashier_num());
        // Both values go through Double.valueOf, so a record whose fee cannot be read as a number
        // fails here while the row is being drawn.
        double total_fee = Double.valueOf(record.getTotal_fee());
        double refund_fee = Double.valueOf(record.getRefund_fee());
        // Remaining refundable amount, e.g. total 10.00 with 3.50 refunded gives 6.5; it is reused
        // by the ConfirmRefundActivity paths as refundable_amount.
        final double fee = total_fee - refund_fee;
        // Button choice: nothing refunded shows tuikuan_but1; partly refunded with fee above zero
        // shows tuikuan_but3; otherwise, e.g. total 10.00 and refund 10.00 so fee is 0, shows
        // tuikuan_but2. Exactly one of the three is visible per row.
        if (Double.valueOf(record.getRefund_fee()) == 0) {
            holder.tuikuan_but1.setVisibility(View.VISIBLE);
            holder.tuikuan_but2.setVisibility(View.GONE);
            holder.tuikuan_but3.setVisibility(View.GONE);
        } else if (fee > 0) {
            holder.tuikuan_but1.setVisibility(View.GONE);
            holder.tuikuan_but2.setVisibility(View.GONE);
            holder.tuikuan_but3.setVisibility(View.VISIBLE);
        } else {
            holder.tuikuan_but1.setVisibility(View.GONE);
            holder.tuikuan_but2.setVisibility(View.VISIBLE);
            holder.tuikuan_but3.setVisibility(View.GONE);
        }


        // Only records of dynamic type "7" on the two model strings checked below react to a tap
        // on the amount text; every other case falls through with no effect.
        holder.amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                if (String.valueOf(record.getDynamic_type()).equals("7")) {
                    // Only this handler applies the click-interval throttle; a tap that arrives
                    // too soon after the previous one is dropped before anything is written to the
                    // activity.
                    if (!ClickIntervalUtils.isClickAllowed())
                        return;
                    // The transaction id is preferred and the out-trade number used when it is
                    // null; the value is stored on the activity so the launch below and later
                    // result handling on that activity read the same id.
                    if (record.getOut_transaction_id() != null) {
                        ((RefundActivity) context).out_transaction_id = record.getOut_transaction_id();
                    } else {
                        ((RefundActivity) context).out_transaction_id = record.getOut_trans_no();
                    }
                    // Devices not matching either model string do nothing here, even though the id
                    // was already stored on the activity above.
                    if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {



                        // Records whose client type equals "freezepay_1" are sent with the freeze
                        // details parsed from pos_freeze_txt; all others get the shorter request
                        // in the else branch. getClient_type() must be non-null here.
                        if (record.getClient_type().equals("freezepay_1")) {
                            BToast.show("刷卡预授权完成订单退款\n订单恢复到冻结状态，请回订单列表继续操作！");
                            // Gson returns null for a null JSON string, and the null entity then
                            // fails at its first getter inside the try below, where the exception
                            // is swallowed, so no app launches and only the toast above is seen.
                            PosTextResult payByCardCreateResultEntity = new Gson().fromJson(record.getPos_freeze_txt(), PosTextResult.class);
                            try {
                                intent.setComponent(
                                        new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0300");
                                bundle.putString("pay_tp", "0");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("proc_cd", "400000");
                                bundle.putString("order_no", ((RefundActivity) context).out_transaction_id);
                                bundle.putString("appid", context.getPackageName());
                                bundle.putString("amt", payByCardCreateResultEntity.getTransamount());

                                // A Bundle keeps one value per key, so this replaces the order_no
                                // set a few lines above: the app receives merchant_num followed
                                // directly by trace_num, e.g. "M01" and "123" give "M01123".
                                String order_no = record.getMerchant_num() + record.getTrace_num();
                                bundle.putString("order_no", order_no);

                                bundle.putString("expate", payByCardCreateResultEntity.getExpdate());
                                bundle.putString("auth_code", payByCardCreateResultEntity.getAuthcode());
                                // The card number is passed only when it is unmasked; a value
                                // containing '*' is left out of the bundle entirely.
                                if (!payByCardCreateResultEntity.getPriaccount().contains("*")) {
                                    bundle.putString("trans_cardno", payByCardCreateResultEntity.getPriaccount());
                                }
                                // Takes the last four characters of the stored local date, e.g.
                                // "12345678" gives "5678"; a value shorter than four characters
                                // throws and is swallowed by the catch below.
                                bundle.putString("sysolddate", payByCardCreateResultEntity.getTranslocaldate().substring(payByCardCreateResultEntity.getTranslocaldate().length() - 4));
                                intent.putExtras(bundle);
                                ((RefundActivity) context).startActivityForResult(intent, 930);
                            } catch (Exception e) {
                            }

                        } else {

                            // Same target app and request code 930 as the freeze branch, but with
                            // a different proc_cd and no amount or card data; the only order
                            // number sent is the stored out_transaction_id.
                            try {
                                intent.setComponent(
                                        new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0300");
                                bundle.putString("pay_tp", "0");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("proc_cd", "200000");
                                bundle.putString("order_no", ((RefundActivity) context).out_transaction_id);
                                bundle.putString("appid", context.getPackageName());
                                intent.putExtras(bundle);
                                ((RefundActivity) context).startActivityForResult(intent, 930);
                            } catch (Exception e) {
                                // Shown when the launch throws, for example
                                // ActivityNotFoundException when the target app is not installed.
                                BToast.show("找不到活动");
                            }
                        }
                    }
                }
            }
        });

        // Handles rows with nothing refunded yet. Type "7" records go to a terminal app chosen by
        // model group in a fixed order (the first match wins), while other records open
        // ConfirmRefundActivity. The same dispatch is repeated in the tuikuan_but3 handler, so
        // changes to one path usually need the same change in the other.
        holder.tuikuan_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                if (String.valueOf(record.getDynamic_type()).equals("7")) {
                    // Same id choice as in the amount-text handler; later branches read it back
                    // from the activity rather than from the record.
                    if (record.getOut_transaction_id() != null) {
                        ((RefundActivity) context).out_transaction_id = record.getOut_transaction_id();
                    } else {
                        ((RefundActivity) context).out_transaction_id = record.getOut_trans_no();
                    }
                    // The first group matches two exact model names or any brand model containing
                    // the same prefix, so the substring test alone catches further variants.
                    if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        try {
                            // The amount is turned into whole cents as text before it is padded by
                            // the loop below.
                            String amount = String.valueOf(record.getTotal_fee());
                            DecimalFormat df = new DecimalFormat("0");
                            // DecimalFormat("0") rounds to an integer with HALF_EVEN, e.g. 12.5
                            // yields 1250.0 and then "1250".
                            amount = df.format(Double.valueOf(amount) * 100.0);
                            // Amount in cents, left-padded with zeros to 12 digits
                            StringBuffer am = new StringBuffer();
                            // Pads up to 12 characters, e.g. "1250" becomes "000000001250"; an
                            // amount already 12 or more digits long gets no padding and is sent as
                            // is.
                            for (int i = 0; i < 12 - amount.length(); i++) {
                                am.append("0");
                            }
                            am.append(amount);
                            amount = am.toString();
                            intent.setComponent(new ComponentName("com.fuyousf.android.fuious",
                                    "com.fuyousf.android.fuious.MainActivity"));
                            intent.putExtra("transName", "消费撤销");
                            intent.putExtra("amount", amount);
                            intent.putExtra("oldTrace", ((RefundActivity) context).out_transaction_id);
                            intent.putExtra("isManagePwd", "false");
                            intent.putExtra("version", "1.0.7");
                            ((RefundActivity) context).startActivityForResult(intent, 998);
                        } catch (Exception e) {
                            // Runs only if the first launch threw; the same intent is retargeted
                            // at a second app under request code 999, and the amount, isManagePwd
                            // and version extras set above remain on it.
                            try {
                                intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
                                        "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
                                intent.putExtra("transName", "消费撤销");
                                intent.putExtra("oldTrace", ((RefundActivity) context).out_transaction_id);
                                ((RefundActivity) context).startActivityForResult(intent, 999);
                            } catch (Exception e1) {
                                // Reached only when neither target app could be started.
                                BToast.show("找不到活动");
                            }
                        }
                    } else if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2")
                            || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                        try {
                            // A local Intent that hides the shared field within this branch; it is
                            // resolved by action rather than by component, and the current time in
                            // milliseconds serves as a per-launch transaction id.
                            Intent intent = new Intent("sunmi.payment.L3");
                            intent.putExtra("transId", "" + System.currentTimeMillis());
                            intent.putExtra("transType", 1);
                            intent.putExtra("paymentType", 0);
                            intent.putExtra("oriVoucherNo", ((RefundActivity) context).out_transaction_id);
                            intent.putExtra("appId", context.getPackageName());
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            ((RefundActivity) context).startActivityForResult(intent, 666);
                            // Saved only after startActivityForResult returned without throwing,
                            // so a failed launch leaves the stored flag unchanged.
                            CacheInstance.getInstance().setStoredData(context, "p1_paybycard_or_refund", "1");
                        } catch (Exception e) {
                            BToast.show("此机器上没有安装L3应用");
                        }
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        // On this model the refund does not leave the app here; a RefundRequest is
                        // filled in and passed to the activity's refund method.
                        RefundRequest refundRequest = new RefundRequest();
                        String trans_begin = record.getTrans_begin();
                        // Keeps characters 0–3, 5–6 and 8–9, so a "YYYY-MM-DD hh:mm:ss" value
                        // becomes "YYYYMMDD"; a null or empty start time is passed through
                        // unchanged, and a shorter non-empty value throws.
                        refundRequest.orderDate = (record.getTrans_begin() == null || record.getTrans_begin().equals("")) ? trans_begin
                                : trans_begin.substring(0, 4) + trans_begin.substring(5, 7) + trans_begin.substring(8, 10);
                        refundRequest.orderId = record.getOut_trans_no();
                        String amount = String.valueOf(record.getTotal_fee());
                        DecimalFormat df = new DecimalFormat("0");
                        // Whole cents without the 12-digit padding used for the first model group,
                        // e.g. 12.5 gives "1250".
                        refundRequest.amount = df.format(Double.valueOf(amount) * 100.0);
                        refundRequest.tradeNo = record.getOut_transaction_id();
                        refundRequest.payType = record.getClient_type();
                        ((RefundActivity) context).refund(refundRequest);
                    } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                        // The out-trade number is stored on the activity before the launch so it
                        // is already set when the activity later receives request code 910.
                        try {
                            ((RefundActivity) context).outOrderNo = record.getOut_trans_no();
                            intent.setPackage("com.newland.payment");
                            intent.setAction("android.intent.action.NEWLAND.PAYMENT");
                            intent.putExtra("transType", 7);
                            intent.putExtra("operatorNo", "01");
                            intent.putExtra("oriVoucherNo", record.getOut_transaction_id());
                            intent.putExtra("channelId", 1);
                            intent.putExtra("isOpenAdminVerify", true);
                            intent.putExtra("outOrderNo", record.getOut_trans_no());
                            ((RefundActivity) context).startActivityForResult(intent, 910);
                        } catch (Exception e) {
                            try {
                                // Runs when the payment intent could not be started; the server
                                // request is asynchronous and any launch happens later in its
                                // success callback, so this click returns straight away.
                                getRefundOrderNumber(record);
                            } catch (Exception e2) {
                                try {
                                    // Only reached if getRefundOrderNumber throws synchronously.
                                    // If trans_begin fails to parse, sec keeps whatever it held
                                    // from an earlier call, starting at 0.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = simpleDateFormat.parse(record.getTrans_begin());
                                    calendar.setTime(date);
                                    sec = calendar.getTimeInMillis();
                                    today = DateUtils.getDateToTime(new Date());
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // The comparison of today against the record's start time decides
                                // between the refund URI, which carries the amount, and the void
                                // URI, which carries ali_trade_no; both use request code 940.
                                if (today > sec) {
                                    String param = String.format(
                                            "payment://com.pnr.pospp/refund?ordAmt=%s&oriSelfOrdId=%s",
                                            new BigDecimal(record.getTotal_fee() + "")
                                                    .multiply(BigDecimal.valueOf(100))
                                                    .setScale(0).toString(),
                                            ((RefundActivity) context).out_transaction_id);
                                    Uri uri = Uri.parse(param);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    ((RefundActivity) context).startActivityForResult(intent1, 940);
                                } else {
                                    String param = String.format(
                                            "payment://com.pnr.pospp/paymentVoid?channelId=acquire" +
                                                    "&oriVoucherNo=%s" +
                                                    "&merOrdId=%s",
                                            record.getAli_trade_no(),
                                            ((RefundActivity) context).out_transaction_id
                                    );
                                    Uri uri = Uri.parse(param);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    ((RefundActivity) context).startActivityForResult(intent1, 940);

                                }
                            }
                        }
                    }
                } else {
                    // Card-terminal rules do not apply here; the record's fields are passed to
                    // ConfirmRefundActivity, with refundable_amount as the remaining fee in two
                    // decimals, e.g. 6.5 gives "6.50", under request code 666.
                    Intent intent2 = new Intent();
                    intent2.setClass(context, ConfirmRefundActivity.class);
                    intent2.putExtra("trace_num", record.getTrace_num());
                    intent2.putExtra("total_fee", String.valueOf(record.getTotal_fee()));
                    intent2.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00").format(fee)));
                    intent2.putExtra("client_type", record.getClient_type());
                    intent2.putExtra("merchant_num", record.getMerchant_num());
                    intent2.putExtra("token", record.getToken());
                    intent2.putExtra("payClient", record.getDynamic_type());
                    intent2.putExtra("orderType", record.getOrderType());
                    intent2.putExtra("start_trading_time", record.getTrans_begin());
                    intent2.putExtra("orderTitle", record.getOrderTitle());
                    intent2.putExtra("trans_cardno", record.getTrans_card_num());

                    ((RefundActivity) context).startActivityForResult(intent2, 666);
                }
            }
        });

        // Handles partly refunded rows with the same dispatch as tuikuan_but1; differences are the
        // extra stack traces in the catch blocks and the non-"7" branch reusing the shared intent
        // field.
        holder.tuikuan_but3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                if (String.valueOf(record.getDynamic_type()).equals("7")) {
                    if (record.getOut_transaction_id() != null) {
                        ((RefundActivity) context).out_transaction_id = record.getOut_transaction_id();
                    } else {
                        ((RefundActivity) context).out_transaction_id = record.getOut_trans_no();
                    }
                    // Same model grouping and order as in the tuikuan_but1 handler; a device
                    // matching more than one group takes the first.
                    if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        try {
                            String amount = String.valueOf(record.getTotal_fee());
                            DecimalFormat df = new DecimalFormat("0");
                            amount = df.format(Double.valueOf(amount) * 100.0);
                            // Amount in cents, left-padded with zeros to 12 digits
                            StringBuffer am = new StringBuffer();
                            // Same 12-character zero padding as before, e.g. "75" becomes
                            // "000000000075".
                            for (int i = 0; i < 12 - amount.length(); i++) {
                                am.append("0");
                            }
                            am.append(amount);
                            amount = am.toString();
                            intent.setComponent(new ComponentName("com.fuyousf.android.fuious",
                                    "com.fuyousf.android.fuious.MainActivity"));
                            intent.putExtra("transName", "消费撤销");
                            intent.putExtra("amount", amount);
                            intent.putExtra("oldTrace", ((RefundActivity) context).out_transaction_id);
                            intent.putExtra("isManagePwd", "false");
                            intent.putExtra("version", "1.0.7");
                            ((RefundActivity) context).startActivityForResult(intent, 998);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
                                        "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
                                intent.putExtra("transName", "消费撤销");
                                intent.putExtra("oldTrace", ((RefundActivity) context).out_transaction_id);
                                ((RefundActivity) context).startActivityForResult(intent, 999);
                            } catch (Exception e1) {
                                BToast.show("找不到活动");
                            }
                        }
                    } else if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2")
                            || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                        try {
                            Intent intent = new Intent("sunmi.payment.L3");
                            intent.putExtra("transId", "" + System.currentTimeMillis());
                            intent.putExtra("transType", 1);
                            intent.putExtra("paymentType", 0);
                            intent.putExtra("oriVoucherNo", ((RefundActivity) context).out_transaction_id);
                            intent.putExtra("appId", context.getPackageName());
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            ((RefundActivity) context).startActivityForResult(intent, 666);
                            CacheInstance.getInstance().setStoredData(context, "p1_paybycard_or_refund", "1");
                        } catch (Exception e) {
                            BToast.show("此机器上没有安装L3应用");
                        }
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        // The refund request carries the full total_fee in cents, not the
                        // remaining fee, even though this button is shown only for partly refunded
                        // rows.
                        RefundRequest refundRequest = new RefundRequest();
                        String trans_begin = record.getTrans_begin();
                        refundRequest.orderDate = (record.getTrans_begin() == null || record.getTrans_begin().equals("")) ? trans_begin
                                : trans_begin.substring(0, 4) + trans_begin.substring(5, 7) + trans_begin.substring(8, 10);
                        refundRequest.orderId = record.getOut_trans_no();
                        String amount = String.valueOf(record.getTotal_fee());
                        DecimalFormat df = new DecimalFormat("0");
                        refundRequest.amount = df.format(Double.valueOf(amount) * 100.0);
                        refundRequest.tradeNo = record.getOut_transaction_id();
                        refundRequest.payType = record.getClient_type();
                        ((RefundActivity) context).refund(refundRequest);
                    } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {

                        // Same launch as in the tuikuan_but1 handler under request code 910, with
                        // the server order-number request as its fallback.
                        try {
                            ((RefundActivity) context).outOrderNo = record.getOut_trans_no();
                            intent.setPackage("com.newland.payment");
                            intent.setAction("android.intent.action.NEWLAND.PAYMENT");
                            intent.putExtra("transType", 7);
                            intent.putExtra("operatorNo", "01");
                            intent.putExtra("oriVoucherNo", record.getOut_transaction_id());
                            intent.putExtra("channelId", 1);
                            intent.putExtra("isOpenAdminVerify", true);
                            intent.putExtra("outOrderNo", record.getOut_trans_no());
                            ((RefundActivity) context).startActivityForResult(intent, 910);
                        } catch (Exception e) {
                            try {
                                getRefundOrderNumber(record);
                            } catch (Exception e2) {
                                // Prints the trace of the original launch failure, not the one
                                // from getRefundOrderNumber.
                                e.printStackTrace();
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = simpleDateFormat.parse(record.getTrans_begin());
                                    calendar.setTime(date);
                                    sec = calendar.getTimeInMillis();
                                    today = DateUtils.getDateToTime(new Date());
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // With no parse in this call, sec still holds the value from the
                                // previous record handled, so the branch choice depends on that
                                // earlier value.
                                if (today > sec) {
                                    String param = String.format(
                                            "payment://com.pnr.pospp/refund?ordAmt=%s&oriSelfOrdId=%s",
                                            new BigDecimal(record.getTotal_fee() + "")
                                                    .multiply(BigDecimal.valueOf(100))
                                                    .setScale(0).toString(),
                                            ((RefundActivity) context).out_transaction_id);
                                    Uri uri = Uri.parse(param);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    ((RefundActivity) context).startActivityForResult(intent1, 940);
                                } else {
                                    String param = String.format(
                                            "payment://com.pnr.pospp/paymentVoid?channelId=acquire" +
                                                    "&oriVoucherNo=%s" +
                                                    "&merOrdId=%s",
                                            record.getAli_trade_no(),
                                            ((RefundActivity) context).out_transaction_id
                                    );
                                    Uri uri = Uri.parse(param);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    ((RefundActivity) context).startActivityForResult(intent1, 940);

                                }
                            }
                        }
                    }
                } else {
                    // The shared field was replaced with a new Intent at the top of this handler,
                    // so only the extras set below are sent.
                    intent.setClass(context, ConfirmRefundActivity.class);
                    intent.putExtra("trace_num", record.getTrace_num());
                    intent.putExtra("total_fee", String.valueOf(record.getTotal_fee()));
                    intent.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00").format(fee)));
                    intent.putExtra("client_type", record.getClient_type());
                    intent.putExtra("merchant_num", record.getMerchant_num());
                    intent.putExtra("token", record.getToken());
                    intent.putExtra("payClient", record.getDynamic_type());
                    intent.putExtra("orderType", record.getOrderType());
                    intent.putExtra("start_trading_time", record.getTrans_begin());
                    intent.putExtra("trans_cardno", record.getTrans_card_num());
                    intent.putExtra("orderTitle", record.getOrderTitle());

                    ((RefundActivity) context).startActivityForResult(intent, 666);
                }
            }
        });

        return view;
    }


    /**
     * Epoch milliseconds of the record's start time and the value from DateUtils for now; written
     * by the click handlers and by the server callback, and read right after being set, so the
     * most recent parse wins.
     */
    private long sec = 0;
    private long today = 0;

    /**
     * Posts to the preCreateOrder endpoint for a new order number and launches the terminal app
     * from the success callback; nothing is returned to the caller, and an error only shows a
     * toast.
     */
    private void getRefundOrderNumber(final RecordsResult.Lists record) {
        mHttpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> params = new HashMap<>();
        // Merchant, cashier and terminal come from CacheInstance, not from the record, so they
        // reflect the logged-in terminal.
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("total_fee", String.valueOf(record.getTotal_fee()));
        // The refund fee sent equals the full total, whatever amount has already been refunded,
        // and the record's trace number is sent as out_transaction_id.
        params.put("refund_fee", String.valueOf(record.getTotal_fee()));
        params.put("create_status", "000");
        params.put("trans_status", "3");
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(context));
        params.put("out_transaction_id", record.getTrace_num());
        // Prints the endpoint and parameter map to standard output before each request.
        System.out.println("Bundle===" + url + params);
        mHttpHelper.post(url, params, new FBSimpleCallBack<PayByCardGetOrderNumResult>(context) {
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Only the error callback reports to the user; onFail below is empty, so a network
                // failure leaves no visible trace.
                BToast.show("获取订单号失败");
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                // A result that is null or has any code other than "SUCCESS" ends the flow with no
                // launch and no message.
                if (result != null) {
                    if ("SUCCESS".equals(result.getResult_code())) {
                        // Stored on the adapter field rather than on the activity; a null value
                        // fails at the trim call below.
                        outOrderNo = result.getOut_transaction_id();
                        intent = new Intent();
                        // A blank order number stops here, so the terminal app is never opened
                        // without one.
                        if (!outOrderNo.trim().isEmpty()) {
                            try {
                                // Recomputes both times for this record; on a parse failure sec
                                // keeps its earlier value and the branch below follows that.
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = simpleDateFormat.parse(record.getTrans_begin());
                                calendar.setTime(date);
                                sec = calendar.getTimeInMillis();
                                today = DateUtils.getDateToTime(new Date());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // When today is greater the request is sent with proc_cd 500000 under
                            // request code 920; otherwise the freeze-pay check below picks between
                            // the 950 and 920 launches.
                            if (today > sec) {
                                intent.setComponent(
                                        new ComponentName("com.newland.caishen",
                                                "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("pay_tp", "0");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("proc_cd", "500000");
                                bundle.putString("order_no", outOrderNo);
                                bundle.putString("appid", context.getPackageName());
                                // Passes everything after the 15th character, e.g. a 20-character
                                // number gives its last five; exactly 15 characters gives an empty
                                // string, and shorter numbers skip both extras.
                                if (outOrderNo.length() >= 15) {
                                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                                    bundle.putString("print_info", outOrderNo.substring(15));
                                }
                                intent.putExtras(bundle);
                                ((RefundActivity) context).startActivityForResult(intent, 920);
                            } else {
                                // Same freeze-pay handling as in the amount-text handler, except
                                // the launch uses request code 950 and a failure shows a toast
                                // instead of being silent.
                                if (record.getClient_type().equals("freezepay_1")) {
                                    BToast.show("刷卡预授权完成订单退款\n订单恢复到冻结状态，请回订单列表继续操作！");
                                    PosTextResult payByCardCreateResultEntity = new Gson().fromJson(record.getPos_freeze_txt(), PosTextResult.class);
                                    try {
                                        intent.setComponent(
                                                new ComponentName("com.newland.caishen",
                                                        "com.newland.caishen.ui.activity.MainActivity"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg_tp", "0200");
                                        bundle.putString("pay_tp", "0");
                                        bundle.putString("proc_tp", "00");
                                        bundle.putString("proc_cd", "440000");
                                        bundle.putString("order_no", outOrderNo);
                                        bundle.putString("appid", context.getPackageName());
                                        bundle.putString("amt", payByCardCreateResultEntity.getTransamount());

                                        String order_no = record.getMerchant_num() + record.getTrace_num();
                                        // As in the amount-text handler, this replaces the server
                                        // order number set just above with merchant_num followed
                                        // by trace_num, so the new order number reaches the app
                                        // only through the two substring extras below.
                                        bundle.putString("order_no", order_no);

                                        bundle.putString("expate", payByCardCreateResultEntity.getExpdate());
                                        bundle.putString("auth_code", payByCardCreateResultEntity.getAuthcode());
                                        if (!payByCardCreateResultEntity.getPriaccount().contains("*")) {
                                            bundle.putString("trans_cardno", payByCardCreateResultEntity.getPriaccount());
                                        }
                                        bundle.putString("sysolddate", payByCardCreateResultEntity.getTranslocaldate().substring(payByCardCreateResultEntity.getTranslocaldate().length() - 4));
                                        if (outOrderNo.length() >= 15) {
                                            bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                                            bundle.putString("print_info", outOrderNo.substring(15));
                                        }
                                        intent.putExtras(bundle);
                                        ((RefundActivity) context).startActivityForResult(intent, 950);
                                    } catch (Exception e) {
                                        BToast.show("退款失败");
                                    }

                                } else {
                                    // Non-freeze records are launched with only the server order
                                    // number and the package name, without amount or card data.
                                    intent.setComponent(
                                            new ComponentName("com.newland.caishen",
                                                    "com.newland.caishen.ui.activity.MainActivity"));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "200000");
                                    bundle.putString("order_no", outOrderNo);
                                    bundle.putString("appid", context.getPackageName());
                                    intent.putExtras(bundle);
                                    ((RefundActivity) context).startActivityForResult(intent, 920);
                                }
                            }
                        }
                    }
                }
            }

            // Nothing needs doing before the request, so this hook is left empty.
            @Override
            public void onRequestBefore(Request request) {

            }

        });
    }
}
