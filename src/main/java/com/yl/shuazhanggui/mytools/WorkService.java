/*
 * onCreate builds one main-looper MHandler and one WorkThread around a BluetoothService that
 * reports through that handler. Callers reach the connection through the static workThread. A
 * command passes through handleCmd into toEscPos, which uses qrCode and raster for image payloads.
 * The bytes are then written, and the outcome is fanned out like status messages by
 * notifyHandlers. The Handler list and workThread are static, so they are shared by every caller
 * in the process.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yl.shuazhanggui.BTPrinter.BluetoothService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印服务：持有蓝牙打印机连接(BluetoothService)，把FormatTextActivity交来的打印命令转成ESC/POS字节发给打印机。
 * 服务在运行时 workThread 不为null（MainActivity据此判断是否需要启动服务）。
 * 蓝牙状态消息(what 1/4/5)和每条命令的结果(what = 命令+1，arg1 1成功 0失败)发给所有addHandler登记的Handler。
 */
public class WorkService extends Service {
    private static final String TAG = "WorkService";

    // 打印命令（FormatTextActivity的goToPrint*使用）
    public static final int CMD_WRITE = 100100;        // 原样写字节：bytespara1, intpara1 偏移, intpara2 长度
    public static final int CMD_PRINT_QRCODE = 100108; // 二维码/图片：strpara1 内容, parce1 位图, intpara1 宽度
    public static final int CMD_TEXT_OUT = 100110;     // 文本：strpara1 文本, strpara2 编码, intpara1 左边距, intpara2 倍宽, intpara3 倍高, intpara4 字号, intpara5 字体样式
    public static final int CMD_ALIGN = 100112;        // 对齐：intpara1 0左 1中 2右
    public static final int CMD_LINE_HEIGHT = 100114;  // 行高：intpara1
    public static final int CMD_RIGHT_SPACE = 100116;  // 字符右间距：intpara1
    public static final int CMD_CHARSET = 100118;      // 字符集/代码页：intpara1, intpara2
    public static final int CMD_PRINT_PICTURE = 100306;// 图片：parce1 位图, intpara1 宽度

    /**
     * Static so callers reach the connection without binding; onBind returns null.
     */
    public static WorkThread workThread = null;
    /**
     * Read and changed only inside the synchronized static methods, so it is guarded by the class
     * lock. Each Handler is held at most once.
     */
    private static final List<Handler> targetsHandler = new ArrayList<>();
    private static Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new MHandler();
        workThread = new WorkThread(new BluetoothService(this, mHandler));
        Log.v(TAG, "WorkService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onCreate again and builds a fresh handler, BluetoothService and WorkThread.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is stopped before the field is cleared, so the dropped WorkThread is left
        // disconnected.
        workThread.disconnect();
        workThread = null;
        Log.v(TAG, "WorkService onDestroy");
    }

    /**
     * 把蓝牙状态消息转发给所有登记的Handler
     */
    static class MHandler extends Handler {
        MHandler() {
            // Bound to the main looper, so notifyHandlers runs on the main thread for status
            // messages whatever thread BluetoothService posts from.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            notifyHandlers(msg);
        }
    }

    private static synchronized void notifyHandlers(Message msg) {
        for (Handler handler : targetsHandler) {
            // Each target gets its own copy, because a single Message can be queued only once.
            // Message.obtain(msg) copies what, arg1, arg2, obj and the data Bundle.
            Message message = Message.obtain(msg);
            message.setTarget(handler);
            message.sendToTarget();
        }
    }

    public static synchronized void addHandler(Handler handler) {
        // Registering the same Handler twice has no effect, so each event reaches it once.
        if (!targetsHandler.contains(handler)) {
            targetsHandler.add(handler);
        }
    }

    public static synchronized void delHandler(Handler handler) {
        targetsHandler.remove(handler);
    }

    /**
     * 打印机连接和命令处理
     */
    public static class WorkThread {
        private final BluetoothService mService;

        WorkThread(BluetoothService service) {
            mService = service;
        }

        /**
         * 按地址连接已配对的蓝牙打印机，结果通过Handler(what 1/4/5)通知
         */
        public void connectBt(String address) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            mService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        }

        public void disconnect() {
            mService.stop();
        }

        public boolean isConnected() {
            return mService.getState() == BluetoothService.STATE_CONNECTED;
        }

        /**
         * 执行一条打印命令，结果以 what = cmd+1 发给登记的Handler
         */
        public synchronized void handleCmd(int cmd, Bundle data) {
            // The method is synchronized, so commands on one WorkThread are encoded and written
            // one at a time and bytes from two callers do not interleave.
            byte[] bytes = toEscPos(cmd, data);
            // Unknown commands encode to null and are reported as failure without any write.
            boolean result = bytes != null && mService.write(bytes);
            Message msg = Message.obtain();
            // The reply uses the command plus one; for example, CMD_ALIGN 100112 is answered with
            // what 100113.
            msg.what = cmd + 1;
            msg.arg1 = result ? 1 : 0;
            notifyHandlers(msg);
        }
    }

    /**
     * 命令转ESC/POS字节，未知命令返回null
     */
    static byte[] toEscPos(int cmd, Bundle data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (cmd) {
            case CMD_WRITE:
                byte[] buf = data.getByteArray("bytespara1");
                if (buf != null) {
                    // Writes intpara2 bytes starting at offset intpara1. Values outside the array
                    // throw IndexOutOfBoundsException.
                    out.write(buf, data.getInt("intpara1"), data.getInt("intpara2"));
                }
                break;
            case CMD_CHARSET:
                // ESC R n selects the international character set and ESC t n the code page, both
                // sent in one command.
                out.write(new byte[]{0x1B, 'R', (byte) data.getInt("intpara1"), 0x1B, 't', (byte) data.getInt("intpara2")}, 0, 6);
                break;
            case CMD_ALIGN:
                out.write(new byte[]{0x1B, 'a', (byte) data.getInt("intpara1")}, 0, 3);
                break;
            case CMD_RIGHT_SPACE:
                out.write(new byte[]{0x1B, ' ', (byte) data.getInt("intpara1")}, 0, 3);
                break;
            case CMD_LINE_HEIGHT:
                // ESC 3 n sets the line spacing to n motion units.
                out.write(new byte[]{0x1B, '3', (byte) data.getInt("intpara1")}, 0, 3);
                break;
            case CMD_TEXT_OUT:
                String text = data.getString("strpara1", "");
                String charset = data.getString("strpara2", "GBK");
                int x = data.getInt("intpara1");
                // Width multiplier goes in the high nibble and height in the low, each masked to
                // 0–7. Double width (1) with normal height (0) gives 0x10.
                int size = ((data.getInt("intpara2") & 7) << 4) | (data.getInt("intpara3") & 7);
                int fontSize = data.getInt("intpara4");
                int style = data.getInt("intpara5");
                // ESC $ takes the absolute left position as 16-bit little-endian; x = 300 is sent
                // as 0x2C, 0x01.
                out.write(new byte[]{
                        0x1B, '$', (byte) x, (byte) (x >> 8),                   // 左边距
                        0x1D, '!', (byte) size,                                 // 倍宽倍高
                        0x1B, 'M', (byte) (fontSize > 0 && fontSize < 24 ? 1 : 0), // 小字号用字体B
                        0x1B, 'E', (byte) ((style & 0x08) != 0 ? 1 : 0),        // 加粗
                        0x1B, '-', (byte) ((style & 0x80) != 0 ? 1 : 0)}, 0, 16); // 下划线
                // GBK applies when strpara2 is absent, and an unknown charset name makes
                // Charset.forName throw. No line feed is appended, so text must carry its own
                // newline.
                byte[] tb = text.getBytes(Charset.forName(charset));
                out.write(tb, 0, tb.length);
                break;
            case CMD_PRINT_QRCODE:
                String code = data.getString("strpara1");
                // Non-empty text prints a QR code generated by the printer; otherwise the bitmap
                // in parce1 is rasterised.
                if (code != null && code.length() > 0) {
                    qrCode(out, code, data.getInt("intpara1"));
                } else {
                    raster(out, (Bitmap) data.getParcelable("parce1"), data.getInt("intpara1"));
                }
                break;
            case CMD_PRINT_PICTURE:
                raster(out, (Bitmap) data.getParcelable("parce1"), data.getInt("intpara1"));
                break;
            default:
                Log.v(TAG, "未知命令 " + cmd);
                return null;
        }
        return out.toByteArray();
    }

    /**
     * 打印机自带的二维码：GS ( k 设模块大小、存数据、打印
     */
    private static void qrCode(ByteArrayOutputStream out, String code, int width) {
        byte[] d = code.getBytes(Charset.forName("UTF-8"));
        // Module size is width / 40 clamped to 1..16: width 240 gives 6, width 30 gives 1.
        int module = Math.max(1, Math.min(16, width / 40));
        // The store length counts the three bytes 49 80 48 before the payload and is sent low byte
        // first.
        int len = d.length + 3;
        out.write(new byte[]{0x1D, '(', 'k', 3, 0, 49, 67, (byte) module}, 0, 8);
        out.write(new byte[]{0x1D, '(', 'k', (byte) len, (byte) (len >> 8), 49, 80, 48}, 0, 8);
        out.write(d, 0, d.length);
        // Function 81 prints the stored symbol, then a line feed follows.
        out.write(new byte[]{0x1D, '(', 'k', 3, 0, 49, 81, 48, 0x0A}, 0, 9);
    }

    /**
     * 位图按宽度缩放后转成黑白点阵：GS v 0
     */
    private static void raster(ByteArrayOutputStream out, Bitmap bitmap, int width) {
        if (bitmap == null) return;
        // A width of 0 or less keeps the bitmap's own width, and the result is capped at 576 dots.
        if (width <= 0) width = bitmap.getWidth();
        width = Math.min(width, 576);
        // Height keeps the aspect ratio: 800x400 at width 576 gives 400*576/800 = 288 rows.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Rows are whole bytes of 8 dots each. Width 576 needs 72 bytes, and width 300 needs 38
        // with the last byte padded with white bits.
        int bw = (width + 7) / 8;
        // GS v 0 header in normal mode, followed by bytes per row and row count, each 16-bit
        // little-endian.
        out.write(new byte[]{0x1D, 'v', '0', 0, (byte) bw, (byte) (bw >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < bw; i++) {
                int v = 0;
                for (int k = 0; k < 8; k++) {
                    int px = i * 8 + k;
                    if (px < width) {
                        int c = b.getPixel(px, y);
                        // Luminance is weighted 30/59/11. A dot prints black only when the pixel
                        // is mostly opaque and darker than mid-grey, so transparent areas stay
                        // white.
                        int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                        // The leftmost dot takes the highest bit: k = 0 sets 0x80 and k = 7 sets
                        // 0x01.
                        if (Color.alpha(c) > 127 && gray < 128) v |= 0x80 >> k;
                    }
                }
                out.write(v);
            }
        }
        out.write(0x0A);
    }
}
