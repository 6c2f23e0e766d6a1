/*
 * Stand-in for the Yeahka 收银通 SDK ticket content (not served by any registry): keeps, in order, the
 * text, pictures and blank lines the app puts on a ticket; the 收银通 app prints them when the
 * PrinterTicket request is sent (items() is what SytFactory's stand-in records).
 */
package com.yeahka.shouyintong.sdk.printer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PrinterContent {
    private final List<String[]> items = new ArrayList<>();

    public PrinterContent() {
    }

    public void setAlignment(int alignment) {
    }

    public void setFontSize(int size) {
    }

    public void printText(String text) {
        items.add(new String[]{"text", text});
    }

    public void printBitmap(Bitmap bitmap) {
        items.add(new String[]{"bitmap", bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()});
    }

    public void printBlankLine(int lines) {
        items.add(new String[]{"feed", String.valueOf(lines)});
    }

    /** (kind, content) pairs in order. */
    public List<String[]> items() {
        return items;
    }
}
