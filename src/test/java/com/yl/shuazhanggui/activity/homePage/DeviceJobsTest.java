package com.yl.shuazhanggui.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;
import standin.run.Driver;

/**
 * Alipay NFC tap payment (IoT box), card pre-authorization (N910), POS pre-auth menu (APOS),
 * a card app's result broadcast (收银通 to the manifest receiver syt.ResultReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    static final String ACCOUNT = "13800002222", PASSWORD = "cashier123";
    static final String TXN = "txndetail={\"authcode\":\"A10001\",\"priaccount\":\"622202******1234\",\"termid\":\"T0001\",\"transamount\":\"300.00\","
            + "\"expdate\":\"2812\",\"translocaldate\":\"20261215103000\"}";
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
    }

    void login(String device) throws Exception {
        d.must("device " + device);
        d.pref("signtime", String.valueOf(System.currentTimeMillis()));
        d.login(ACCOUNT, PASSWORD);
    }

    /** Home `zfbnfc_pengyipeng`, the amount on the keypad; then the customer taps the box with a phone showing CODE. */
    void tap(String amount, String code) throws Exception {
        d.must("click zfbnfc_pengyipeng");
        d.waitFor(0);
        for (char c : amount.toCharArray()) {
            d.must("click " + (c == '.' ? "button_point" : "button_" + c));
        }
        d.must("click button_confirm");
        d.waitFor(0);
        d.must("tap " + code);
        d.waitFor(0);
        assertEquals(SweepQrCodeEndActivity.class, d.top().getClass());
    }

    /** The card app the screen asked for a result (waiting, up to 5 s, for the server's answer before it). */
    Intent asked() throws Exception {
        for (int i = 0; i < 10 && (d.asked().isEmpty() || d.asked().get(0).getComponent() == null); i++) {
            d.waitFor(0.5);
        }
        return d.asked().get(0);
    }

    @Test
    public void nfcTapIsCollected() throws Exception {
        login("NFCH NFCH_AlipayBoxN5H");
        tap("12.5", "281234567890120020");
        assertEquals(View.VISIBLE, d.find("successful").getVisibility());
        JsonObject o = state.orders.get(0);
        assertEquals("2", State.str(o, "payClient")); // Alipay
        assertEquals("1", State.str(o, "status"));
        assertEquals("12.50", State.str(o, "totalFee"));
    }

    @Test
    public void nfcTapWithAnUnknownCodeFails() throws Exception {
        login("NFCH NFCH_AlipayBoxN5H");
        tap("12.5", "991234567890120020");
        assertEquals(View.VISIBLE, d.find("failure").getVisibility());
        assertEquals(0, state.orders.size());
    }

    /** On DEVICE, home `alipay_pre_authorization`, 300 entered, `authorization_by_card`: the platform makes the order the card app is given. */
    void preauthByCard(String device) throws Exception {
        login(device);
        d.must("click alipay_pre_authorization");
        d.waitFor(0);
        d.must("type enter_the_amount 300");
        d.waitFor(1.1); // the button takes one tap a second
        d.must("click authorization_by_card");
    }

    Intent n910Preauth() throws Exception {
        preauthByCard("Newland N910");
        Intent asked = asked();
        assertEquals("com.newland.caishen", asked.getComponent().getPackageName());
        assertEquals("300000", asked.getStringExtra("proc_cd"));
        assertEquals("0", State.str(state.order(asked.getStringExtra("order_no")), "status"));
        return asked;
    }

    @Test
    public void n910CardPreauthIsSyncedAsADeposit() throws Exception {
        Intent asked = n910Preauth();
        d.must("result -1 msg_tp=0210 time_stamp=20261215103000 " + TXN);
        d.waitFor(0);
        assertEquals("预授权成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = state.order(asked.getStringExtra("order_no"));
        assertEquals("1", State.str(o, "status"));
        assertEquals("4", State.str(o, "orderType")); // frozen
        assertEquals("300.00", State.str(o, "totalFee"));
        assertEquals("A10001", State.str(o, "voucherNo"));
        // the deposit's detail (bills, its row): 支付 120 goes to 财神 as the completion of that authorization
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        d.must("click layout_onItemClick");
        d.waitFor(0);
        assertNull(d.shown("order_enquiry")); // a deposit offers 解冻 and 支付, no refund
        complete("120");
        Intent done = asked();
        assertEquals("330000", done.getStringExtra("proc_cd"));
        assertEquals("A10001", done.getStringExtra("auth_code"));
        d.must("result -1 msg_tp=0210 time_stamp=20261215103500 " + TXN.replace("300.00", "120.00"));
        d.waitFor(0);
        assertEquals("预授权完成请求成功", ShadowToast.getTextOfLatestToast());
        assertEquals("120.00", State.str(o, "refundFee")); // 180.00 left
        JsonObject charge = state.order(done.getStringExtra("order_no"));
        assertEquals("1 7 120.00", State.str(charge, "status") + " " + State.str(charge, "orderType") + " " + State.str(charge, "totalFee"));
    }

    /** On the deposit's detail, 支付 with AMOUNT: the platform makes the order the card app is handed to complete. */
    void complete(String amount) throws Exception {
        d.waitFor(1.1); // the detail's buttons take one tap a second
        d.must("click payment");
        d.waitFor(0);
        d.must("type input_amount " + amount);
        d.must("click determine");
        d.waitFor(0);
    }

    @Test
    public void n910DeclinedPreauthLeavesTheOrderUnpaid() throws Exception {
        Intent asked = n910Preauth();
        d.must("result 0 reason=交易失败");
        d.waitFor(0);
        assertEquals("交易失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", State.str(state.order(asked.getStringExtra("order_no")), "status"));
    }

    /** On the APOS pre-auth menu, taps a row; the fuyou card app is asked for that transaction. */
    void aposMenu(String row, String transName) throws Exception {
        d.waitFor(1.1); // the rows take one tap a second
        d.must("click " + row);
        assertEquals(transName, asked().getStringExtra("transName"));
    }

    @Test
    public void aposPreauthAndCompletionAreSyncedAndListed() throws Exception {
        login("Landi APOS A8");
        d.must("click pre_licensing");
        d.waitFor(0);
        assertEquals(PreLicensingActivity.class, d.top().getClass());
        aposMenu("pre_licensing1", "预授权");
        d.must("result -1 amount=30000 traceNo=000111 referenceNo=301215000111 cardNo=622202******1234");
        d.waitFor(0);
        assertEquals("预授权成功", ShadowToast.getTextOfLatestToast());
        aposMenu("pre_licensing2", "预授权完成（请求）");
        d.must("result -1 amount=12000 traceNo=000112 referenceNo=301215000112 cardNo=622202******1234");
        d.waitFor(0);
        assertEquals("预授权完成请求成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, state.orders.size());
        assertEquals("4", State.str(state.orders.get(0), "orderType"));
        assertEquals("300.00", State.str(state.orders.get(0), "totalFee"));
        assertEquals("7", State.str(state.orders.get(1), "orderType")); // charged
        assertEquals("120.00", State.str(state.orders.get(1), "totalFee"));
        d.must("click record_white");
        d.waitFor(0);
        assertEquals(2, ((android.widget.ListView) d.find("content_view")).getAdapter().getCount());
        assertEquals("预授权完成", ((TextView) d.find("type_transaction")).getText().toString()); // newest first
    }

    @Test
    public void aposDeclinedCancelRecordsNothing() throws Exception {
        login("Landi APOS A8");
        d.must("click pre_licensing");
        d.waitFor(0);
        aposMenu("pre_licensing3", "预授权撤销");
        d.must("result 0 reason=原交易不存在");
        d.waitFor(0);
        assertEquals("原交易不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state.orders.size());
    }
    /** The 收银通 app's result broadcast reaches the manifest receiver syt.ResultReceiver. */
    void sytBroadcast(String extras) throws Exception {
        d.must("broadcast differentModelsPrinters.syt.ResultReceiver " + extras);
        d.waitFor(0);
    }

    /** A card deposit of 300 through 收银通 (its answer names no customOrderId, as a run sends it: the stand-in echoes the one it was handed). */
    JsonObject sytDeposit() throws Exception {
        d.must("app com.yeahka.shouyintong");
        preauthByCard("Landi APOS A8"); // the order is handed to 收银通 as customOrderId
        d.waitFor(0);
        assertEquals(1, state.orders.size());
        sytBroadcast("action=PreAuth amount=30000 orderId=SYT000123 referenceNo=301215000123 cardNo=6222021234561234"
                + " date=2026-12-15 time=10:30:00 terminalId=T0001");
        assertEquals(1, state.orders.size());
        return state.orders.get(0);
    }

    @Test
    public void sytPreauthBroadcastPaysTheOrderHandedToIt() throws Exception {
        JsonObject o = sytDeposit();
        assertEquals("1", State.str(o, "status"));
        assertEquals("4", State.str(o, "orderType"));
        assertEquals("300.00", State.str(o, "totalFee"));
        assertEquals("SYT000123", State.str(o, "voucherNo"));
        assertEquals("6222021*********1234", State.str(o, "cardNo"));
        assertFalse(new String(java.util.Base64.getMimeDecoder().decode(State.str(o, "posFreezeTxt"))).contains("6222021234561234"));
        // its detail opens: 支付 120 is handed to 收银通, whose answer names no amount (it echoes the one asked)
        complete("120");
        sytBroadcast("action=PreAuthDone orderId=SYT000124 cardNo=6222021234561234 date=2026-12-15 time=10:35:00");
        assertEquals("120.00", State.str(o, "refundFee"));
        JsonObject charge = state.orders.get(1);
        assertEquals("1 7 120.00", State.str(charge, "status") + " " + State.str(charge, "orderType") + " " + State.str(charge, "totalFee"));
    }

    @Test
    public void lakalaIsAskedForACompletionOfTheDeposit() throws Exception {
        sytDeposit();
        d.must("app com.lkl.cloudpos.payment");
        Lakala.init(d.top()); // found as the home screen finds the card apps at start: Lakala goes first
        d.must("back");
        d.must("back");
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        d.must("click layout_onItemClick");
        d.waitFor(0);
        complete("120");
        Intent done = asked();
        assertEquals("com.lkl.cloudpos.payment", done.getComponent().getPackageName());
        assertEquals("030000", done.getStringExtra("proc_cd"));
    }

    @Test
    public void sytDepositIsThawedFromTheThawListWithItsAuthCode() throws Exception {
        JsonObject o = sytDeposit();
        d.must("back");
        d.must("back");
        d.must("click pre_authorized_payment");
        d.waitFor(0);
        assertNull(d.shown("thaw")); // the payment list's rows offer 支付 alone
        assertNull(d.shown("partial_thawing"));
        d.must("back");
        d.must("click pre_authorized_thawing");
        d.waitFor(1.1); // the rows' buttons take one tap a second
        d.must("click thaw");
        d.waitFor(0);
        Intent thaw = d.top().getIntent();
        assertEquals("SYT000123 301215000123 SYT000123", thaw.getStringExtra("pos_authorize_code") + " "
                + thaw.getStringExtra("pos_reference_number") + " " + thaw.getStringExtra("pos_flow_id"));
        d.must("click determine");
        d.waitFor(0);
        sytBroadcast("action=PreAuthCancel orderId=SYT000125 cardNo=6222021234561234 date=2026-12-15 time=10:40:00");
        assertEquals("300.00", State.str(o, "refundFee")); // thawed: nothing left
        assertEquals("5", State.str(state.orders.get(1), "orderType"));
    }

    @Test
    public void sytFailedTransactionIsToldAndNotSynced() throws Exception {
        login("Landi APOS A8");
        sytBroadcast("action=PreAuth code=1001 msg=交易失败");
        assertEquals("交易失败(1001)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state.orders.size());
    }
}
