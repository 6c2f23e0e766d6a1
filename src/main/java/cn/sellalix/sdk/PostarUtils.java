/*
 * Turns each point-of-sale operation (card and scan payments, refunds, pre-authorization, printing
 * and settings screens) into a flat string map and sends it as one encrypted request. Every public
 * operation builds its map and calls request, which tags the map with the operation key and turns
 * it into JSON. sendRequest then registers the callback in the shared CallbackHolder, makes sure
 * PostarService is started, wraps key and data in an envelope, encrypts it with the CryptoConfig
 * singleton and hands it to RequestSender. init gives that same CryptoConfig singleton its three
 * keys. The static serviceStarted flag, set only by PostarService through setServiceStarted,
 * decides whether startPostarService still needs to start the service.
 */
package cn.sellalix.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import app.callback.CallbackHolder;
import app.crypto.CryptoConfig;

import cn.sellalix.sdk.bean.CardCancelEntry;
import cn.sellalix.sdk.bean.CardEntry;
import cn.sellalix.sdk.bean.TransactionRequest;
import cn.sellalix.sdk.callback.BaseCallback;
import cn.sellalix.sdk.callback.DefaultCallback;
import cn.sellalix.sdk.constant.RetCode;
import cn.sellalix.sdk.enums.TransactionEnum;
import cn.sellalix.sdk.service.PostarService;

import com.google.gson.Gson;

import sender.RequestSender;

import storage.BitmapStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PostarUtils {
    /**
     * Read by startPostarService on every request. It becomes true only when a PostarService
     * instance calls setServiceStarted; until then each request starts the service again.
     */
    public static boolean serviceStarted = false;

    /**
     * 设置锁定状态
     *
     * @param context  上下文
     * @param isLocked 是否锁定
     * @param callback 回调函数
     */
    public static void locked(Context context,
                              boolean isLocked,
                              DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // Every value sent must be a String, so the flag goes out as the literal text "true" or
        // "false".
        param.put("isLocked", isLocked ? "true" : "false");
        request(context, "lockedYyf", param, callback);
    }

    /**
     * @param context 上下文
     * @description 检查当前机器是否绑定
     */
    public static void checkBind(Context context) {
        // Sends the operation key "home" with an empty map and no callback, so sendRequest
        // installs its do-nothing callback for this request.
        request(context, "home", new HashMap<String, String>(), null);
    }

    /**
     * @param context 上下文
     * @description 检查当前机器是否绑定
     */
    public static void checkBind(Context context, DefaultCallback callback) {
        request(context, "checkBind", new HashMap<String, String>(), callback);
    }


    /**
     * @param context 上下文
     * @description 打开POS机历史交易页面
     */
    public static void history(Context context) {
        request(context, "history", new HashMap<String, String>(), null);
    }

    /**
     * @param context 上下文
     * @description 打开POS机参数设置页面
     */
    public static void navigateToParameterSettings(Context context) {
        request(context, "parameterSettings", new HashMap<String, String>(), null);
    }

    /**
     * @param context 上下文
     * @param param   附加参数，为空时不带参数
     * @description 打开POS机参数设置页面
     */
    public static void navigateToParameterSettings(Context context, Map<String, String> param) {
        // A null map is replaced with an empty one because request writes thirdSdkTag into
        // whatever map it receives.
        request(context, "parameterSettings", param == null ? new HashMap<String, String>() : param, null);
    }

    /**
     * @param context  上下文
     * @param callback 回调函数
     * @description 签到
     */
    public static void signIn(Context context, DefaultCallback callback) {
        request(context, "signIn", new HashMap<String, String>(), callback);
    }

    /**
     * @param context 上下文
     * @description 结算批次交易
     */
    public static void settleBatchTransactions(Context context) {
        request(context, "settleBatchTransactions", new HashMap<String, String>(), null);
    }

    /**
     * @param context 上下文
     * @description 查询余额
     */
    public static void getBalance(Context context, DefaultCallback callback) {
        request(context, "getBalance", new HashMap<String, String>(), callback);
    }

    /**
     * @param context    上下文
     * @param voucherNo  凭证号
     * @param callback   回调函数
     * @param threeOrder 第三方订单号
     * @param notPrint   是否不打印
     * @description 刷卡消费撤销
     */
    public static void cardCancel(Context context, String voucherNo, String threeOrder, boolean notPrint, DefaultCallback callback) {
        // Each cardCancel overload that takes separate fields builds a CardCancelEntry and ends in
        // the entry-based overload, so its checks apply to all of them.
        cardCancel(context, new CardCancelEntry()
                .setVoucherNo(voucherNo)
                .setThreeOrderNo(threeOrder)
                .setNotPrint(notPrint), callback);
    }

    public static void cardCancel(Context context, CardCancelEntry entry, DefaultCallback callback) {
        String customId = entry.getCustomId();
        String terminalMode = entry.getTerminalMode();
        // In multi-merchant mode (terminalMode "1"), a missing or empty customId fails through the
        // callback with ERROR_CUSTOM_INFO and nothing is sent. For example, terminalMode "1" with
        // customId "" stops here, while a null terminalMode skips the check entirely.
        if (terminalMode != null && "1".equals(terminalMode)) {
            if (customId == null || customId.isEmpty()) {
                callback.onFailed(RetCode.ERROR_CUSTOM_INFO, "多商户模式下商户号不能为空");
                return;
            }
        }
        Map<String, String> param = new HashMap<>();
        // The entry's params go into a fresh HashMap, so the thirdSdkTag that request adds lands
        // in this copy and not in the map that toParams returned.
        param.putAll(entry.toParams());
        request(context, "cardCancel", param, callback);
    }

    /**
     * @param context    上下文
     * @param voucherNo  凭证号
     * @param callback   回调函数
     * @param threeOrder 第三方订单号
     * @description 刷卡消费撤销
     */
    public static void cardCancel(Context context, String voucherNo, String threeOrder, DefaultCallback callback) {
        cardCancel(context, voucherNo, threeOrder, false, callback);
    }

    /**
     * @param context   上下文
     * @param voucherNo 凭证号
     * @param callback  回调函数
     * @description 刷卡消费撤销
     */
    public static void cardCancel(Context context, String voucherNo, DefaultCallback callback) {
        // Uses no third-party order number and leaves printing on (notPrint false).
        cardCancel(context, voucherNo, null, false, callback);
    }


    /**
     * @param context    上下文
     * @param amount     金额
     * @param remark     备注信息
     * @param threeOrder 第三方订单号
     * @description 扫码消费。
     */
    public static void scanPay(Context context,
                               String amount,
                               String remark,
                               String threeOrder,
                               DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // amount is stored even when null, and mapToJson then leaves that key out. threeOrderNo
        // and remark are added only when they are non-empty.
        param.put("amount", amount);
        if (threeOrder != null && !threeOrder.isEmpty()) {
            param.put("threeOrderNo", threeOrder);
        }
        // A remark longer than 50 chars throws here, before anything is sent, instead of going
        // through the callback as cardPay does. A length of exactly 50 passes. String.length
        // counts UTF-16 units, so a 50-character Chinese remark is accepted.
        if (remark != null && remark.length() > 50) {
            throw new IllegalArgumentException("备注信息长度限制为50个字符");
        }
        if (remark != null && !remark.isEmpty()) {
            param.put("remark", remark);
        }
        request(context, "scan", param, callback);
    }

    /**
     * Same as the four-argument scanPay, plus goodsOrder, which is sent only when it is non-empty.
     */
    public static void scanPay(Context context, String amount, String remark, String threeOrder, String goodsOrder, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("amount", amount);
        if (threeOrder != null && !threeOrder.isEmpty()) {
            param.put("threeOrderNo", threeOrder);
        }
        if (goodsOrder != null && !goodsOrder.isEmpty()) {
            param.put("goodsOrder", goodsOrder);
        }
        if (remark != null && remark.length() > 50) {
            throw new IllegalArgumentException("备注信息长度限制为50个字符");
        }
        if (remark != null && !remark.isEmpty()) {
            param.put("remark", remark);
        }
        request(context, "scan", param, callback);
    }

    /**
     * @param context     上下文
     * @param description 描述
     * @param callback    回调函数
     * @description 扫码
     */
    public static void scan(Context context, String description, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // The description is sent under the "scanQr" key, which is a separate operation from the
        // "scan" key that scanPay uses.
        param.put("description", description);
        request(context, "scanQr", param, callback);
    }

    /**
     * @param context 上下文
     * @param orderNo 订单号
     * @param money   金额
     * @description 扫码退货
     */
    public static void scanReturn(Context context, String orderNo, String money, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("money", money);
        request(context, "scanReturn", param, callback);
    }

    public static void scanReturn(Context context, String orderNo, String money, String threeOrderNo, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        param.put("money", money);
        // Unlike the four-argument overload, this one adds threeOrderNo only when it is non-empty.
        // orderNo and money are always put, even when null.
        if (threeOrderNo != null && !threeOrderNo.isEmpty()) {
            param.put("threeOrderNo", threeOrderNo);
        }
        request(context, "scanReturn", param, callback);
    }

    /**
     * @param context      上下文
     * @param money        金额
     * @param remark       备注信息
     * @param threeOrderNo 第三方订单号
     * @param callback     回调函数
     * @description 刷卡消费。
     */
    public static void cardPay(Context context, String money, String remark, String threeOrderNo, DefaultCallback callback) {
        // Defaults to no goods order and to printing the receipt (notPrint false).
        cardPay(context, money, remark, threeOrderNo, null, false, callback);
    }

    public static void cardPay(Context context, String money, String remark, String threeOrderNo, String goodsOrder, DefaultCallback callback) {
        cardPay(context, money, remark, threeOrderNo, goodsOrder, false, callback);
    }

    /**
     * @param context      上下文
     * @param money        金额
     * @param remark       备注信息
     * @param threeOrderNo 第三方订单号
     * @param goodsOrder   商品订单号
     * @param notPrint     是否不打印
     * @param callback     回调函数
     * @description 刷卡消费。
     */
    public static void cardPay(Context context,
                               String money,
                               String remark,
                               String threeOrderNo,
                               String goodsOrder,
                               boolean notPrint,
                               DefaultCallback callback) {
        // Packs the loose arguments into a CardEntry so that the multi-merchant and remark checks
        // in the entry-based overload run for every cardPay variant.
        cardPay(context, new CardEntry()
                .setMoney(money)
                .setRemark(remark)
                .setThreeOrderNo(threeOrderNo)
                .setGoodsOrder(goodsOrder)
                .setNotPrint(notPrint), callback);
    }

    /**
     * @param context   上下文
     * @param cardEntry 刷卡参数
     * @param callback  回调函数
     * @description 刷卡消费。
     */
    public static void cardPay(Context context, CardEntry cardEntry, DefaultCallback callback) {
        String customId = cardEntry.getCustomId();
        String terminalMode = cardEntry.getTerminalMode();
        // The multi-merchant rule matches cardCancel: with terminalMode "1", an empty or null
        // customId fails with ERROR_CUSTOM_INFO and no request is made.
        if (terminalMode != null && "1".equals(terminalMode)) {
            if (customId == null || customId.isEmpty()) {
                callback.onFailed(RetCode.ERROR_CUSTOM_INFO, "多商户模式下商户号不能为空");
                return;
            }
        }
        String remark = cardEntry.getRemark();
        // Unlike scanPay, an over-long remark is reported through callback.onFailed rather than
        // thrown.
        if (remark != null && remark.length() > 50) {
            callback.onFailed(RetCode.ERROR_CUSTOM_INFO, "备注信息长度限制为50个字符");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // "tag" is put before putAll, so if cardEntry.toParams also supplies "tag", that value
        // replaces the "11" set here.
        params.put("tag", "11");
        params.putAll(cardEntry.toParams());
        request(context, "card", params, callback);
    }

    /**
     * 刷卡退货
     *
     * @param context      上下文
     * @param orderNo      订单号
     * @param money        金额
     * @param date         日期
     * @param threeOrderNo 第三方订单号
     * @param goodsOrder   商品订单号
     * @param notPrint     是否不打印
     * @param callback     回调函数
     */
    public static void cardReturn(Context context,
                                  String orderNo,
                                  String money,
                                  String date,
                                  String threeOrderNo,
                                  String goodsOrder,
                                  boolean notPrint,
                                  DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // All fields are put without null checks. Null values, such as the threeOrderNo and
        // goodsOrder passed by the shorter overloads, are dropped later by mapToJson.
        param.put("orderNo", orderNo);
        param.put("money", money);
        param.put("date", date);
        param.put("threeOrderNo", threeOrderNo);
        param.put("goodsOrder", goodsOrder);
        // The boolean travels as text, "true" or "false", as in every other notPrint field in this
        // class.
        param.put("notPrint", notPrint ? "true" : "false");
        request(context, "cardReturn", param, callback);
    }

    /**
     * @param context 上下文
     * @param money   金额
     * @param date    日期
     * @description 刷卡退货
     */
    public static void cardReturn(Context context, String orderNo, String money, String date, DefaultCallback callback) {
        // Fills in null threeOrderNo and goodsOrder and notPrint false.
        cardReturn(context, orderNo, money, date, null, null, false, callback);
    }

    public static void cardReturn(Context context, String orderNo, String money, String date, String threeOrderNo, String goodsOrder, DefaultCallback callback) {
        cardReturn(context, orderNo, money, date, threeOrderNo, goodsOrder, false, callback);
    }

    public static void guarantee(Context context, String orderNo, String goodsOrder, String money, String mobile, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // The arguments are renamed for the wire format: orderNo becomes threeOrderNo, money
        // becomes amount, and mobile is sent in the remark field, all under the
        // "guaranteeWithMoney" key.
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", goodsOrder);
        request.put("amount", money);
        request.put("remark", mobile);
        request(context, "guaranteeWithMoney", request, callback);
    }

    public static void diyPrint(Context context, List<Map<String, String>> items, DefaultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Gson turns the list into a JSON array string, which is stored as a single string value.
        // mapToJson then embeds it as an escaped string, not as a nested array. For example, a
        // list holding one map {"text":"hi"} is sent as printContent "[{\"text\":\"hi\"}]"
        // together with printTag "11".
        params.put("printContent", new Gson().toJson(items));
        params.put("printTag", "11");
        request(context, "diyPrintByA8", params, callback);
    }

    /**
     * @param context      上下文
     * @param printContent 打印内容
     * @param bitmaps      要打印的图片
     * @param callback     回调函数
     * @description 把图片和文本打印
     */
    public static void diyPrint(Context context,
                                String printContent,
                                HashMap<String, Bitmap> bitmaps,
                                DefaultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("printContent", printContent);
        // This text-and-image variant uses printTag "00" and the operation key "diyPrint", while
        // the list variant uses "11" and "diyPrintByA8".
        params.put("printTag", "00");
        if (bitmaps == null) {
            // With no bitmaps, bitmapNames is still sent as an empty string rather than left out.
            params.put("bitmapNames", "");
        } else {
            Set<String> keys = bitmaps.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            // Each bitmap is saved as key + ".png" through BitmapStore, and the toString of the
            // returned value is sent under the bitmap's own key. bitmapNames lists the keys with a
            // comma after each one, so keys "logo" and "qr" give "logo,qr," or "qr,logo,". The
            // order follows HashMap iteration, not insertion. An empty map also yields "".
            for (String key : keys) {
                stringBuilder.append(key);
                stringBuilder.append(",");
                Bitmap bitmap = bitmaps.get(key);
                params.put(key, BitmapStore.save(context, key + ".png", bitmap).toString());
            }

            params.put("bitmapNames", stringBuilder.toString());
        }
        request(context, "diyPrint", params, callback);
    }

    public static void guarantee(Context context, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // The no-argument guarantee sends only sdkTag "2". The overload below adds threeOrderNo
        // and goodsOrder under the same key.
        request.put("sdkTag", "2");
        request(context, "guarantee", request, callback);
    }

    public static void guarantee(Context context, String orderNo, String goodsOrder, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", goodsOrder);
        request.put("sdkTag", "2");
        request(context, "guarantee", request, callback);
    }

    public static void guaranteeReturn(Context context, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // Both guaranteeReturn overloads send operateType "6" and differ only in whether
        // threeOrderNo is set.
        request.put("operateType", "6");
        request(context, "guaranteeReturn", request, callback);
    }

    public static void guaranteeReturn(Context context, String preAuthNo, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", preAuthNo);
        request.put("operateType", "6");
        request(context, "guaranteeReturn", request, callback);
    }

    public static void guaranteeFinish(Context context, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // Both guaranteeFinish overloads send from "2" and preAuthType "0". The second one adds
        // the pre-authorization number as threeOrderNo.
        request.put("from", "2");
        request.put("preAuthType", "0");
        request(context, "guaranteeFinish", request, callback);
    }

    public static void guaranteeFinish(Context context, String preAuthNo, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", preAuthNo);
        request.put("from", "2");
        request.put("preAuthType", "0");
        request(context, "guaranteeFinish", request, callback);
    }

    public static void guaranteeFinishReturn(Context context, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // Both guaranteeFinishReturn overloads send operateType "5". The second one adds
        // threeOrderNo.
        request.put("operateType", "5");
        request(context, "guaranteeFinishReturn", request, callback);
    }

    public static void guaranteeFinishReturn(Context context, String preAuthNo, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", preAuthNo);
        request.put("operateType", "5");
        request(context, "guaranteeFinishReturn", request, callback);
    }

    public static void init(Context context,
                            String appKey,
                            String secretKey,
                            String ivKey) {
        // If any of the three keys is null, the whole method does nothing: CryptoConfig is not
        // initialised and no app is launched.
        if (appKey != null && secretKey != null && ivKey != null) {
            CryptoConfig.getInstance().init(appKey, secretKey, ivKey);
            // The external package is launched only on devices whose model name lacks "A8" (see
            // isA8Device).
            if (!isA8Device()) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        String PACKAGE_NAME = "com.newland.xingyifu.tek";
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity, and then nothing is started.
                        Intent intent = packageManager.getLaunchIntentForPackage(PACKAGE_NAME);
                        if (intent != null) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because context may be an
                            // Application or Service, and Android rejects startActivity from a
                            // non-Activity context without it. Any exception raised while
                            // launching is caught and dropped, so init returns normally.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void order(Context context, String orderNo, String date, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // orderNo is sent as orderId and date as orderTag, with fixed from "2", preAuthType "0"
        // and needNet "1".
        request.put("orderId", orderNo);
        request.put("orderTag", date);
        request.put("from", "2");
        request.put("preAuthType", "0");
        request.put("needNet", "1");
        request(context, "order", request, callback);
    }

    public static void orderFromThree(Context context, String orderNo, String date, DefaultCallback callback) {
        // Passes a null third argument, so orderDate is not sent.
        orderFromThree(context, orderNo, date, null, callback);
    }

    public static void orderFromThree(Context context, String orderNo, String date, String threeOrderNo, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("orderTag", date);
        // Mapping as written: orderNo goes to threeOrderNo, date goes to orderTag, and the
        // threeOrderNo argument goes to orderDate, but only when it is non-empty.
        request.put("threeOrderNo", orderNo);
        if (threeOrderNo != null && !threeOrderNo.isEmpty()) {
            request.put("orderDate", threeOrderNo);
        }
        request.put("from", "2");
        request.put("preAuthType", "0");
        request.put("needNet", "1");
        request(context, "orderFromThree", request, callback);
    }

    public static void preAuth(Context context, String orderNo, String date, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        // The date argument is sent in the goodsOrder field. This variant always prints (notPrint
        // "false") and marks itself with sdkTag "1" under the "preAuth" key.
        request.put("goodsOrder", date);
        request.put("notPrint", "false");
        request.put("sdkTag", "1");
        request(context, "preAuth", request, callback);
    }

    public static void preAuth(Context context, String orderNo, String date, String amount, String remark, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        request.put("amount", amount);
        request.put("remark", remark);
        request.put("notPrint", "false");
        // The amount-carrying overloads switch to the "preAuthWithMoney" key and send tag "11"
        // instead of sdkTag. remark is put without checks, so it is dropped only when null.
        request.put("tag", "11");
        request(context, "preAuthWithMoney", request, callback);
    }

    public static void preAuth(Context context, String orderNo, String date, String amount, String remark, boolean notPrint, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        request.put("amount", amount);
        request.put("remark", remark);
        // Same map as the previous overload, except that notPrint comes from the caller instead of
        // being fixed at "false".
        request.put("notPrint", notPrint ? "true" : "false");
        request.put("tag", "11");
        request(context, "preAuthWithMoney", request, callback);
    }

    public static void preAuth(Context context, String orderNo, String date, boolean notPrint, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        // Same as the three-argument preAuth, except that notPrint is chosen by the caller.
        request.put("notPrint", notPrint ? "true" : "false");
        request.put("sdkTag", "1");
        request(context, "preAuth", request, callback);
    }

    public static void preAuth(Context context, String orderNo, DefaultCallback callback) {
        // Delegates with a null date and notPrint false. This yields the same map as
        // preAuth(context, orderNo, null, callback), because the null goodsOrder is dropped by
        // mapToJson.
        preAuth(context, orderNo, null, false, callback);
    }

    public static void preAuthFinish(Context context, DefaultCallback callback) {
        // With null order numbers, mapToJson leaves out threeOrderNo and goodsOrder, so only
        // notPrint and thirdSdkTag are sent.
        preAuthFinish(context, null, null, false, callback);
    }

    public static void preAuthFinish(Context context, String orderNo, String date, DefaultCallback callback) {
        preAuthFinish(context, orderNo, date, false, callback);
    }

    public static void preAuthFinish(Context context, String orderNo, String date, boolean notPrint, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        // preAuthFinish carries no operateType, unlike preAuthFinishReturn ("9") and preAuthReturn
        // ("7").
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        request.put("notPrint", notPrint ? "true" : "false");
        request(context, "preAuthFinish", request, callback);
    }

    public static void preAuthFinishReturn(Context context, DefaultCallback callback) {
        // Shortest form, with both order numbers null and printing on.
        preAuthFinishReturn(context, null, null, false, callback);
    }

    public static void preAuthFinishReturn(Context context, String orderNo, String date, DefaultCallback callback) {
        preAuthFinishReturn(context, orderNo, date, false, callback);
    }

    public static void preAuthFinishReturn(Context context, String orderNo, String date, boolean notPrint, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        request.put("notPrint", notPrint ? "true" : "false");
        // operateType "9" is the only field that tells this request apart from preAuthFinish,
        // apart from its operation key.
        request.put("operateType", "9");
        request(context, "preAuthFinishReturn", request, callback);
    }

    public static void preAuthReturn(Context context, DefaultCallback callback) {
        // Shortest form, with both order numbers null and printing on.
        preAuthReturn(context, null, null, false, callback);
    }

    public static void preAuthReturn(Context context, String orderNo, String date, DefaultCallback callback) {

        preAuthReturn(context, orderNo, date, false, callback);
    }

    /**
     * @param context 上下文
     * @param orderNo 三方订单号
     * @param date    商户订单号
     * @param notPrint Not Print
     * @description 预授权撤销
     */
    public static void preAuthReturn(Context context, String orderNo, String date, boolean notPrint, DefaultCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("threeOrderNo", orderNo);
        request.put("goodsOrder", date);
        request.put("notPrint", notPrint ? "true" : "false");
        // The preAuthReturn overloads all funnel here and send operateType "7".
        request.put("operateType", "7");
        request(context, "preAuthReturn", request, callback);
    }

    /**
     * @description 打印刷卡订单
     */
    public static void printCardOrder(Context context, String referenceNo, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("referenceNo", referenceNo);
        // printTag "04" selects the card-order reprint, which is looked up by referenceNo. The
        // scan-order variant below uses "03" with orderNo.
        param.put("printTag", "04");
        request(context, "printCardOrder", param, callback);
    }

    /**
     * @description 打印扫码订单
     */
    public static void printScanOrder(Context context, String orderNo, DefaultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", orderNo);
        // printTag "03" with orderNo selects the scan-order reprint.
        param.put("printTag", "03");
        request(context, "printScanOrder", param, callback);
    }

    public static void processTransaction(Context context, TransactionRequest transactionRequest, DefaultCallback callback) {
        Map<String, String> params = transactionRequest.toParams();
        // The operation key is read from the request's own thirdSdkTag entry and passed back to
        // request, which writes the same value into the map again.
        String key = params.get("thirdSdkTag");
        // The multi-merchant check runs only for the CARD and CARD_CANCEL operation values. Here
        // it reads custId and terminalMode from the params, because there is no entry object. For
        // example, a CARD request with terminalMode "1" and no custId fails, while a scan request
        // with the same fields goes through.
        if (TransactionEnum.CARD.getValue().equals(key) || TransactionEnum.CARD_CANCEL.getValue().equals(key)) {
            String customId = params.get("custId");
            String terminalMode = params.get("terminalMode");
            if (terminalMode != null && "1".equals(terminalMode)) {
                if (customId == null || customId.isEmpty()) {
                    callback.onFailed(RetCode.ERROR_CUSTOM_INFO, "多商户模式下商户号不能为空");
                    return;
                }
            }
        }
        String remark = params.get("remark");
        // The 50-character remark limit applies to every transaction type, and failures are
        // reported through the callback.
        if (remark != null && remark.length() > 50) {
            callback.onFailed(RetCode.ERROR_CUSTOM_INFO, "备注信息长度限制为50个字符");
            return;
        }
        request(context, key, params, callback);
    }

    public static void request(Context context, String key, Map<String, String> param, DefaultCallback callback) {
        // Writes thirdSdkTag into the caller's map, replacing any existing value, so the key
        // appears both inside data and in the envelope that sendRequest builds.
        param.put("thirdSdkTag", key);
        String data = mapToJson(param);
        sendRequest(context, key, data, callback);
    }

    public static void sendRequest(Context context, String key, String data, BaseCallback backCall) {
        // A callback that ignores responses is used when the caller passes null, so the onStart
        // and onFailed calls below never hit a null.
        BaseCallback callback = new DefaultCallback() {
            @Override
            public void onResponse(String transaction, String result) {

            }

        };
        if (backCall != null) {
            callback = backCall;
        }
        try {
            // The callback is stored in the shared CallbackHolder before the service is started or
            // anything is sent.
            CallbackHolder.getInstance().setCallback(callback);
            callback.onStart();
            // Runs on every request. It does nothing once PostarService has reported itself
            // started through setServiceStarted.
            startPostarService(context);
            RequestSender sender = new RequestSender(context);
            // The envelope is assembled by concatenation: key goes between quotes as is, and data
            // is spliced in as already-serialized JSON. For example, key "signIn" with data
            // {"thirdSdkTag":"signIn"} gives {"key":"signIn","data":{"thirdSdkTag":"signIn"}}.
            String request = "{" +
                    "\"key\":\"" + key + "\"," +
                    "\"data\":" + data + "" +
                    "}";
            Log.d("yyfSdk", ">>>request:" + request);
            // The whole envelope is encrypted as one string with the CryptoConfig singleton that
            // init configured, and only that ciphertext is passed to RequestSender.
            String encodeData = CryptoConfig.getInstance().encrypt(request);
            sender.send(encodeData);
        } catch (Exception e) {
            // Any exception from registering, starting the service, encrypting or sending is
            // reported with code "-1" and the exception message, which may be null. endCallback is
            // then called on the holder.
            callback.onFailed("-1", e.getMessage());
            CallbackHolder.getInstance().endCallback();
        }
    }

    public static String version() {
        // A fixed string compiled into the class; it is not read from package metadata.
        return "1.4.8";
    }

    public static void setServiceStarted(Object object, boolean isStarted) {
        // Calls from anything other than a PostarService instance are ignored, so only the service
        // itself can flip the flag.
        if (object instanceof PostarService) {
            serviceStarted = isStarted;
        }
    }

    public static void startPostarService(Context context) {
        if (!serviceStarted) {
            // The explicit Intent targets PostarService in this app. Calling startService on a
            // service that is already running delivers another start command to it rather than
            // creating a second instance.
            Intent serviceIntent = new Intent(context, PostarService.class);
            context.startService(serviceIntent);
        }
    }

    public static String mapToJson(Map<String, String> param) {
        // Android's JSONObject.put removes the key when the value is null, so null map values
        // never reach the JSON. An entry that put rejects, such as a null key, is skipped by the
        // empty catch.
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = param.keySet();
        for (String key : keys) {
            try {
                jsonObject.put(key, param.get(key));
            } catch (Exception e) {

            }
        }
        return jsonObject.toString();
    }

    public static boolean isA8Device() {
        // A case-sensitive substring match on the model name, so any model containing "A8"
        // anywhere counts. Only init uses this check.
        return Build.MODEL.contains("A8");
    }
}
