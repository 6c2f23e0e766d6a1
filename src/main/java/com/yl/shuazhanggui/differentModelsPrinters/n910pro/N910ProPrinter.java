/*
 * Sends receipt lines to the printer through the PostarUtils SDK in two forms. One form is a text
 * script of "!" setting lines and "*" command lines: diyPrintBitmap builds it on a new thread, and
 * diyPrintBitmapSync builds it on the caller's thread. The other is a list of PrintHelperOfA8
 * entries, built by diyPrint. All three read the same line markers, {qrcode}, {barcode} and
 * {enlarge}, and treat any other line as plain text. The script methods report onResponse as
 * complete and onFailed, or an exception while building or submitting, as error for a
 * PrintComleteErr. getPrintContent returns a fixed sample receipt script.
 */
package com.yl.shuazhanggui.differentModelsPrinters.n910pro;

import android.content.Context;
import android.util.Log;

import cn.sellalix.sdk.PostarUtils;
import cn.sellalix.sdk.callback.DefaultCallback;
import cn.sellalix.sdk.enums.Align;
import cn.sellalix.sdk.enums.FontSize;
import cn.sellalix.sdk.helper.PrintHelperOfA8;

import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * N910pro打印机
 */
public class N910ProPrinter {
    private static final String TAG="N910ProPrinter";
    /**
     * A null or empty array returns at once with neither complete nor error called.
     */
    public static void diyPrintBitmap(final Context context, final String[] pstr, final PrintComlete printComlete){
        if (pstr==null||pstr.length==0)return;
        // Building and submission happen on a new thread, so the method returns before the script
        // is even assembled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder cd= null;
                try {
                    cd = new StringBuilder();
               HashMap<String,String> asd=new HashMap<>();
               for (int i = 0;i < pstr.length;i++) {
                   Log.i(TAG,"当前行内容=="+pstr[i]);
                  // A QR row is the "!qrcode 250 1" setting, then "*qrcode c" with the payload,
                  // then a one-line feed. For example "{qrcode}ABC" gives "*qrcode c ABC". The
                  // marker is removed with replace, which removes every occurrence, and unlike the
                  // N900 path the payload is not trimmed.
                  if(pstr[i].startsWith("{qrcode}")){
                      cd.append("!qrcode 250 1\n" );
                      cd.append("*qrcode c "+pstr[i].replace("{qrcode}","")+"\n" );
                      cd.append("*feedline 1\n" );
                   }else if(pstr[i].startsWith("{barcode}")){
                      // Barcode rows follow the QR pattern: the "!barcode 2 64" setting, then
                      // "*barcode c" with the marker-free text, then a one-line feed.
                      cd.append("!barcode 2 64\n" );
                      cd.append("*barcode c "+pstr[i].replace("{barcode}","")+"\n" );
                      cd.append("*feedline 1\n" );
                   }else if(pstr[i].startsWith("{enlarge}")){
                      // Enlarged rows set yspace 6, "l" for both the hz and asc settings and gray
                      // 10, then emit a left-aligned text command. For example "{enlarge}Total
                      // 1.00" gives "*text l Total 1.00".
                      cd.append("!yspace 6\n" );
                      cd.append(" !hz l\n" );
                      cd.append(" !asc l\n" );
                      cd.append(" !gray 10\n" );
                      // Each text command ends with a newline followed by a space, so the next
                      // appended line starts with that space.
                      cd.append("*text l "+pstr[i].replace("{enlarge}","")+"\n " );
                   }else{
                      // Plain rows use the same yspace 6 but "n" for hz and asc and gray 2, and
                      // pass the line unchanged, so no marker is stripped.
                      cd.append("!yspace 6\n" );
                      cd.append(" !hz n\n" );
                      cd.append(" !asc n\n" );
                      cd.append(" !gray 2\n" );
                       cd.append("*text l "+pstr[i]+"\n " );
                   }
               }
               // A four-line feed is appended once, after all rows.
               cd.append("*feedline 4\n" );
                    String content=cd.toString();
                    Log.i(TAG,content );
                    // The script goes to the SDK with a null third argument; the result arrives
                    // only through the callback methods below.
                    PostarUtils.diyPrint(context, content, null, new DefaultCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Log.d(TAG, "onStart");
                        }

                        @Override
                        public void onResponse(String s, String s1) {
                            super.onResponse(s, s1);
                            Log.d(TAG, "onResponse" + "|s=" + s + ";s1=" + s1);
                            // complete is called only from onResponse; onStart and onEnd just log.
                            if(printComlete!=null)printComlete.complete();
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            super.onFailed(s, s1);
                            Log.d(TAG, "onFailed" + "|s=" + s + ";s1=" + s1);
                            // A plain PrintComlete hears nothing on failure; only a
                            // PrintComleteErr has error called.
                            if(printComlete!=null)if(printComlete instanceof PrintComleteErr){((PrintComleteErr) printComlete).error();}
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            Log.d(TAG, "onEnd");
                        }
                    });
                    // complete() is signalled from onResponse and error() from onFailed, so the
                    // caller learns the print result.
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when building the script or the diyPrint call itself throws, and
                    // reported the same way as onFailed.
                    if(printComlete!=null)if(printComlete instanceof PrintComleteErr){((PrintComleteErr) printComlete).error();}
                }
            }
        }).start();
    }
    /**
     * 同步
     */
    public static void diyPrintBitmapSync(Context context, final String[] pstr, final PrintComlete printComlete){
        // Builds the same script as diyPrintBitmap, and returns without a callback on a null or
        // empty array, but does the work on the caller's thread; completion is still reported
        // through the callback, not a return value.
        if (pstr==null||pstr.length==0)return;
            StringBuilder cd= null;
            try {
                cd = new StringBuilder();
                HashMap<String,String> asd=new HashMap<>();
                for (int i = 0;i < pstr.length;i++) {
                    Log.i(TAG,"当前行内容=="+pstr[i]);
                    if(pstr[i].startsWith("{qrcode}")){
                        // Same QR setting, command and one-line feed as the threaded version, so
                        // both produce identical scripts for the same input.
                        cd.append("!qrcode 250 1\n" );
                        cd.append("*qrcode c "+pstr[i].replace("{qrcode}","")+"\n" );
                        cd.append("*feedline 1\n" );
                    }else if(pstr[i].startsWith("{barcode}")){
                        cd.append("!barcode 2 64\n" );
                        cd.append("*barcode c "+pstr[i].replace("{barcode}","")+"\n" );
                        cd.append("*feedline 1\n" );
                    }else if(pstr[i].startsWith("{enlarge}")){
                        cd.append("!yspace 6\n" );
                        cd.append(" !hz l\n" );
                        cd.append(" !asc l\n" );
                        cd.append(" !gray 10\n" );
                        cd.append("*text l "+pstr[i].replace("{enlarge}","")+"\n " );
                    }else{
                        cd.append("!yspace 6\n" );
                        cd.append(" !hz n\n" );
                        cd.append(" !asc n\n" );
                        cd.append(" !gray 2\n" );
                        cd.append("*text l "+pstr[i]+"\n " );
                    }
                }
                // Same trailing four-line feed as the threaded version.
                cd.append("*feedline 4\n" );
                String content=cd.toString();
                Log.i(TAG,content );
                PostarUtils.diyPrint(context, content, null, new DefaultCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d(TAG, "onStart");
                    }

                    @Override
                    public void onResponse(String s, String s1) {
                        super.onResponse(s, s1);
                        Log.d(TAG, "onResponse" + "|s=" + s + ";s1=" + s1);
                        // complete only on onResponse, as in the threaded version.
                        if(printComlete!=null)printComlete.complete();
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        super.onFailed(s, s1);
                        Log.d(TAG, "onFailed" + "|s=" + s + ";s1=" + s1);
                        if(printComlete!=null)if(printComlete instanceof PrintComleteErr){((PrintComleteErr) printComlete).error();}
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        Log.d(TAG, "onEnd");
                    }
                });
                // As in the threaded version, complete() and error() are signalled from the
                // print callback.
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from building or submitting reach error only for a PrintComleteErr.
                if(printComlete!=null)if(printComlete instanceof PrintComleteErr){((PrintComleteErr) printComlete).error();}
            }
    }


    /**
     * 按行拼装打印内容列表并打印
     * Print content
     *
     */
    public static void diyPrint(Context context,String[] pstr) {
        // Builds one SDK entry per line with the same marker tests. QR codes are centred at size
        // 250 and barcodes are centred; {enlarge} text is left-aligned in the LARGE font and other
        // text in NORMAL, with true passed for both. There is no null or empty check, so a null
        // array throws here and an empty one submits an empty list.
        List<Map<String, String>> printContentList = new ArrayList<>();
        for (int i = 0;i < pstr.length;i++) {
            if(pstr[i].startsWith("{qrcode}")){
                //二维码
                printContentList.add(PrintHelperOfA8.addQrCode(Align.CENTER, 250, pstr[i].replace("{qrcode}","")));
            }else if(pstr[i].startsWith("{barcode}")){
                //条形码
                printContentList.add(PrintHelperOfA8.addBarCode(Align.CENTER,pstr[i].replace("{barcode}","")));
            }else if(pstr[i].startsWith("{enlarge}")){
               //放大
                printContentList.add(PrintHelperOfA8.addText(Align.LEFT, FontSize.LARGE, true, pstr[i].replace("{enlarge}","")));
            }else{
                //正常
                printContentList.add(PrintHelperOfA8.addText(Align.LEFT, FontSize.NORMAL, true, pstr[i]));
            }
        }
        // No PrintComlete is taken, so the caller gets no result; every callback only logs.
        PostarUtils.diyPrint(context, printContentList, new DefaultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart");
            }

            @Override
            public void onResponse(String s, String s1) {
                super.onResponse(s, s1);
                Log.d(TAG, "onResponse" + "|s=" + s + ";s1=" + s1);
            }

            @Override
            public void onFailed(String s, String s1) {
                super.onFailed(s, s1);
                Log.d(TAG, "onFailed" + "|s=" + s + ";s1=" + s1);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                Log.d(TAG, "onEnd");
            }
        });
    }

    /**
     * 拼接打印内容
     * Splicing printing content
     */
    private static String getPrintContent() {

        // Each text row is preceded by its own yspace, hz, asc and gray settings. Body rows use
        // spacing 4, "n" sizes and gray 8; the closing rows switch to spacing 3, "s" sizes and
        // gray 5. The script takes no input and ends with a four-line feed like the other scripts.
        StringBuilder cd=new StringBuilder();

        cd.append("*line\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text r 商户存根\n");
        cd.append("*line\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 商户名称:   示例商户\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 商户编号:        123456789012345\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 终端编号:11000401    操 作 员:01\n");
        cd.append("*line\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 收单行:48570000    批次号:000001\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 发卡行:             中国建设银行\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 卡号:      6200000000000000000/C\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 卡类型:借记卡    卡组织:中国银联\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 交易类型:\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text r 预授权\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 授权码:092159      凭证号:464108\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 参考号:             071512833169\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 交易时间:    2024/07/15 09:21:45\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 金额:\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text r RMB  1.00\n");
        cd.append("*feedline 1\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text c 预授权撤销/完成，可扫描以下二维码\n");
        cd.append("!yspace 4\n");
        cd.append(" !hz n\n");
        cd.append(" !asc n\n");
        cd.append(" !gray 8\n");
        cd.append("*text l 备注:111111111\n");
        cd.append("!yspace 3\n");
        cd.append(" !hz s\n");
        cd.append(" !asc s\n");
        cd.append(" !gray 5\n");
        cd.append("*text l 打印为重打印，不作为收款凭证\n");
        cd.append("*feedline 2\n");
        cd.append("*line\n");
        cd.append("!yspace 3\n");
        cd.append(" !hz s\n");
        cd.append(" !asc s\n");
        cd.append(" !gray 5\n");
        cd.append("*text l 客服热线: 4000696333\n");
        cd.append("!yspace 3\n");
        cd.append(" !hz s\n");
        cd.append(" !asc s\n");
        cd.append(" !gray 5\n");
        cd.append("*text l 官网网址: http://www.sellalix.cn\n");
        cd.append("!yspace 3\n");
        cd.append(" !hz s\n");
        cd.append(" !asc s\n");
        cd.append(" !gray 5\n");
        cd.append("*text l 扫码开票\n");
        cd.append("*feedline 4\n");
return cd.toString();

    }
}
