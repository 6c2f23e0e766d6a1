/*
 * Handles the results of card payment, pre-authorisation, QR-code, sign-in and query operations
 * that arrive as broadcasts, and turns each successful one into follow-up work. onReceive passes
 * the intent to Syt.ins().handleAction, and the anonymous handler branches on the concrete
 * response type. Card sales and the four pre-authorisation steps are posted to the server through
 * OkHttpHelper, and most trade results open the order detail screen. Card and pre-authorisation
 * results also close the activity held in the shared static act field. Finally a toast shows
 * either the success text picked by the branch or the failure message with its code.
 */
package com.yl.shuazhanggui.differentModelsPrinters.syt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yeahka.shouyintong.sdk.ISytEventHandler;
import com.yeahka.shouyintong.sdk.action.PosActivate;
import com.yeahka.shouyintong.sdk.action.PosSign;
import com.yeahka.shouyintong.sdk.action.PreAuth;
import com.yeahka.shouyintong.sdk.action.PreAuthCancel;
import com.yeahka.shouyintong.sdk.action.PreAuthDone;
import com.yeahka.shouyintong.sdk.action.PreAuthDoneCancel;
import com.yeahka.shouyintong.sdk.action.QrPayBScanC;
import com.yeahka.shouyintong.sdk.action.QrPayCScanBWx;
import com.yeahka.shouyintong.sdk.action.QrPayCScanBYl;
import com.yeahka.shouyintong.sdk.action.QrPayCScanBZfb;
import com.yeahka.shouyintong.sdk.action.QrPayRefund;
import com.yeahka.shouyintong.sdk.action.SwipeCardRefund;
import com.yeahka.shouyintong.sdk.action.SwipeCardRevoke;
import com.yeahka.shouyintong.sdk.action.SwipeCardTrans;
import com.yeahka.shouyintong.sdk.action.TransQueryDetail;
import com.yeahka.shouyintong.sdk.action.TransQueryList;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResultReceiver extends BroadcastReceiver {

    /**
     * Shared across every receiver instance because it is static. It is read and cleared only on
     * successful card and pre-authorisation results, so it must be set before such a result
     * arrives for that screen to be closed.
     */
    public static Activity act; //交易成功后需要关闭的activity

    /**
     * Counts extra attempts only: with attempts numbered from 0 and a retry while attempt < 3, one
     * card upload can be posted at most four times.
     */
    private static final int MAX_PAY_UPLOAD_RETRIES = 3;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The handler's onResponse receives the parsed response object, and everything below runs
        // inside that callback.
        Syt.ins().handleAction(intent, new ISytEventHandler() {
            @Override
            public void onResponse(BaseResp resp) {

                // Both start empty so that a successful branch that sets no text leads to no toast
                // at all.
                String msg = "";
                String code = "";

                boolean isSuccess = resp.isSuccessful();
                // On failure msg and code come from the response itself; the type branches below
                // then change nothing, because each of their actions is guarded by isSuccess.
                if (!isSuccess) {//失败
                    msg = resp.getMsg();
                    code = "" + resp.getCode();
                }

                /***** 终端激活 *****/
                if (resp instanceof PosActivate.Resp) {
                    if (isSuccess) {
                        msg = "激活成功";
                    }
                }
                /***** 刷卡交易 *****/
                else if (resp instanceof SwipeCardTrans.Resp) {

                    if (isSuccess) {
                        // Only card sales are uploaded with getPayByCardData; refund and revoke
                        // results below just show the detail screen.
                        TradeInfo tradeInfo = ((SwipeCardTrans.Resp) resp).tradeInfo;
                        Log.i("===aaa", "" + tradeInfo.getAmount());
                        getPayByCardData(context, tradeInfo);//上送刷卡交易数据
                        // The upload is asynchronous, so the detail screen opens at once and does
                        // not wait for the server to accept the record.
                        startDetailActivity(tradeInfo, context);
                        // The cast assumes the stored activity is a BaseActivity, and finishcalled
                        // is set before finish() so that activity can tell this close apart from
                        // others. Clearing act afterwards drops the reference and keeps a later
                        // result from finishing the same screen twice.
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                        msg = "刷卡交易成功";
                    }
                }
                /***** 刷卡交易退货 *****/
                else if (resp instanceof SwipeCardRefund.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((SwipeCardRefund.Resp) resp).tradeInfo;
                        // No success text is set here, so a successful refund shows no toast, only
                        // the detail screen.
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 刷卡交易撤销 *****/
                else if (resp instanceof SwipeCardRevoke.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((SwipeCardRevoke.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 预授权 *****/
                else if (resp instanceof PreAuth.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((PreAuth.Resp) resp).tradeInfo;
                        // The client_type string marks the step: "1" pre-authorisation, "2"
                        // completion, "3" cancellation and "4" completion cancellation, matching
                        // the four branches.
                        getPreLicensingData(context, tradeInfo, "1");//预授权信息
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 预授权完成 *****/
                else if (resp instanceof PreAuthDone.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((PreAuthDone.Resp) resp).tradeInfo;
                        getPreLicensingData(context, tradeInfo, "2");//预授权信息
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 预授权撤销 *****/
                else if (resp instanceof PreAuthCancel.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((PreAuthCancel.Resp) resp).tradeInfo;
                        getPreLicensingData(context, tradeInfo, "3");//预授权信息
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 预授权完成撤销 *****/
                else if (resp instanceof PreAuthDoneCancel.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((PreAuthDoneCancel.Resp) resp).tradeInfo;
                        getPreLicensingData(context, tradeInfo, "4");//预授权信息
                        startDetailActivity(tradeInfo, context);
                        if (act!=null){
                            BaseActivity baseActivity=(BaseActivity)act;
                            baseActivity.finishcalled=true;
                            act.finish();
                            act=null;
                        }
                    }
                }
                /***** 主扫(B扫C)交易 *****/
                else if (resp instanceof QrPayBScanC.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((QrPayBScanC.Resp) resp).tradeInfo;
                        // QR-code results open the detail screen but leave act open, unlike the
                        // card and pre-authorisation branches.
                        startDetailActivity(tradeInfo, context);
                        msg = "主扫交易成功";
                    }
                }
                /***** C扫B微信交易 *****/
                else if (resp instanceof QrPayCScanBWx.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((QrPayCScanBWx.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        msg = "微信支付交易成功";
                    }
                }
                /***** C扫B银联交易 *****/
                else if (resp instanceof QrPayCScanBYl.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((QrPayCScanBYl.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        msg = "银联二维码支付交易成功";
                    }
                }
                /***** C扫B支付宝交易 *****/
                else if (resp instanceof QrPayCScanBZfb.Resp) {

                    if (isSuccess) {
                        TradeInfo tradeInfo = ((QrPayCScanBZfb.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        msg = "支付宝支付交易成功";
                    }
                }
                /***** 扫码交易退款 *****/
                else if (resp instanceof QrPayRefund.Resp) {

                    if (isSuccess) {
                        // No TradeInfo is read for a QR refund, so only the toast follows.
                        msg = "扫码退款成功";
                    }
                } else if (resp instanceof PosSign.Resp) {
                    // A failed sign-in still falls through to the failure toast below, since
                    // isSuccess alone picks the toast.
                    if (isSuccess) {
                        msg = "签到成功";
                    }
                    String merchantName = ((PosSign.Resp) resp).merchantName;

                    String merchantId = ((PosSign.Resp) resp).merchantId;

                    String batchNo = ((PosSign.Resp) resp).batchNo;

                    String terminalId = ((PosSign.Resp) resp).terminalId;

                }

                /***** 查询 *****/
                if (resp instanceof TransQueryDetail.Resp) {
                    // This check starts a second if-chain, separate from the one above, so query
                    // responses are tested here after missing every branch there.
                    if (isSuccess) {
                        TradeInfo tradeInfo = ((TransQueryDetail.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                    }
                }

                //查询列表
                else if (resp instanceof TransQueryList.Resp) {
                    if (isSuccess) {
                    }
                }


                // Success toasts carry the "(main)" suffix; for example a card sale shows the
                // card-sale text followed by "(main)".
                if (isSuccess) {
                    if (!TextUtils.isEmpty(msg)){
                        BToast.show(context, msg + "(main)");
                    }
                } else {
                    // On failure the toast is shown whatever the type, e.g. message text followed
                    // by "(" + code + ")".
                    BToast.show(context, msg + "(" + code + ")");
                }
            }
        });
    }

    /**
     * Entry point for the card upload, starting the attempt count at 0.
     */
    private void getPayByCardData(final Context context, final TradeInfo tradeInfo) {
        getPayByCardData(context, tradeInfo, 0);
    }

    /**
     * Posts one card sale to the orders endpoint; on an error or network failure it calls itself
     * with attempt + 1 until the attempt count reaches MAX_PAY_UPLOAD_RETRIES.
     */
    private void getPayByCardData(final Context context, final TradeInfo tradeInfo, final int attempt) {
        String amount = tradeInfo.getAmount() + "";

        // The amount is divided by 100 and kept as Double text, so 1234 becomes "12.34" and 100
        // becomes "1.0".
        amount = Double.valueOf(amount) / 100 + "";
        String total_fee = String.valueOf(amount).toString().trim();

        // The custom order id is sent as both out_transaction_id and outOrderNo below, tying the
        // upload to the same number the detail screen opens.
        String orderId = tradeInfo.getCustomOrderId();
        String refNo = tradeInfo.getReferenceNo();

        String CardNo = tradeInfo.getCardNo();


        // Parameters go in a map that OkHttpHelper posts to this URL.
        String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
        Map<String, String> pars = new HashMap<String, String>();
        pars.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        pars.put("total_fee", total_fee);
        pars.put("out_transaction_id", orderId);
        pars.put("outOrderNo", orderId);
        pars.put("payType", tradeInfo.getPayType() + "");
        pars.put("trans_card_num", CardNo);
        pars.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // The time is the device's current time when the upload is built, not the trade's own date
        // and time, so a retried upload carries a later time.
        pars.put("trans_time", DateUtils.getCurrentTime());
        pars.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(context));
        // Refund fields are sent empty because this upload is only for sales.
        pars.put("refund_fee", "");
        pars.put("refund_id", "");
        pars.put("mch_type", "APOS A8 fengfu");

        if (HttpPath.isDebug)
            System.out.println("Bundle===" + url + pars);

        // Each retry builds a fresh request and callback from the same TradeInfo, so every attempt
        // sends the same fields apart from trans_time.
        OkHttpHelper.getInstance().post(url, pars, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onError(com.squareup.okhttp.Response response, int errorCode, String msg, Exception e) {
                // Server-side errors and transport failures below are retried the same way;
                // nothing is reported to the user.
                if (attempt < MAX_PAY_UPLOAD_RETRIES) getPayByCardData(context, tradeInfo, attempt + 1);
            }

            @Override
            public void onFail(com.squareup.okhttp.Request request, IOException e) {
                if (attempt < MAX_PAY_UPLOAD_RETRIES) getPayByCardData(context, tradeInfo, attempt + 1);
            }

            @Override
            public void onRequestBefore(com.squareup.okhttp.Request request) {

            }

            // A successful response ends the chain with no further action.
            @Override
            public void onSuccess(Response response, Result depths) {
            }
        });
    }

    /**
     * 上送预授权交易数据
     */
    private void getPreLicensingData(final Context context, final TradeInfo tradeInfo, String client_type) {

        // Same conversion as the card upload: the integer amount divided by 100 as Double text,
        // e.g. 50000 becomes "500.0".
        String consume_fee = tradeInfo.getAmount() + "";
        consume_fee = Double.valueOf(consume_fee) / 100 + "";
        consume_fee = String.valueOf(consume_fee).toString().trim();

        // The SDK order id goes out as out_transaction_id and the custom order id as out_trade_no,
        // so the server receives both numbers.
        String out_transaction_id = tradeInfo.getOrderId();//订单id
        String refno = tradeInfo.getReferenceNo();//参考号

        String CardNo = tradeInfo.getCardNo();
        // Keeps the first 7 and last 4 characters around nine asterisks; a 19-digit number becomes
        // 20 characters. The card number must have at least seven characters for substring to
        // succeed.
        String maskedCardNo = CardNo.substring(0, 7) + "*********" + CardNo.substring(CardNo.length() - 4);//银行卡号

        // Unlike the card upload, the time here comes from the trade's own date and time joined by
        // a space.
        String time = tradeInfo.getDate() + " " + tradeInfo.getTime();//时间

        //把消息存入bean类，bean转json后base64编码上送
        Gson gson = new Gson();
        // The same trade is also packed into this object, serialised to JSON and sent
        // Base64-encoded in the message parameter.
        TxndetailTResult txndetailT = new TxndetailTResult();
        txndetailT.setTransamount(consume_fee);
        txndetailT.setMername(CacheInstance.getInstance().getMerchant_name());
        txndetailT.setMerid(CacheInstance.getInstance().getMerchant_num());
        txndetailT.setSystraceno(out_transaction_id);
        txndetailT.setTranslocaldate(time);
        txndetailT.setIisno(maskedCardNo);
        txndetailT.setBatchno(tradeInfo.getBatchNo());
        txndetailT.setTermid(tradeInfo.getTerminalId());
        txndetailT.setRefernumber(tradeInfo.getReferenceNo());
        // The result of toJson is already a String, so the extra toString() returns it unchanged.
        String json = gson.toJson(txndetailT).toString();

        //上送服务端
        String url = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> pars = new HashMap<String, String>();
        pars.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        pars.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        pars.put("consume_fee", consume_fee);
        pars.put("out_transaction_id", out_transaction_id);
        // The trade reference number is carried only inside the encoded JSON, not as a separate
        // parameter.
        pars.put("out_trade_no", tradeInfo.getCustomOrderId());

        pars.put("trans_card_num", maskedCardNo);
        pars.put("trans_time", time);
        pars.put("client_type", client_type);
        pars.put("refund_id", "");
        pars.put("mch_type", "APOS A8 fengfu");

        // getBytes() uses the platform default charset, and Base64.DEFAULT output includes line
        // breaks, which the server must accept.
        pars.put("message", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
        pars.put("freezeVersion","2");

        if (HttpPath.isDebug)
            Log.d("预授权接口信息：", url + pars);

        // This upload has no retry: every callback is empty, so a failed post is dropped silently.
        OkHttpHelper.getInstance().post(url, pars, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onError(com.squareup.okhttp.Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(com.squareup.okhttp.Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(com.squareup.okhttp.Request request) {

            }

            @Override
            public void onSuccess(Response response, Result depths) {

            }
        });
    }

    /**
     * 打开该笔交易的订单详情（订单号为交给收银通的customOrderId）
     */
    private void startDetailActivity(TradeInfo tradeInfo, Context context) {
        // Opens the detail screen for the order number that the trade was started with.
        Intent intent = new Intent(context, OfflineChargeSheetDetailsActivity.class);
        // The context comes from a broadcast receiver rather than an Activity, and Android needs
        // this flag to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderNum", tradeInfo.getCustomOrderId());
        // The merchant number comes from the cached session, so it reflects whichever merchant is
        // cached when the result arrives.
        intent.putExtra("merchantNum", CacheInstance.getInstance().getMerchant_num());
        context.startActivity(intent);
    }
}
