/*
 * Stand-in for the Newland N900/N910 built-in printer (not served by any registry): records the text,
 * pictures, QR/bar codes (script lines "*text", "*qrcode", "*barcode"; "!" setting lines are skipped)
 * and paper feeds it is given in standin.Printed; while Printed.isFailing() its status is FAULT and it
 * prints nothing. The N900Device wrapper hands it out as the device's Printer.
 */
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import standin.Printed;

public class NewlandPrinter implements Printer {

    @Override
    public void init() {
    }

    @Override
    public PrinterStatus getStatus() {
        return Printed.isFailing() ? PrinterStatus.FAULT : PrinterStatus.NORMAL;
    }

    @Override
    public PrinterResult print(String text, long timeout, TimeUnit unit) {
        if (Printed.isFailing()) return PrinterResult.FAULT;
        Printed.add("text", text);
        return PrinterResult.SUCCESS;
    }

    @Override
    public PrinterResult print(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
        if (Printed.isFailing()) return PrinterResult.FAULT;
        Printed.add("bitmap", bitmap.getWidth() + "x" + bitmap.getHeight());
        return PrinterResult.SUCCESS;
    }

    @Override
    public PrinterResult printByScript(PrintContext context, byte[] script, long timeout, TimeUnit unit) {
        if (Printed.isFailing()) return PrinterResult.FAULT;
        for (String line : new String(script, Charset.forName("GBK")).split("\n")) {
            String t = line.trim();
            if (t.startsWith("!")) continue;
            if (!t.startsWith("*")) {
                Printed.add("text", line);
                continue;
            }
            String[] p = t.substring(1).split(" ", 3); // kind, alignment, content
            String kind = p[0].equals("qrcode") ? "qr" : p[0].equals("barcode") ? "bar" : p[0];
            Printed.add(kind, p.length > 2 ? p[2] : "");
        }
        return PrinterResult.SUCCESS;
    }

    @Override
    public void setLineSpace(int space) {
    }

    @Override
    public void setWordStock(WordStockType type) {
    }

    @Override
    public void paperThrow(ThrowType type, int count) {
        if (!Printed.isFailing()) Printed.add("feed", String.valueOf(count));
    }

    @Override
    public void autoSetThreshold(boolean auto) {
    }
}
