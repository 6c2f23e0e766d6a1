/*
 * Prints an array of receipt lines on a Newland printer as one rendered image, off the calling
 * thread. print hands off to print1, which checks the printer status and builds a white vertical
 * layout through add, with one centred QR or barcode image or one gray text row per line.
 * generatBitmap rasterises that layout, and the printer is then initialised, fed the bitmap and
 * advanced. The outcome goes to PrintComlete.complete, or to error when the callback is a
 * PrintComleteErr. A bad status only shows a toast, posted to the main thread through the shared
 * handler.
 */
package com.yl.shuazhanggui.differentModelsPrinters.n900;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import java.util.concurrent.TimeUnit;

/**
 * N900打印机
 */
public class N900Printer {
    /**
     * Bound to the main looper so the worker thread in print1 can post toasts to the UI thread.
     */
    static Handler handler=new Handler(Looper.getMainLooper());
    public static void print(Context context, String[] pstr, Printer printer, PrintComlete pc) {
        print1(context, pstr,printer, pc);
    }
    /**
     * Returns at once; status checking, rendering and printing all run on a new thread, so the
     * caller learns the outcome only through printComlete.
     */
    public static void print1(final Context context, final String[] pstr, final Printer printer, final PrintComlete printComlete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //检查打印机状态
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                    // On a non-NORMAL status nothing is printed and the callback gets neither
                    // complete nor error; only the toast appears.
                    return;
                }
                try {

                    // The layout is built and rasterised before printer.init, so an exception from
                    // rendering (for example a null entry in pstr) reaches the catch before any
                    // printer call.
                    LinearLayout layout = add(context, pstr);
                    Bitmap bitmap = generatBitmap(layout);

                    // Runs in order: init, the threshold call, the bitmap print with a
                    // RENDER_TIME_OUT (120 second) limit, then a feed of 2 lines. An exception at
                    // any step skips the rest, including complete.
                    printer.init();
                    printer.autoSetThreshold(false);
                    printer.print(0,bitmap,  RENDER_TIME_OUT, TimeUnit.SECONDS);
                    printer.paperThrow(ThrowType.BY_LINE, 2);
                    if(printComlete!=null)printComlete.complete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A plain PrintComlete gets no failure notice; only a PrintComleteErr has
                    // error called.
                    if(printComlete!=null)if(printComlete instanceof PrintComleteErr){((PrintComleteErr) printComlete).error();}
                }
            }
        }).start();

    }

    /**
     * Maps each line to one child in array order. Prefix tests run in the order {qrcode},
     * {barcode}, {enlarge}, and only then a "===" anywhere in the line; for example "{qrcode} abc
     * " becomes the code for "abc" after the marker is replaced and the text trimmed. An empty
     * array yields a layout with no children.
     */
    private static LinearLayout add(Context context, String[] pstr) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0;i < pstr.length;i++) {
            if(pstr[i].startsWith("{qrcode}")){
                //生成二维码
               Bitmap bp= BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}","").trim());
                //调整二维码朝中
                RelativeLayout rl_ewm=new RelativeLayout(context);
                // The wrapper spans the full width, so CENTER_HORIZONTAL on the image centres the
                // code across the row.
                contentView.addView(rl_ewm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView barcode=new ImageView(context);
                barcode.setImageBitmap(bp);
                RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_ewm.addView(barcode,rlp);
            }else if(pstr[i].startsWith("{barcode}")){
                Bitmap bp= BarCodeGenerateUtils.generateBarCode(pstr[i].replace("{barcode}","").trim());
                //调整条形码朝中
                RelativeLayout rl_ewm=new RelativeLayout(context);
                contentView.addView(rl_ewm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView barcode=new ImageView(context);
                barcode.setImageBitmap(bp);
                RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_ewm.addView(barcode,rlp);
            }else if(pstr[i].startsWith("{enlarge}")){
                TextView logo = new TextView(context);
                logo.setText(pstr[i].replace("{enlarge}","").trim());
                logo.setTextColor(Color.GRAY);
                logo.setTextSize(15);
                // Text rows have a fixed width of 370 px and wrap in height, so long lines break
                // inside that width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.addView(logo, params);
            }else if(pstr[i].contains("===")){
                TextView logo = new TextView(context);
                logo.setText(pstr[i]);
                logo.setTextColor(Color.GRAY);
                logo.setTextSize(11);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.addView(logo, params);
            } else{
                TextView logo = new TextView(context);
                logo.setText(pstr[i]);
                logo.setTextColor(Color.GRAY);
                logo.setTextSize(12);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(370, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.addView(logo, params);
            }
        }
        return contentView;
    }

    /**
     * Measures with UNSPECIFIED in both directions so the layout takes its natural size, which is
     * the widest child and the summed heights. It then lays the view out at the origin and takes
     * the image from the drawing cache before the cache is disabled and destroyed.
     */
    private static Bitmap generatBitmap(LinearLayout contentView) {
        contentView.setDrawingCacheEnabled(true);

        contentView.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Without this layout pass the view keeps zero bounds and the drawing cache would have no
        // content to capture.
        contentView.layout(0, 0, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());

        contentView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
        contentView.setDrawingCacheEnabled(false);
        contentView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Passed with TimeUnit.SECONDS to printer.print, so it is a 120 second limit.
     */
    private static final int RENDER_TIME_OUT = 120;

    /**
     * 检查打印机状态
     */
    public static boolean checkprint(Printer printer) {
        // Returns true only for PrinterStatus.NORMAL, the same test that print1 applies before
        // printing.
        if (printer.getStatus() == PrinterStatus.NORMAL)
            return true;
        else {
            return  false;
        }
    }

    public N900Printer() {
    }
}
