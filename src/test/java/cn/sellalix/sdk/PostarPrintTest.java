/*
 * Robolectric test of the A8 print path. PostarUtils is initialised with two hex strings and
 * PostarApp's public key. A bold text item and a QR item are built with PrintHelperOfA8 and sent
 * through diyPrint. The broadcast the application sent is then handed to a PostarReceiver by hand.
 * Printed must hold both lines in order, and the callback must have received code "000" once.
 */
package cn.sellalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.sellalix.sdk.broadcast.PostarReceiver;
import cn.sellalix.sdk.callback.DefaultCallback;
import cn.sellalix.sdk.enums.Align;
import cn.sellalix.sdk.enums.FontSize;
import cn.sellalix.sdk.helper.PrintHelperOfA8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.PostarApp;
import standin.Printed;

/** A8 print through the Postar app: SM2-encrypted request out, the app's reply broadcast back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class PostarPrintTest {

    @Test
    public void diyPrintReachesPostarAppAndReplyReachesCallback() {
        Application app = RuntimeEnvironment.getApplication();
        PostarUtils.init(app, "00112233445566778899aabbccddeeff", "0fcbe43a4a730a4ac6326f793beae681",
                PostarApp.publicKeyHex());
        List<Map<String, String>> items = new ArrayList<>();
        items.add(PrintHelperOfA8.addText(Align.LEFT, FontSize.NORMAL, true, "订单号:20261215001"));
        items.add(PrintHelperOfA8.addQrCode(Align.CENTER, 250, "20261215001"));
        final List<String> answers = new ArrayList<>();
        // Draining Printed first discards anything recorded earlier, so the later take sees only
        // this print.
        Printed.take();

        PostarUtils.diyPrint(app, items, new DefaultCallback() {
            @Override
            public void onResponse(String code, String result) {
                answers.add(code);
            }
        });
        // the system hands the app's reply broadcast to the manifest receiver
        Intent reply = shadowOf(app).getBroadcastIntents().get(0);
        // The first broadcast sent by the application is taken as the reply, so this test expects
        // no other broadcast before it.
        new PostarReceiver().onReceive(app, reply);

        // The expected entries follow the order in which the items were added: text first, then
        // the QR code.
        assertEquals(Arrays.asList("text: 订单号:20261215001", "qr: 20261215001"), Printed.take());
        assertEquals(Arrays.asList("000"), answers);
    }
}
