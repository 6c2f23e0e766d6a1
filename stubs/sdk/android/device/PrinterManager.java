/*
 * Stand-in for the Urovo i9100 firmware printer android.device.PrinterManager (not served by any
 * registry): keeps the text and pictures drawn on the page and records them in standin.Printed, in
 * order, when the page is printed; while Printed.isFailing() its status is -1 (fault) and nothing prints.
 */
package android.device;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import standin.Printed;

public class PrinterManager {
    private final List<String[]> page = new ArrayList<>();

    public PrinterManager() {
    }

    public void open() {
    }

    public int getStatus() {
        return Printed.isFailing() ? -1 : 0;
    }

    public int setupPage(int width, int height) {
        page.clear();
        return 0;
    }

    public int drawBitmap(Bitmap bmp, int xDest, int yDest) {
        page.add(new String[]{"bitmap", bmp.getWidth() + "x" + bmp.getHeight()});
        return bmp.getHeight();
    }

    /** Returns the height of the drawn line. */
    public int drawText(String text, int x, int y, String fontName, int fontSize, boolean bold, boolean italic, int rotate) {
        page.add(new String[]{"text", text});
        return fontSize + 4;
    }

    /** Returns the height of the drawn line. */
    public int drawTextEx(String text, int x, int y, int width, int height, String fontName, int fontSize, int rotate, int style, int format) {
        page.add(new String[]{"text", text});
        return fontSize + 4;
    }

    public int printPage(int rotate) {
        if (Printed.isFailing()) return -1;
        for (String[] item : page) Printed.add(item[0], item[1]);
        page.clear();
        return 0;
    }

    public int paperFeed(int length) {
        if (Printed.isFailing()) return -1;
        Printed.add("feed", String.valueOf(length));
        return 0;
    }
}
