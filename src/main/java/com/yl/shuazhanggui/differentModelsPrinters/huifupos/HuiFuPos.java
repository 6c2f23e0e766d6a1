/*
 * Sets a flag when the device is a POS with the cashier package installed, and prints receipt
 * lines through the DgApi SDK. init sets the public static hasHuiFuPos flag. doPrint works on a
 * new thread. It turns each tagged string into a QR, enlarged-text, two-column or plain line,
 * hands the whole list to DgApi at once, and passes the outcome to the callback. parseLine is a
 * separate helper that splits a row into text and two numeric columns.
 */
package com.yl.shuazhanggui.differentModelsPrinters.huifupos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Layout;
import android.util.Log;

import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.listener.DgPrintListener;
import com.telravik.pos.pay.sdk.printer.VectorFormat;
import com.telravik.pos.pay.sdk.printer.line.LineConstant;
import com.telravik.pos.pay.sdk.printer.line.QRLine;
import com.telravik.pos.pay.sdk.printer.line.TextLine;
import com.telravik.pos.pay.sdk.printer.line.TwoColumnLine;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuiFuPos {
    /**
     * Set to true only in init, and only when both checks pass; nothing here resets it to false.
     */
    public static boolean hasHuiFuPos;
    static Context context;
    static boolean printing;
    private static final String LINE_REGEX = "^(.+?)\\s{2,}(\\d+)\\s{2,}(\\d+)$";
    private static final Pattern LINE_PATTERN = Pattern.compile(LINE_REGEX);

    public static void init(Context context) {
        HuiFuPos.context = context;
        if (CacheInstance.getInstance().isPOS()) {
            boolean isInstalled = checkApkExist(context, "com.telravik.pos.cashier");
            if (isInstalled) {
                // 判断是汇付POS
                hasHuiFuPos = true;
                Log.i("---", "huifupos");
            }
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so the catch
            // below yields false in that case.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                //存在
                return true;
            } else {
                //不存在
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void doPrint(Context context, String[] pstr, final PrintComlete pc) {
        final Context context1 = context;
        final String[] pstr1 = pstr;
        final List lineList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception while the list is built, such as a null entry in pstr, means
                // nothing is printed and error() is called.
                try {
                    for (int i = 0; i < pstr1.length; i++) {
                        // Prefix tags are tested before the colon check, so "{enlarge}Total：5"
                        // prints as enlarged text, not as two columns.
                        if (pstr1[i].startsWith("{qrcode}")) {
                            QRLine line = new QRLine(pstr1[i].replace("{qrcode}", ""));
                            lineList.add(line);
                        } else if (pstr1[i].startsWith("{barcode}")) {
                            QRLine line = new QRLine(pstr1[i].replace("{barcode}", ""));
                            lineList.add(line);
                        } else if (pstr1[i].startsWith("{enlarge}")) {
                            TextLine line = new TextLine(pstr1[i].replace("{enlarge}", ""),
                                    new VectorFormat().setAlignment(Layout.Alignment.ALIGN_NORMAL).
                                            setSize(LineConstant.LARGE_SIZE).setBold(true));
                            lineList.add(line);
                        } else if (pstr1[i].contains("：")) {
                            String[] split = pstr1[i].split("：");
                            // 冒号后没有内容时右列留空
                            String value = split.length > 1 ? split[1].trim() : "";
                            TwoColumnLine line = new TwoColumnLine(split[0].trim() + "：", value);
                            lineList.add(line);
                        } else {
                            TextLine line = new TextLine(pstr1[i]);
                            lineList.add(line);
                        }
                    }
                    DgApi.getInstance(context1).print(lineList, new DgPrintListener() {
                        @Override
                        public void success() {
                            //打印成功
                            Log.i("TEST", "打印成功:");
                            // complete() runs only on success; a callback that is not a
                            // PrintComleteErr gets no signal on failure.
                            if (pc != null) {
                                pc.complete();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            //打印失败
                            Log.i("TEST", "打印失败:" + code + "," + "原因：" + msg);
                            if (pc != null && pc instanceof PrintComleteErr) {
                                ((PrintComleteErr) pc).error();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pc != null && pc instanceof PrintComleteErr) {
                        ((PrintComleteErr) pc).error();
                    }
                }
            }
        }).start();
    }

    /**
     * 将一行拆分为文本列和两个数字列，不匹配时返回 null
     */
    public static String[] parseLine(String line) {
        // The trimmed line must match in full. "Latte  2  30" gives {"Latte", "2", "30"}. "Latte 2
        // 30" with single spaces returns null, and so does a decimal column such as "12.5".
        Matcher matcher = LINE_PATTERN.matcher(line.trim());
        if (matcher.matches()) {
            return new String[]{matcher.group(1), matcher.group(2), matcher.group(3)};
        }
        return null;
    }
}
