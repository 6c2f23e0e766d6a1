/*
 * Drives an android.device.PrinterManager that is opened once and shared by every call.
 * goToPrintN900Data1 works on a background thread. It turns tagged receipt lines into bitmaps from
 * BarCodeGenerateUtils and text blocks, merges runs of plain text, and passes the list to doPrint.
 * doPrint lays each item downward on a 384-dot-wide page, adds blank rows and prints. Both doPrint
 * overloads and the lazy getter are synchronized on the class, so jobs from different threads
 * print one after another.
 */
package com.yl.shuazhanggui.differentModelsPrinters.i9100;

import android.device.PrinterManager;
import android.graphics.Bitmap;

import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class I9100Printer {
    /**
     * Status 0 counts as ready; any other status makes a print method return without drawing.
     */
    private final static int PRNSTS_OK = 0x00;
    private static PrinterManager printerManager;

    /**
     * Creates and opens the manager on first use; later calls reuse the same open instance.
     */
    private static synchronized PrinterManager getPrinterManager() {
        if (printerManager == null) {
            printerManager = new PrinterManager();
            printerManager.open();
        }
        return printerManager;
    }

    /**
     * Each element must be a Bitmap or a String; any other type throws ClassCastException at the
     * cast below.
     */
    public static synchronized void doPrint(ArrayList<Object> printdata) {
        PrinterManager pm = getPrinterManager();
        if (pm.getStatus() == PRNSTS_OK) {
            //横向最大值384  竖向系统自适应 <=0
            pm.setupPage(384, -1);
        } else {
            return;
        }
        Iterator<Object> it = printdata.iterator();
        // y is the running vertical offset. Each bitmap adds its height and each text row adds the
        // step that drawTextEx returns, so items stack without overlapping.
        int y = 5;
        while (it.hasNext()) {
            Object object = it.next();
            if (object instanceof Bitmap) {
                Bitmap bm = (Bitmap) object;
                if (bm != null) {
                    pm.drawBitmap(bm, 30, y);
                    y += bm.getHeight();
                }
            } else {
                String ss = (String) object;
                // Skipping empty strings absorbs the empty buffers that goToPrintN900Data1 adds
                // before bitmaps and enlarged items.
                if (ss.length() == 0) continue;
                if (ss.startsWith("{enlarge}")) {
                    // "{enlarge}" is nine characters, so substring(9) strips the tag; these rows
                    // use font size 28 instead of 20.
                    String[] s = ss.substring(9).split("\n");
                    for (String sss : s) {
                        int step = pm.drawTextEx(sss, 5, y, 384, -1, "simsun", 28, 0, 0, 0);
                        y += step;
                    }
                } else {
                    String[] s = ss.split("\n");
                    for (String sss : s) {
                        //打印文字适合我们POS机
                        int step = pm.drawTextEx(sss, 5, y, 384, -1, "simsun", 20, 0, 0, 0);
                        y += step;
                    }
                }
            }
        }
        // Blank rows leave space below the content before printPage and paperFeed(16).
        int step;
        step = pm.drawText("                  ", 0, y, "simsun", 20, false, false, 0);
        y += step;
        step = pm.drawText("                  ", 0, y, "simsun", 20, false, false, 0);
        y += step;
        pm.drawText("                  ", 0, y, "simsun", 20, false, false, 0);
        pm.printPage(0);
        pm.paperFeed(16);
    }
    /**
     * Prints one text block at font size 24 and does nothing when the status is not ready.
     */
    public static synchronized void doPrint(String printdata) {

        PrinterManager pm = getPrinterManager();
        if (pm.getStatus() == PRNSTS_OK) {
            int step;
            int y = 5;
            //横向最大值384  竖向系统自适应 <=0
            pm.setupPage(384, -1);
            String ss = printdata;
            String[] s = ss.split("\n");
            for (String sss : s) {
                step = pm.drawTextEx(sss, 5, y, 384, -1, "simsun", 24, 0, 0, 0);
                y += step;
            }
            step = pm.drawText("                  ", 0, y, "simsun", 24, false, false, 0);
            y += step;
            step = pm.drawText("                  ", 0, y, "simsun", 24, false, false, 0);
            y += step;
            step = pm.drawText("                  ", 0, y, "simsun", 24, false, false, 0);
            y += step;
            step = pm.drawText("                  ", 0, y, "simsun", 24, false, false, 0);
            pm.printPage(0);
            pm.paperFeed(16);
        }
    }

    public static void goToPrintN900Data(String[] pstr, PrintComlete pc) {
        goToPrintN900Data1(pstr, pc);
    }

    public static void goToPrintN900Data1(final String[] pstr, final PrintComlete pc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // First pass: QR and barcode lines become bitmaps, enlarged lines keep their
                    // tag plus a trailing newline, and other lines are followed by a separate "\n"
                    // element.
                    ArrayList<Object> listn900 = new ArrayList<>();
                    for (int i = 0; i < pstr.length; i++) {
                        if (pstr[i].startsWith("{qrcode}")) {
                            Bitmap b = BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}", "").trim());
                            listn900.add(b);
                            listn900.add("\n");
                        } else if (pstr[i].startsWith("{barcode}")) {
                            String s = pstr[i];
                            listn900.add("\n");
                            Bitmap b1 = BarCodeGenerateUtils.generateBarCode(s.replace("{barcode}", "").trim());
                            listn900.add(b1);
                            listn900.add("\n");
                        } else if (pstr[i].startsWith("{enlarge}")) {
                            listn900.add("{enlarge}" + pstr[i].replace("{enlarge}", "").trim() + "\n");
                        } else {
                            listn900.add(pstr[i]);
                            listn900.add("\n");
                        }
                    }
                    // Second pass joins consecutive plain strings into one block and flushes it
                    // before each bitmap or enlarged item, which keeps the order. For example,
                    // ["A", "B", "{qrcode}x", "C"] becomes "A\nB\n", a bitmap, then "\nC\n".
                    ArrayList<Object> aList = new ArrayList<Object>();
                    String prinStr = "";
                    Iterator<Object> it = listn900.iterator();
                    while (it.hasNext()) {
                        Object obj = it.next();
                        if (obj instanceof Bitmap) {
                            aList.add(prinStr);
                            prinStr = "";
                            aList.add(obj);
                        } else if (((String) obj).startsWith("{enlarge}")) {
                            aList.add(prinStr);
                            prinStr = "";
                            aList.add(obj);
                        } else {
                            prinStr = prinStr + obj;
                        }
                    }
                    // Flushes trailing text; an empty buffer is dropped here.
                    if (prinStr.length() > 0) aList.add(prinStr);

                    I9100Printer.doPrint(aList);
                    // complete() runs once the synchronous doPrint returns; an exception from
                    // bitmap generation goes to error() instead.
                    if (pc != null) {
                        pc.complete();
                    }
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
     * Opens the printer if needed, and returns true only when its status is 0.
     */
    public static boolean checkprint() {
        PrinterManager pm = getPrinterManager();
        return pm.getStatus() == PRNSTS_OK;
    }

}
