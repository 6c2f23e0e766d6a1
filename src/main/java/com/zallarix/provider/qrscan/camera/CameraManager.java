/*
 * Process-wide singleton that tracks whether the camera is open and the current zoom step. get
 * returns null until init has run. openDriver and closeDriver flip the opened flag, and while it
 * is false, preview and zoom requests do nothing. The decode loop calls requestPreviewFrame once
 * for each frame it wants.
 */
package com.zallarix.provider.qrscan.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

import standin.Camera;

/**
 * 相机管理：打开/关闭相机，取一帧预览（NV21）交给解码线程，音量键缩放。
 */
public final class CameraManager {
    private static final int MAX_ZOOM = 10;
    private static CameraManager cameraManager;

    private boolean opened;
    /**
     * The zoom step stays between 0 and MAX_ZOOM through the guards below. closeDriver does not
     * reset it.
     */
    private int zoom;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Repeated calls open the camera only once. The holder argument is not used here.
        if (!opened) {
            Camera.open();
            opened = true;
        }
    }

    public void closeDriver() {
        if (opened) {
            Camera.release();
            opened = false;
        }
    }

    /**
     * 取下一帧预览，以 message（arg1 宽，arg2 高，obj NV21 数据）发给 handler。
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (opened) {
            // The callback is one-shot, so only the next frame is delivered and a later frame
            // needs another request.
            Camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height) {
                    handler.obtainMessage(message, width, height, data).sendToTarget();
                }
            });
        }
    }

    public void zoomIn() {
        if (opened && zoom < MAX_ZOOM) {
            // The pre-increment sends the new step: at step 3, zoomIn sets 4 and calls setZoom(4).
            Camera.setZoom(++zoom);
        }
    }

    public void zoomOut() {
        if (opened && zoom > 0) {
            Camera.setZoom(--zoom);
        }
    }
}
