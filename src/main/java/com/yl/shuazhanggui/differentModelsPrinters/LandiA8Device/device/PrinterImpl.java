/*
 * Collects print items in a queue and then sends them to the device's built-in printer in one
 * pass. addText, addText2, addQR and addBR append {type, content} entries. The two text adders go
 * through add, which merges a run of same-type text into one entry, while QR and barcode entries
 * are always appended separately. start checks the printer status, prints the entries in insertion
 * order and reports the outcome through displayInfo. Its finally block empties the queue whether
 * printing succeeded, failed or was skipped. A RequestException in start or feedLine goes to
 * onDeviceServiceCrash.
 */
package com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

/**
 * 联迪A8内置打印机：addText/addText2/addQR/addBR 先加入打印队列，start() 打印队列内容；
 * startPrint(String) 直接打印一段文本。使用前先 init()，设备服务需已登录(BaseActivity.bindDeviceService)。
 * 打印结果通过 displayInfo 通知，设备服务请求失败时调用 onDeviceServiceCrash。
 */
public abstract class PrinterImpl {
    private static final String TAG = "PrinterImpl";
    /**
     * Type tags stored as element 0 of each queue entry; start switches on them, so a new tag
     * needs a matching case there or its entries print nothing.
     */
    private static final int TEXT = 0, TEXT_LARGE = 1, QR = 2, BAR = 3;

    // 打印队列：{类型, 内容}
    private final List<Object[]> items = new ArrayList<>();

    /**
     * The context argument is not stored; subclasses supply behavior only through the two abstract
     * callbacks.
     */
    public PrinterImpl(Context context) {
    }

    /**
     * 设备服务异常（请求失败）
     */
    protected abstract void onDeviceServiceCrash();

    /**
     * 打印状态提示
     */
    protected abstract void displayInfo(String info);

    // 初始化：清空打印队列
    public void init() {
        items.clear();
    }

    public void addText(String text) {
        add(TEXT, text);
    }

    // 放大字体
    public void addText2(String text) {
        add(TEXT_LARGE, text);
    }

    public void addQR(String code) {
        items.add(new Object[]{QR, code});
    }

    public void addBR(String code) {
        items.add(new Object[]{BAR, code});
    }

    // 连续的同号文字合并成一段
    private void add(int type, String text) {
        if (!items.isEmpty()) {
            Object[] last = items.get(items.size() - 1);
            // Only the last entry is checked. addText("a"), addText("b") gives one entry "ab", but
            // addText("a"), addQR("x"), addText("b") gives three entries. Normal and large text
            // carry different tags, so they never merge.
            if ((Integer) last[0] == type) {
                last[1] = last[1] + text;
                return;
            }
        }
        items.add(new Object[]{type, text});
    }

    // 走纸一行
    public void feedLine() {
        try {
            Printer.getInstance().feedLine(1);
        } catch (RequestException e) {
            Log.e(TAG, "走纸失败", e);
            onDeviceServiceCrash();
        }
    }

    // 直接打印一段文本
    public void startPrint(String text) {
        // Clearing first discards anything queued earlier, so pending items are dropped rather
        // than printed along with this text.
        init();
        addText(text);
        start();
    }

    // 打印队列内容
    public void start() {
        Printer printer = Printer.getInstance();
        try {
            // Any status other than 0 stops before printing, and the finally block still empties
            // the queue, so a caller must re-add items to retry.
            if (printer.getStatus() != 0) {
                displayInfo("打印机不正常！");
                return;
            }
            for (Object[] item : items) {
                // Element 1 is a String here because every add method stores its String argument.
                String content = (String) item[1];
                switch ((Integer) item[0]) {
                    case TEXT:
                        printer.printText(content, false);
                        break;
                    case TEXT_LARGE:
                        printer.printText(content, true);
                        break;
                    case QR:
                        printer.printQrCode(content);
                        break;
                    case BAR:
                        printer.printBarCode(content);
                        break;
                }
            }
            // Reached only when no RequestException was thrown; an empty queue also reports
            // completion.
            displayInfo("打印完成");
        } catch (RequestException e) {
            Log.e(TAG, "打印失败", e);
            onDeviceServiceCrash();
        } finally {
            items.clear();
        }
    }
}
