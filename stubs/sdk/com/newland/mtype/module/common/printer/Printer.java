/*
 * Stand-in for the Newland N900/N910 ME SDK printer module (not served by any registry): the printer
 * calls the app makes; NewlandPrinter is the stand-in device behind it.
 */
package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;

import java.util.concurrent.TimeUnit;

public interface Printer {
    void init();

    PrinterStatus getStatus();

    PrinterResult print(String text, long timeout, TimeUnit unit);

    PrinterResult print(int offset, Bitmap bitmap, long timeout, TimeUnit unit);

    PrinterResult printByScript(PrintContext context, byte[] script, long timeout, TimeUnit unit);

    void setLineSpace(int space);

    void setWordStock(WordStockType type);

    void paperThrow(ThrowType type, int count);

    void autoSetThreshold(boolean auto);
}
