package com.yl.shuazhanggui.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.push.HuaWeiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.Printed;
import standin.backend.State;
import standin.run.Driver;

/**
 * Collecting by scanning the customer's payment code (also on a counter terminal's scanner), showing a
 * dynamic QR code, the home tab's takings and the payment pushed and spoken, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {
    static final String ACCOUNT = "13800002222", PASSWORD = "cashier123";
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
    }

    /** Home `collection`, the amount on the keypad, the camera allowed, the customer's code shown to it. */
    void collectByScan(String amount, String code) throws Exception {
        d.must("click collection");
        d.waitFor(0);
        keypad(amount);
        d.must("click ok");
        d.must("scan " + qrPng(code));
        d.waitFor(0);
        assertEquals(SweepQrCodeEndActivity.class, d.top().getClass());
    }

    void keypad(String amount) throws Exception {
        for (char c : amount.toCharArray()) {
            d.must("click " + (c == '.' ? "button_point" : "button_" + c));
        }
        d.must("click button_confirm");
        d.waitFor(0);
    }

    /** 6 yuan on a counter terminal's keypad, the customer's code typed by its scanner into the code field. */
    TextView codeOnCounterTerminal() throws Exception {
        d.must("device SUNMI eagle-pos");
        d.login(ACCOUNT, PASSWORD);
        d.must("click collection");
        d.waitFor(0);
        keypad("6");
        d.must("type get_qr_code 134567890123450060");
        return (TextView) d.find("get_qr_code");
    }

    /** The customer's phone showing the code (drawn by the app's own QR maker). */
    public static File qrPng(String content) throws Exception {
        File f = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            BarCodeGenerateUtils.generateQRCode(content).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    boolean shown(String id) {
        return d.shown(id) != null;
    }

    JsonObject lastOrder() {
        return state.orders.get(state.orders.size() - 1);
    }

    @Test
    public void weChatCodeIsCollectedAndReceiptPrinted() throws Exception {
        d.must("device SUNMI V2");
        Printed.take();
        d.login(ACCOUNT, PASSWORD);
        collectByScan("12.5", "134567890123450010");
        assertTrue(shown("successful"));
        assertEquals("￥12.50", text("transaction_amount"));
        JsonObject o = lastOrder();
        assertEquals(o.get("orderNum").getAsString(), text("order_no"));
        assertEquals("1", o.get("payClient").getAsString()); // WeChat
        assertEquals("1", o.get("status").getAsString());
        assertEquals("12.50", o.get("totalFee").getAsString());
        assertEquals("C2", o.get("cashierNum").getAsString());
        assertTrue(Printed.take().toString().contains("订单号:" + o.get("orderNum").getAsString()));
    }

    /** 查看订单 goes back to the home screen the app already has, on its bill tab, listing the new order. */
    @Test
    public void viewOrderOpensTheBillTab() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        Activity home = d.top();
        d.must("click iv_LinearLayout_1"); // the bill tab visited before, then the home tab again
        d.waitFor(0);
        d.must("click iv_LinearLayout_0");
        collectByScan("12.5", "134567890123450010");
        d.must("click view_order");
        d.waitFor(0);
        assertSame(home, d.top());
        assertTrue(d.find("rl_choose_order_type").isShown());
        ListView list = (ListView) d.find("content_view");
        assertEquals(lastOrder().get("orderNum").getAsString(),
                ((RecordsResult2.ResultDataBean.OrderListBean) list.getAdapter().getItem(0)).getOrderNum());
    }

    /** On a counter terminal the cashier's keyboard scanner types the customer's code into the amount's screen. */
    @Test
    public void counterTerminalCollectsTheScannedCode() throws Exception {
        codeOnCounterTerminal();
        d.must("click confirm");
        d.waitFor(0);
        assertTrue(shown("successful"));
        assertEquals("6.00", lastOrder().get("totalFee").getAsString());
    }

    /** The scanner ends the code with its Enter key (down, then up): one payment. */
    @Test
    public void theScannersEnterKeyCollectsOnce() throws Exception {
        TextView code = codeOnCounterTerminal();
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        d.waitFor(0);
        assertTrue(shown("successful"));
        assertEquals(1, state.orders.stream().filter(o -> "134567890123450060".equals(State.str(o, "dynamicId"))).count());
    }

    @Test
    public void aboveThePasswordFreeLimitWaitsForThePayer() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("1500", "281234567890120020");
        JsonObject o = lastOrder();
        assertEquals("2", o.get("payClient").getAsString()); // Alipay
        assertEquals("0", o.get("status").getAsString());
        assertTrue(!shown("successful") && !shown("failure"));
        assertNotNull(state.payerPays(o.get("orderNum").getAsString())); // the customer enters the password
        d.waitFor(5.5); // the next status query
        assertTrue(shown("successful"));
        assertEquals("￥1500.00", text("transaction_amount"));
    }

    @Test
    public void wrongSignIsRefused() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        String key = state.merchant.get("merchant_key").getAsString();
        state.merchant.addProperty("merchant_key", "reset-elsewhere"); // the app still signs with the old key
        int before = state.orders.size();
        try {
            collectByScan("3", "104567890123450030");
        } finally {
            state.merchant.addProperty("merchant_key", key);
        }
        assertRefused("签名错误");
        assertEquals(before, state.orders.size());
    }

    @Test
    public void aZeroAmountIsAskedAgain() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        d.must("click collection");
        d.waitFor(0);
        keypad("0.00");
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        assertEquals(InputAmountActivity.class, d.top().getClass());
    }

    @Test
    public void codeOfNoKnownWalletIsRefused() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("3", "991234567890120040");
        assertRefused("无效的付款码，请重新扫码");
    }

    @Test
    public void pulledHomeShowsTheNewTakingsWhichTheEyeHides() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("12.5", "134567890123450010");
        d.must("back");
        assertEquals("0.00", text("total_amount")); // as the home tab loaded them
        d.must("pull refresh_view");
        d.waitFor(0);
        assertEquals("12.50", text("total_amount"));
        assertEquals("12.50", text("income_amount"));
        d.must("click im_open_close");
        assertNull(d.shown("total_amount"));
        assertNull(d.shown("income_amount"));
    }

    void assertRefused(String message) {
        assertTrue(shown("failure"));
        assertEquals(message, ((TextView) Driver.openDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Home `payment_code`, 8.80 on the keypad: the dynamic QR code shows; the customer pays it; the next status query sees it paid. */
    JsonObject paidByQr() throws Exception {
        d.must("click payment_code");
        d.waitFor(0);
        keypad("8.8");
        d.must("pay");
        d.waitFor(6); // the app's status query every 5 s
        assertEquals(CollectMoneyQrCodeEndActivity.class, d.top().getClass());
        return lastOrder();
    }

    @Test
    public void customerPaysTheShownQrCode() throws Exception {
        d.must("device SUNMI V2");
        Printed.take();
        d.login(ACCOUNT, PASSWORD);
        JsonObject o = paidByQr();
        assertEquals("1", o.get("payClient").getAsString());
        assertEquals("1", o.get("status").getAsString());
        assertEquals("￥8.80", text("transaction_amount"));
        assertEquals(o.get("orderNum").getAsString(), text("order_no"));
        assertTrue(Printed.take().toString().contains("订单号:" + o.get("orderNum").getAsString()));
    }

    @Test
    public void aPaymentAfterHalfAMinuteIsNoTimeout() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        d.must("click payment_code");
        d.waitFor(0);
        keypad("8.8");
        d.waitFor(31);
        d.must("pay");
        d.waitFor(5); // the query at 35 s sees it paid
        assertEquals(CollectMoneyQrCodeEndActivity.class, d.top().getClass());
        assertNotEquals("已超时！", ShadowToast.getTextOfLatestToast());
    }

    /** The payment is pushed to the cashier's alias; its notification opens the push screen, which says it aloud. */
    @Test
    public void pushedPaymentIsShownAndSpoken() throws Exception {
        d.pref("sound_options", ""); // sound on
        d.login(ACCOUNT, PASSWORD);
        paidByQr();
        assertTrue(d.spoken().contains("收款8.80元成功"));
        d.must("notification");
        d.waitFor(0);
        assertEquals(HuaWeiActivity.class, d.top().getClass());
        assertEquals(Collections.singletonList("微信收款8.80元"), d.spoken());
        NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("微信收款8.80元", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT)); // the app's own
    }

    @Test
    public void soundOffShowsNothing() throws Exception {
        d.login(ACCOUNT, PASSWORD); // sound off: the app's first start turns it off
        paidByQr();
        d.must("notification");
        d.waitFor(0);
        assertTrue(d.spoken().isEmpty());
        NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
    }
}
