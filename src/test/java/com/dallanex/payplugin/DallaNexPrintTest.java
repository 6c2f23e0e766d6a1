/*
 * Robolectric test of the DallaNex plugin's print path. The test binds with a callback that does
 * nothing and builds a receipt JSON whose spos array holds a text entry and a feed entry from
 * PrintUtils. It prints the receipt and runs the main looper until the callbacks fire. onFinish
 * must have run, and Printed must hold the text and then a three-line feed.
 */
package com.dallanex.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.handle.PrintUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Printed;

@RunWith(RobolectricTestRunner.class)
public class DallaNexPrintTest {

  /** The receipt lines PrintUtils lays out reach the plugin's printer in order, and the callback hears the end. */
  @Test
  public void receiptLinesArePrintedInOrder() throws Exception {
    DallaNex.getInstance().bind(RuntimeEnvironment.getApplication(), new UMBindCallBack() {
      public void bindSuccess() {
      }

      public void bindException(Exception e) {
      }

      public void bindDisconnected() {
      }
    });
    JSONObject receipt = new JSONObject().put("spos", new JSONArray()
        .put(PrintUtils.setStringContent("银联POS签购单", 2, 3))
        .put(PrintUtils.setfreeLine("3")));
    Printed.take();
    // A one-element array lets the anonymous callback set a flag that the test can read
    // afterwards.
    boolean[] finished = {false};
    DallaNex.getInstance().print(receipt.toString(), new PrintInfo(), new BasePrintCallback() {
      public void onReBind(int code, String msg) {
      }

      public void onStart() {
      }

      public void onFinish() {
        finished[0] = true;
      }

      public void onError(int code, String msg) {
      }
    });
    // idle runs everything queued on the main looper, so a finish callback posted there has run
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(finished[0]);
    assertEquals(Arrays.asList("text: 银联POS签购单", "feed: 3"), Printed.take());
  }
}
