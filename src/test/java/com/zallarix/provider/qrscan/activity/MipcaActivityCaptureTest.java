/*
 * Runs the real scanner activity under Robolectric and checks that a QR code placed before the
 * camera comes back as the decoded text handed to the registered result hook. It renders the code
 * to a PNG, registers a collector on ScanResult.act, grants the camera permission and sets up
 * sound playback. It then brings the preview surface up, accepts the on-screen prompt and feeds
 * the image to the camera, polling the main looper for up to 5 s.
 */
package com.zallarix.provider.qrscan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrobex.shoudanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import standin.Camera;

/** A QR code the camera sees comes out of the scanner screen as the text the waiting screen gets. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void scannedQrCodeReachesWaitingScreen() throws Exception {
        String text = "https://v.douyin.com/coupon/8866";
        BitMatrix qr = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Each of the 300 × 300 matrix cells becomes one pixel, black when set and white
        // otherwise.
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File png = File.createTempFile("scan", ".png");
        ImageIO.write(img, "png", png);

        // the waiting screen (HomePage_F 扫码核销) registers itself, then starts the scanner
        final List<String> got = new ArrayList<>();
        // The hook keeps only the DECODED_CONTENT_KEY extra of the intent it is given.
        ScanResult.act = data -> got.add(data.getStringExtra(MipcaActivityCapture.DECODED_CONTENT_KEY));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the beep and scan sounds (raw resources) play as a 0.1 s clip
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw"), new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = new Intent(app, MipcaActivityCapture.class)
                .putExtra("state", "ScanCouponVerify")
                .putExtra("popt", "扫码核销需要使用摄像头扫码获取券码 ");
        ActivityController<MipcaActivityCapture> controller =
                Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
        MipcaActivityCapture scanner = controller.get();

        // the preview surface comes up, the user allows the camera, the camera sees the code
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // surfaceCreated is called on every callback the scanner registered, since no real surface
        // is ever created.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        // The latest dialog is the screen's prompt; its ok button is clicked to go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Camera.setImage(png);
        long end = System.currentTimeMillis() + 5000;
        // Polls until the hook fires or 5 s pass, idling the main looper so the result posted by
        // the decoding thread reaches the screen.
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(1, got.size());
        assertEquals(text, got.get(0));
        // After handing back the text, the scanner finishes itself.
        assertTrue(scanner.isFinishing());
        // Drives the activity through the rest of its lifecycle so it ends destroyed.
        controller.pause().stop().destroy();
    }
}
