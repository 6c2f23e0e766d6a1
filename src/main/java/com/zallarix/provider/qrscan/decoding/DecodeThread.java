/*
 * Thread that owns a looper carrying a DecodeHandler. run prepares the looper, creates the
 * handler, releases the latch and then loops until QUIT. getHandler waits on that latch, so other
 * threads do not read the handler field before run has set it.
 */
package com.zallarix.provider.qrscan.decoding;

import android.os.Handler;
import android.os.Looper;

import com.zallarix.qrdecode.BarcodeFormat;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程，识别在这里进行，不占用界面线程。
 */
final class DecodeThread extends Thread {
    private final Handler resultHandler;
    private final BarcodeFormat barcodeFormat;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, BarcodeFormat barcodeFormat) {
        this.resultHandler = resultHandler;
        this.barcodeFormat = barcodeFormat;
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // 被中断时照常返回
        }
        // If the wait is interrupted before the latch opens, this can return null.
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(resultHandler, barcodeFormat);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
