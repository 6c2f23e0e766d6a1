/*
 * Robolectric test of DgApi printing. The service package is registered, and binding to the
 * DeviceService action is routed to a local ChinapnrDeviceService instance. Then a text line and a
 * QR line are printed. The test polls until success fires and expects one 384-pixel-wide bitmap
 * per line, the QR one 384×192.
 */
package com.telravik.pos.pay.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.chinapnr.aidl.deviceService.ChinapnrDeviceService;
import com.telravik.pos.pay.sdk.listener.DgPrintListener;
import com.telravik.pos.pay.sdk.printer.line.Line;
import com.telravik.pos.pay.sdk.printer.line.QRLine;
import com.telravik.pos.pay.sdk.printer.line.TextLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.Printed;

@RunWith(RobolectricTestRunner.class)
public class DgApiPrintTest {

  /** Each line is laid out into its own paper-wide picture; a QR code is a square half the paper wide. */
  @Test
  public void linesPrintAsOnePaperWidePictureEach() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo service = new PackageInfo();
    service.packageName = "com.chinapnr.npos.service";
    // After registering the package, the explicit service intent is bound to a local
    // ChinapnrDeviceService object.
    shadowOf(app.getPackageManager()).installPackage(service);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.chinapnr.DeviceService").setPackage("com.chinapnr.npos.service"),
        new ComponentName("com.chinapnr.npos.service", ChinapnrDeviceService.class.getName()),
        new ChinapnrDeviceService());
    Printed.take();
    boolean[] done = {false};
    List<Line> lines = Arrays.asList(new TextLine("商户名称：测试店"), new QRLine("https://pay.example/1"));
    DgApi.getInstance(app).print(lines, new DgPrintListener() {
      @Override
      public void success() {
        done[0] = true;
      }

      @Override
      public void fail(int code, String msg) {
      }
    });
    // Polls up to 500 times with a 10 ms sleep each, about five seconds in all. Each round drains
    // the main looper so that a success posted there can run.
    for (int i = 0; i < 500 && !done[0]; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done[0]);
    List<String> printed = Printed.take();
    assertEquals(2, printed.size());
    // The text picture's height depends on its layout, so only the width is fixed. Passing the
    // entry as the message shows the actual value if the check fails.
    assertTrue(printed.get(0), printed.get(0).startsWith("bitmap: 384x"));
    assertEquals("bitmap: 384x192", printed.get(1));
  }
}
