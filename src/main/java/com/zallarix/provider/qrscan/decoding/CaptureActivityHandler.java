/*
 * Handler on the constructing thread's looper that runs a request-and-decode loop with
 * DecodeThread. The constructor starts the thread and asks the camera for one frame, which is sent
 * to the decoder as DECODE. A DECODE_FAILED reply requests another frame. DECODE_SUCCEEDED hands
 * the text to the activity and requests nothing more. quitSynchronously stops the decoder thread
 * and drops replies still queued.
 */
package com.zallarix.provider.qrscan.decoding;

import android.os.Handler;
import android.os.Message;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.qrdecode.BarcodeFormat;

/**
 * 扫码界面的 Handler：向相机要预览帧交给解码线程，识别成功后把内容交给 MipcaActivityCapture.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;

    public CaptureActivityHandler(MipcaActivityCapture activity, BarcodeFormat barcodeFormat) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, barcodeFormat);
        decodeThread.start();
        // getHandler blocks until the new thread has created its DecodeHandler, so the first frame
        // has a target.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeHandler.DECODE_SUCCEEDED:
                activity.handleDecode((String) message.obj);
                break;
            case DecodeHandler.DECODE_FAILED:
                // 没识别出来，再取一帧
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
                break;
        }
    }

    public void quitSynchronously() {
        Message.obtain(decodeThread.getHandler(), DecodeHandler.QUIT).sendToTarget();
        try {
            // Waits at most 500 ms. On a timeout or an interruption, shutdown carries on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Clearing queued replies after the join keeps a late result from reaching the activity
        // while it closes.
        removeMessages(DecodeHandler.DECODE_SUCCEEDED);
        removeMessages(DecodeHandler.DECODE_FAILED);
    }
}
