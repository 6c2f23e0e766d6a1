/*
 * Connects the app to a Lakala POS terminal. It detects the payment app, starts card transactions
 * in it through explicit intents, and prints receipts through the bound print service. init must
 * run first: it stores the context and, only on a POS device with the payment app installed,
 * creates the shared printer and sets hasLakala. Each transaction launcher builds a Bundle with
 * the same message, app id and date stamp fields plus its own processing code, then starts the
 * payment app's main menu activity. Receipt rows arrive as tagged strings, become text runs and
 * bitmaps on a worker thread, and are sent to the printer in order, with the outcome reported
 * through PrintComlete or PrintComleteErr.
 */
package com.yl.shuazhanggui.differentModelsPrinters.lakala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lkl.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.lkl.cloudpos.mdx.aidl.printer.PrintItemObj;
import com.lkl.cloudpos.mdx.data.PrinterConstant;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.util.ArrayList;

public class Lakala {
    /**
     * Created only by init when hasLakala becomes true and stays null otherwise. Print calls then
     * throw inside their try blocks and are reported as errors rather than crashing.
     */
    static LakalaPrinter printer;
    /**
     * Set to true by init and never cleared, so callers can check it before using any printing
     * method.
     */
    public static boolean hasLakala = false;
    static boolean printing;
    /**
     * Assigned by init before the POS check, so it is set even on devices where no printer is
     * created.
     */
    static Context context;
    /**
     * Per-thread failure flag. doPrint writes it and goToPrintSYTData1 reads it right afterwards
     * on the same worker thread, so print jobs running on different threads never see each other's
     * result.
     */
    private static final ThreadLocal<Boolean> printFailed = new ThreadLocal<>();

    public static void init(Context mContext) {
        context = mContext;
        // Non-POS devices return here, leaving hasLakala false and printer null.
        if (!CacheInstance.getInstance().isPOS())
            return;

        if (checkApkExist(mContext, "com.lkl.cloudpos.payment")) {
            hasLakala = true;
            printer = new LakalaPrinter(mContext);
            Log.i("---", "lakala");
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That
     * exception is swallowed, so the result is false in that case and true when package info comes
     * back.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Asks the payment app to sign in. Any exception from building or starting the intent, such as
     * the activity not being found, is printed and swallowed, so the caller gets no signal; every
     * transaction launcher below behaves the same way.
     */
    public static void sign(final Context mContext) {
        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "100000");//交易处理码（签到）
            b.putString("appid", mContext.getPackageName());
            // The current time in milliseconds, as a decimal string, is fed to DateUtils.getMonth
            // and getDay, and the two results are joined into the stamp.
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//时间戳
            intent.putExtras(b);

            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a sale for amt under order_no; amt is passed through exactly as given, with no
     * formatting or checking here. The method returns as soon as the activity is started and
     * reports nothing about the transaction's outcome.
     */
    public static void swipeCardTrans(final Context mContext, String amt, String order_no) {
        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "000000");//交易处理码（消费）
            b.putString("amt", amt);//交易金额
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡消费");
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //撤销
    public static void swipeCardRevoke(final Context mContext, String amt, String order_no, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "200000");//交易处理码
            b.putString("amt", amt);//交易金额
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("adddataword", adddataword);//附加文字信息
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //退款
    public static void swipeCardRefund(final Context mContext, String amt, String order_no,
                                       String refernumber, String trans_date, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "050000");//交易处理码（退款）
            b.putString("amt", amt);//交易金额
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            b.putString("refernumber", refernumber);//检索号
            // trans_date goes through the same month and day helpers as the millisecond timestamp,
            // so it must be in a form those helpers accept.
            b.putString("trans_date", DateUtils.getMonth(trans_date) + DateUtils.getDay(trans_date));//原交易日期
            b.putString("order_info", "刷卡退款");
            b.putString("adddataword", adddataword);//附加文字信息
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);

            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预授权
    public static void preAuth(final Context mContext, String amt, String order_no) {

        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "010000");//交易处理码（预授权）
            b.putString("amt", amt);//交易金额
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡预授权");
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预授权撤销
    public static void preAuthCancel(final Context mContext, String amt, String order_no, String adddataword) {

        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "020000");//交易处理码（预授权撤销）
            b.putString("amt", amt);//交易金额
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡预授权撤销");
            b.putString("adddataword", adddataword);//附加文字信息
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预授权完成
    public static void preAuthDone(final Context mContext, String amt, String order_no, String adddataword) {
        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "030000");//交易处理码（预授权完成）
            b.putString("order_no", order_no);//订单号
            b.putString("amt", amt);//交易金额
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡预授权完成");
            b.putString("adddataword", adddataword);//附加文字信息
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //预授权完成撤销
    public static void preAuthDoneCancel(final Context mContext, String order_no,
                                         String adddataword) {

        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "040000");//交易处理码
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡预授权完成撤销");
            b.putString("adddataword", adddataword);//附加文字信息
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            // 执行刷卡交易
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //补打小票
    public static void reprintTicket(final Context mContext, String order_no) {

        try {
            ComponentName componentName = new ComponentName("com.lkl.cloudpos.payment",
                    "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);

            Bundle b = new Bundle();
            b.putString("msg_tp", "0200");//消息类型
            b.putString("pay_tp", "0");//交易类型
            b.putString("proc_tp", "00");
            b.putString("proc_cd", "700006");//交易处理码（补打小票）
            b.putString("order_no", order_no);//订单号
            b.putString("appid", mContext.getPackageName());
            String timestamp = System.currentTimeMillis() + "";
            String month = DateUtils.getMonth(timestamp);
            String day = DateUtils.getDay(timestamp);
            b.putString("time_stamp", month + day);//定单日期 格式:MMDD
            b.putString("order_info", "刷卡预授权撤销");
            b.putString("return_type", "1");//返回类型
            intent.putExtras(b);

            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener reports completion to comlete, and errors when comlete implements PrintComleteErr.
     */
    public static void goToPrintImage(Context context, Bitmap bitmap, final PrintComlete comlete) {
        AidlPrinterListener cb = new AidlPrinterListener() {
            @Override
            public void onError(int code) throws RemoteException {
                Log.i("---", "onError" + code);
                // instanceof is false for null, so a null comlete is tolerated here just as in
                // onPrintFinish.
                if (comlete instanceof PrintComleteErr)
                    ((PrintComleteErr) comlete).error();
            }

            @Override
            public void onPrintFinish() throws RemoteException {
                Log.i("---", "onPrintFinish");
                if (comlete != null)
                    comlete.complete();
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };

        // Runs on the caller's thread. If printer is null or printBitmap throws, the exception
        // lands in the catch and error() is reported; success is reported only by the listener's
        // onPrintFinish.
        try {
            printer.printBitmap(bitmap, cb);
            printer.feedLine(4);
        } catch (Exception e) {
            e.printStackTrace();
            if (comlete instanceof PrintComleteErr)
                ((PrintComleteErr) comlete).error();
        }
    }

    public static void goToPrintSYTData(Context context, final String[] data, final PrintComlete comlete) {
        // Delegates unchanged; context is passed along.
        goToPrintSYTData1(context, data, comlete);
    }

    public static void goToPrintSYTData1(final Context context, final String[] data, final PrintComlete comlete) {
        // All the work, including QR and barcode generation, runs on a new background thread. This
        // method returns at once, and comlete is called from that thread, not from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Object> datas = new ArrayList<>();
                    // First pass turns each row into items. A {qrcode} row becomes a QR bitmap
                    // plus "\n", a {barcode} row becomes "\n", a barcode bitmap and "\n", an
                    // {enlarge} row stays tagged, and any other row gets a trailing newline.
                    for (int i = 0; i < data.length; i++) {
                        if (data[i].startsWith("{qrcode}")) {
                            // replace removes every occurrence of the tag, not just the prefix,
                            // before trimming the content.
                            datas.add(BarCodeGenerateUtils.generateQRCode(data[i].replace("{qrcode}", "").trim()));
                            datas.add("\n");
                        } else if (data[i].startsWith("{barcode}")) {
                            String content = data[i].replace("{barcode}", "").trim();
                            datas.add("\n");
                            datas.add(BarCodeGenerateUtils.generateBarCode(content));
                            datas.add("\n");
                        } else if (data[i].startsWith("{enlarge}")) {
                            // The tag is kept so that the merge loop and doPrint can pick this row
                            // out for the large font.
                            datas.add("{enlarge}" + data[i].replace("{enlarge}", "").trim() + "\n");
                        } else
                            datas.add(data[i] + "\n");
                    }
                    // merge consecutive plain text; bitmaps and enlarged rows are printed on their own
                    ArrayList<Object> printdata = new ArrayList<>();
                    String res = "";
                    // Example: data {"A","B","{qrcode}X","C"} gives "A\n","B\n",QR,"\n","C\n" from
                    // the first pass, and this loop turns it into "A\nB\n", QR, "\nC\n".
                    for (Object s : datas) {
                        if (s instanceof Bitmap) {
                            // res may be empty here, for instance when the first row is a code or
                            // two tagged rows follow each other. doPrint skips those empty
                            // strings.
                            printdata.add(res);
                            res = "";
                            printdata.add(s);
                            continue;
                        }
                        if (((String) s).startsWith("{enlarge}")) {
                            printdata.add(res);
                            res = "";
                            printdata.add(s);
                            continue;
                        }
                        res += s;
                    }
                    // Trailing text is flushed only when it is non-empty.
                    if (res.length() > 0)
                        printdata.add(res);
                    // doPrint catches its own exceptions and records the failure for this
                    // thread, which is reported through error() instead of complete().
                    doPrint(context, printdata);
                    // The listener in doPrint only logs. Success here means every printer call
                    // returned without throwing; it does not mean onPrintFinish was received or
                    // that onError was not.
                    if (Boolean.TRUE.equals(printFailed.get())) {
                        if (comlete instanceof PrintComleteErr)
                            ((PrintComleteErr) comlete).error();
                    } else if (comlete != null)
                        comlete.complete();
                } catch (Exception e) {
                    // A null row or a failure in bitmap generation ends up here, and only
                    // PrintComleteErr callers are told.
                    e.printStackTrace();
                    if (comlete != null && comlete instanceof PrintComleteErr)
                        ((PrintComleteErr) comlete).error();
                }
            }
        }).start();

    }

    /**
     * Sends the items in order: bitmaps go to printBitmap, each non-empty string becomes a
     * one-item text job, and empty strings are skipped. It must run on the thread that reads
     * printFailed afterwards.
     */
    public static void doPrint(Context context, ArrayList<Object> printdata) {
        AidlPrinterListener cb = new AidlPrinterListener() {
            @Override
            public void onError(int code) throws RemoteException {
                Log.i("---", "onError" + code);
            }

            @Override
            public void onPrintFinish() throws RemoteException {
                Log.i("---", "onPrintFinish");
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };

        // Reset first, so that a failure left over from an earlier job on the same thread is not
        // reported again.
        printFailed.set(false);
        try {
            for (Object item : printdata) {
                if (item instanceof Bitmap) {
                    printer.printBitmap((Bitmap) item, cb);
                    continue;
                }
                String row = (String) item;
                // Skips the empty separators that goToPrintSYTData1 inserts before a bitmap or
                // enlarged row when no text was pending.
                if (row.length() == 0)
                    continue;
                ArrayList<PrintItemObj> printItemObjList = new ArrayList<>();
                if (row.startsWith("{enlarge}")) {
                    // The tag is stripped so it is not printed; the two branches differ only in
                    // font size.
                    row = row.substring("{enlarge}".length());
                    printItemObjList.add(new PrintItemObj(row, PrinterConstant.FontSize.LARGE, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
                    printer.printText(printItemObjList, cb);
                } else {
                    printItemObjList.add(new PrintItemObj(row, PrinterConstant.FontSize.NORMAL, false, PrintItemObj.ALIGN.LEFT, false, false, 16, 2, 10));
                    printer.printText(printItemObjList, cb);
                }
            }
            printer.feedLine(4);
        } catch (Exception e) {
            e.printStackTrace();
            // The items after the failing one are not sent; goToPrintSYTData1 turns this flag into
            // an error() call.
            printFailed.set(true);
        }
    }
}
