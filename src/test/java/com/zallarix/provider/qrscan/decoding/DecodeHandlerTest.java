/*
 * Checks the decoder on its own: a QR code rendered to a PNG and shown to the camera reaches the
 * screen's handler as one DECODE_SUCCEEDED message carrying the text. The camera manager is opened
 * with no surface holder and asked for one preview frame addressed to the decoder. It is closed
 * once the main looper has been idled.
 */
package com.zallarix.provider.qrscan.decoding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.qrdecode.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import standin.Camera;

/** A QR code seen by the camera comes out of the decoder as the message the scanner screen handles. */
@RunWith(RobolectricTestRunner.class)
public class DecodeHandlerTest {

    @Test
    public void qrCodeInPreviewFrameIsDecoded() throws Exception {
        File png = File.createTempFile("scan", ".png");
        BitMatrix qr = new QRCodeWriter().encode("https://v.douyin.com/coupon/8866",
                com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ImageIO.write(img, "png", png);
        final List<Message> results = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // after handleMessage returns.
                results.add(Message.obtain(msg));
            }
        };
        BarcodeFormat formats = new BarcodeFormat();
        formats.add(1);
        formats.add(2);
        DecodeHandler decoder = new DecodeHandler(screen, formats);

        CameraManager.init(RuntimeEnvironment.getApplication());
        CameraManager.get().openDriver(null);
        // The next preview frame goes to the decoder as a DECODE message; that frame comes from
        // the image set on the next line.
        CameraManager.get().requestPreviewFrame(decoder, DecodeHandler.DECODE);
        Camera.setImage(png);
        // One idle runs the posted work so the result lands in results before the driver is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        CameraManager.get().closeDriver();

        assertEquals(1, results.size());
        assertEquals(DecodeHandler.DECODE_SUCCEEDED, results.get(0).what);
        assertEquals("https://v.douyin.com/coupon/8866", results.get(0).obj);
    }
}
