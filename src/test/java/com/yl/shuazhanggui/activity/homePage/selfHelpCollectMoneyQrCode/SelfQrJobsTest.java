package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.homePage.CollectJobsTest;
import com.yl.shuazhanggui.myView.leftSlideAppearEditor.SwLin;
import com.yl.shuazhanggui.remoteOrder.RemoteOrderDetail;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Printed;
import standin.backend.State;
import standin.run.Driver;

/**
 * The store's self-service payment QR and its fixed-amount codes, remote collection, fixed-amount
 * scanning on the N9 and self-service orders printed as they are paid, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfQrJobsTest {
    static final String ACCOUNT = "13800002222", PASSWORD = "cashier123";
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
        synchronized (state) {
            state.fixedCodes.clear();
            state.remoteOrders.clear();
            state.remoteRates.clear();
        }
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Home `self_payment_qr_code`, then a finger swipes up over the "add a code" strip. */
    void openCodeList() throws Exception {
        d.must("click self_payment_qr_code");
        d.waitFor(0);
        d.must("swipe add_payment_code up");
        d.waitFor(0);
        assertEquals(AddPaymentCodeActivity.class, d.top().getClass());
    }

    /** Logs in, opens the code list and saves a fixed code "茶水" of AMOUNT (none typed when null). */
    void addCode(String amount) throws Exception {
        d.login(ACCOUNT, PASSWORD);
        openCodeList();
        d.must("click add_fixed_payment_code");
        if (amount != null) {
            d.must("type add_amount " + amount);
        }
        d.must("type add_name 茶水");
        d.must("click save");
        d.waitFor(0);
    }

    @Test
    public void fixedCodeIsAddedChosenAndShown() throws Exception {
        addCode("10");
        assertEquals("10.00元收款码", text("name")); // the list, reloaded
        d.must("item fixed_listView 0"); // chosen: back on the code screen
        d.waitFor(0);
        assertEquals(SelfHelpCollectMoneyQrCodeActivity.class, d.top().getClass());
        assertEquals("￥10.00", text("price"));
        assertEquals("茶水", text("payment_code_store"));
        assertEquals("上拉设置通用收款码", text("prompt_text"));
        d.must("pay"); // the customer scans the code shown: an order of its amount for the store
        JsonObject paid = state.orders.get(0);
        assertEquals("10.00", paid.get("totalFee").getAsString());
        assertEquals("M1002", paid.get("merchantNum").getAsString());
        assertEquals("1", paid.get("status").getAsString());
        d.must("click qrcode");
        d.waitFor(0);
        assertEquals(BiggestPaymentCodeActivity.class, d.top().getClass());
        String href = d.top().getIntent().getStringExtra("href_url");
        assertTrue(href, href.endsWith("&fixed_id=" + state.fixedCodes.get(0).get("id").getAsString()));
    }

    @Test
    public void swipedCodeIsEditedThenDeleted() throws Exception {
        addCode("10");
        d.must("swipe fixed_listView 0"); // the row's edit and delete buttons slide out
        assertEquals(1, ((SwLin) d.find("layout")).getCurrentScreen());
        d.must("click edit_btn");
        d.waitFor(0);
        assertEquals(AddFixedPaymentCodeActivity.class, d.top().getClass());
        assertEquals("10.00", text("add_amount"));
        d.must("type add_amount 20");
        d.waitFor(1); // saving and deleting take one tap a second
        d.must("click save");
        d.waitFor(0);
        assertEquals("20.00元收款码", text("name"));
        assertEquals("20.00", state.fixedCodes.get(0).get("money").getAsString());
        d.waitFor(1);
        d.must("swipe fixed_listView 0");
        d.must("click delete_btn");
        d.waitFor(0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state.fixedCodes.isEmpty());
    }

    @Test
    public void codeDeletedElsewhereLeavesTheReloadedListEmpty() throws Exception {
        addCode("10");
        state.fixedCodes.clear(); // deleted on another device
        d.must("click add_fixed_payment_code");
        d.must("back"); // nothing added: the list is loaded again
        d.waitFor(0);
        assertEquals(0, ((ListView) d.find("fixed_listView")).getCount());
    }

    @Test
    public void fixedCodeWithoutAmountIsRefused() throws Exception {
        addCode(null);
        assertEquals("请输入固定二维码金额!", ShadowToast.getTextOfLatestToast());
        assertTrue(state.fixedCodes.isEmpty());
    }

    @Test
    public void deletedCodeFallsBackToTheGeneralCode() throws Exception {
        addCode("5");
        d.must("item fixed_listView 0");
        d.waitFor(0);
        state.fixedCodes.clear(); // deleted on another device
        d.must("back");
        d.must("click self_service_payment");
        d.waitFor(0);
        assertEquals("上拉设置固定收款码", text("prompt_text"));
        assertEquals("示例商贸一分店", text("payment_code_store"));
        assertNull(d.shown("price"));
    }

    /** Home `remote_order`, amount and remark, `ok`, then "QR code" in the share sheet. */
    void remoteQr(String amount, String remark) throws Exception {
        d.must("click remote_order");
        d.waitFor(0);
        d.must("type mnt " + amount);
        d.must("type mrk " + remark);
        d.must("click ok");
        d.waitFor(0);
    }

    @Test
    public void remoteLinkIsPaidAndListed() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        remoteQr("25.5", "定金");
        d.must("click it3");
        d.waitFor(0);
        View pop = (View) d.find("qr").getParent();
        assertEquals("￥25.5", ((TextView) pop.findViewById(d.find("mnt").getId())).getText().toString());
        d.must("pay"); // the customer scans the link's QR code and pays with WeChat
        JsonObject paid = state.remoteOrders.get(0);
        d.must("click list");
        d.waitFor(0);
        assertEquals("25.5", text("total_amount"));
        assertEquals("1", text("number_paid_pens"));
        assertEquals("交易成功", text("trading_state"));
        d.must("item content_view 0");
        d.waitFor(0);
        assertEquals(RemoteOrderDetail.class, d.top().getClass());
        assertEquals("25.5", text("amount"));
        assertEquals("微信", text("pay_type"));
        assertEquals("交易成功", text("order_stat"));
        assertEquals(paid.get("orderNum").getAsString(), text("no"));
        assertEquals("定金", text("rmk2"));
        assertEquals("25.50", state.order(paid.get("orderNum").getAsString()).get("totalFee").getAsString());
    }

    @Test
    public void storeRateTooLowIsRefused() throws Exception {
        state.remoteRates.put("M1002", "0.002");
        d.login(ACCOUNT, PASSWORD);
        int before = d.backend.seen.size();
        remoteQr("8", "");
        assertEquals("当前门店费率设置过低，请重新设置费率", ShadowToast.getTextOfLatestToast());
        assertTrue(d.backend.seen.subList(before, d.backend.seen.size()).stream().noneMatch(s -> s.contains("generate-key")));
    }

    /** On a Newland N900 (its printer, its scanner), logged in. */
    void n900() throws Exception {
        d.must("device Newland N900");
        d.pref("signtime", String.valueOf(System.currentTimeMillis()));
        d.login(ACCOUNT, PASSWORD);
    }

    /** On the N9 the title of the amount screen keeps the built-in scanner on for one amount: each code shown is collected. */
    @Test
    public void fixedAmountIsCollectedOnEachScan() throws Exception {
        n900();
        d.must("click collection");
        d.waitFor(0);
        d.must("type enter_the_amount 6");
        d.must("click title");
        d.waitFor(0);
        Printed.take();
        d.must("scan " + CollectJobsTest.qrPng("991234567890120040")); // no wallet's code: refused, the scanner goes on
        d.waitFor(0);
        assertTrue(state.orders.isEmpty());
        for (String code : new String[] {"134567890123450010", "281234567890120020"}) {
            d.must("scan " + CollectJobsTest.qrPng(code));
            d.waitFor(0);
        }
        assertEquals(MipcaActivityCapture.class, d.top().getClass());
        assertEquals(2, state.orders.size());
        String printed = Printed.take().toString();
        assertTrue(printed, printed.contains("实收金额(元):6.00"));
        for (JsonObject o : state.orders) {
            assertEquals("6.00", o.get("totalFee").getAsString());
            assertEquals("1", o.get("status").getAsString());
            assertTrue(printed, printed.contains(o.get("orderNum").getAsString()));
        }
    }

    /** With self-service printing on, a customer paying the store's code gets the receipt printed and reported. */
    @Test
    public void selfServicePaymentIsPrintedAndReported() throws Exception {
        d.pref("self_help_pay_print", "1");
        n900();
        assertTrue(d.backend.seen.toString().contains("websocket/notify/1/C2")); // the print service's socket
        d.must("click self_payment_qr_code");
        d.waitFor(0);
        Printed.take();
        d.must("pay 12.5");
        d.waitFor(1);
        JsonObject o = state.orders.get(0);
        assertEquals("12.50", o.get("totalFee").getAsString());
        assertEquals("", o.get("cashierNum").getAsString());
        assertEquals("0", o.get("printReport").getAsString()); // printed
        assertTrue(Printed.take().toString().contains("bitmap"));
    }
}
