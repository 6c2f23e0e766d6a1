/*
 * Handler on the decoder thread's looper. The constructor sets up one MultiFormatReader with the
 * allowed formats and UTF-8 text. Each DECODE message carries an NV21 frame. Its luminance is
 * binarised and decoded, and the outcome goes back to resultHandler as DECODE_SUCCEEDED with the
 * text, or as DECODE_FAILED. QUIT stops the looper, which ends DecodeThread.run.
 */
package com.zallarix.provider.qrscan.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zallarix.qrdecode.BarcodeFormat;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解码线程上的 Handler：收到 DECODE（一帧 NV21 预览）后用 zxing 识别，
 * 成功发 DECODE_SUCCEEDED（obj 为码的内容），失败发 DECODE_FAILED 给结果 Handler。
 */
public final class DecodeHandler extends Handler {
    /**
     * DECODE and QUIT arrive at this handler. The last two codes are sent back to the result
     * handler.
     */
    public static final int DECODE = 1;
    public static final int QUIT = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;

    private static final String TAG = DecodeHandler.class.getSimpleName();
    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    public DecodeHandler(Handler resultHandler, BarcodeFormat barcodeFormat) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The reader accepts only the formats collected in the given BarcodeFormat.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormat.toZxingFormats());
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case QUIT:
                // myLooper is the decoder thread's looper, because this handler is built and run
                // there.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // The crop spans the whole frame from (0,0) to width by height, unmirrored. Only the first
        // width*height bytes are read, which is the Y plane of NV21.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 本帧没有可识别的码
        } finally {
            // reset clears the state that decodeWithState keeps, whether or not this frame
            // decoded, so the next frame starts fresh.
            reader.reset();
        }
        if (rawResult != null) {
            Log.d(TAG, "Found barcode: " + rawResult.getText());
            Message.obtain(resultHandler, DECODE_SUCCEEDED, rawResult.getText()).sendToTarget();
        } else {
            // A failure carries no payload. CaptureActivityHandler answers it by requesting
            // another frame.
            Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
        }
    }
}
