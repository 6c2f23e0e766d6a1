package com.yl.shuazhanggui.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.Printed;
import standin.backend.State;
import standin.run.Driver;

/** J10 (collect by scanning the customer's payment code), J12 (show a dynamic QR code) and J33 (the home tab's takings), from the home screen. */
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

    /** The customer's phone showing the code (drawn by the app's own QR maker). */
    static File qrPng(String content) throws Exception {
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
        return d.find(id).getVisibility() == View.VISIBLE;
    }

    JsonObject lastOrder() {
        return state.orders.get(state.orders.size() - 1);
    }

    @Test
    public void j10_weChatCodeIsCollectedAndReceiptPrinted() throws Exception {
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

    @Test
    public void j10_aboveThePasswordFreeLimitWaitsForThePayer() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("1500", "281234567890120020");
        JsonObject o = lastOrder();
        assertEquals("2", o.get("payClient").getAsString()); // Alipay
        assertEquals("0", o.get("status").getAsString());
        assertTrue(!shown("successful") && !shown("failure"));
        assertNotNull(state.payerPays(o.get("orderNum").getAsString())); // the customer enters the password
        d.waitFor(5.5); // the next E07 query
        assertTrue(shown("successful"));
        assertEquals("￥1500.00", text("transaction_amount"));
    }

    @Test
    public void j10_wrongSignIsRefused() throws Exception {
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
    public void j10_codeOfNoKnownWalletIsRefused() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("3", "991234567890120040");
        assertRefused("无效的付款码，请重新扫码");
    }

    @Test
    public void j33_pulledHomeShowsTheNewTakings() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        collectByScan("12.5", "134567890123450010");
        d.must("back");
        assertEquals("0.00", text("total_amount")); // as the home tab loaded them
        d.must("pull refresh_view");
        d.waitFor(0);
        assertEquals("12.50", text("total_amount"));
        assertEquals("12.50", text("income_amount"));
    }

    void assertRefused(String message) {
        assertTrue(shown("failure"));
        assertEquals(message, ((TextView) Driver.openDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void j12_customerPaysTheShownQrCode() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        d.must("click payment_code");
        d.waitFor(0);
        keypad("8.8");
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.find("not_open")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        JsonObject o = state.payerPays(content); // the customer scans it with WeChat and pays
        assertNotNull(o);
        assertEquals("1", o.get("payClient").getAsString());
        d.waitFor(6); // the app's E10 query every 5 s
        assertEquals(CollectMoneyQrCodeEndActivity.class, d.top().getClass());
        assertEquals("￥8.80", text("transaction_amount"));
        assertEquals(o.get("orderNum").getAsString(), text("order_no"));
    }
}
