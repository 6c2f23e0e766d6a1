/*
 * Robolectric tests of the cashier's deposit flows, run through a Driver that taps, types, scans
 * and advances the clock against an in-memory backend whose State the tests read and change
 * directly. Deposits are either frozen through the screens (freezeByScan) or seeded straight into
 * the order list (deposit). The charge and thaw helpers open a seeded deposit's confirm screen,
 * type or keep an amount and submit it. Each test then checks order fields in State, text on
 * screen, dialogs and toasts, and receipt text collected by Printed. Setup must pick the device
 * before logging in, because the device decides which printer and scanner the app uses.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Printed;
import standin.backend.Backend;
import standin.backend.State;
import standin.run.Driver;

/**
 * Deposit by scanning the customer's code, remote deposit by a link sent to the payer, and charge, thaw and
 * refund of a charged deposit, as the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class PreauthJobsTest {
    /**
     * Drives the app; its backend's state is held in s for direct seeding and checks.
     */
    Driver d;
    State s;

    @Rule
    public TestName name = new TestName();

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        // The device comes from the test's name, so chargeReceiptPrintsItsLinesOnTheP2000L runs on
        // a P2000L and every other test runs on a SUNMI V2.
        d.must("device " + (name.getMethodName().contains("P2000L") ? "P2000L" : "SUNMI V2"));
        // Takes whatever was printed before login so that later take() calls hold only this test's
        // receipts.
        Printed.take();
        d.login("13800002222", "cashier123");
    }

    /** Home `alipay_pre_authorization`, the amount, 移动支付, the camera allowed, the customer's Alipay code shown to it. */
    void freezeByScan(String amount) throws Exception {
        d.must("click alipay_pre_authorization");
        d.waitFor(0);
        d.must("type enter_the_amount " + amount);
        d.waitFor(1); // the button takes one tap a second
        d.must("click btn_sms");
        d.waitFor(0);
        d.must("click ok");
        // A QR image of a fixed customer code is written to a temp PNG, and the driver's scan
        // feeds that file to the app's scanner.
        File f = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            BarCodeGenerateUtils.generateQRCode("281234567890120020").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.must("scan " + f);
        d.waitFor(0);
        // The end screen being on top is the only sign here that the freeze request completed.
        assertEquals(PreauthorizationEndActivity.class, d.top().getClass());
    }

    /** A deposit frozen earlier (orderType 4), with USED of it already charged or thawed. */
    JsonObject deposit(String num, String fee, String used) {
        // Seeds a frozen deposit and returns the stored object, so a test can change it later to
        // mimic another terminal. The deposit's refundFee is the part already used, so the amount
        // left is totalFee minus refundFee, e.g. 300.00 − 120.00 leaves 180.00.
        return s.addOrder(Backend.Json.obj("orderNum", num, "merchantNum", "M1002", "cashierNum", "C2", "totalFee", fee,
                "refundFee", used, "status", "1", "payClient", "2", "orderType", "4", "dynamicId", "281234567890120020",
                "transBizCode", "808", "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "remark", ""));
    }

    /** Home `pre_authorized_payment` / `pre_authorized_thawing`, the first deposit's BUTTON: the confirm screen. */
    void open(String list, String button) throws Exception {
        d.must("click " + list);
        d.waitFor(0);
        // Always opens row 0, so callers seed exactly one deposit of the listed kind.
        rowClick(0, button);
        assertEquals(ConfirmPaymentOrThawingActivity.class, d.top().getClass());
    }

    /** A finger on row N's view ID (the rows are not laid out under the test, so the row is made by its adapter). */
    void rowClick(int n, String id) throws Exception {
        ListView list = (ListView) d.find("content_view");
        // The row view is built from the adapter with no recycled view, and the button ID is
        // looked up by name at run time before it is clicked.
        list.getAdapter().getView(n, null, list).findViewById(d.app().getResources().getIdentifier(id, "id", d.app().getPackageName())).performClick();
        // Lets the driver pick up whatever the click started, then runs the clock so its requests
        // finish.
        d.follow();
        d.waitFor(0);
    }

    void confirm(String amount) throws Exception {
        // Null keeps the amount the screen filled in itself, which the thaw screen sets to the
        // whole remainder.
        if (amount != null) {
            d.must("type input_amount " + amount);
        }
        d.must("click determine");
        d.waitFor(0);
    }

    String prompt() {
        Dialog dialog = Driver.openDialog();
        // Fails the test when no dialog is open, before its "text" view is read.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(d.app().getResources().getIdentifier("text", "id", d.app().getPackageName()))).getText().toString();
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    int rows() {
        return ((ListView) d.find("content_view")).getAdapter().getCount();
    }

    JsonObject last() {
        // The newest order is the last one appended; the list must not be empty.
        return s.orders.get(s.orders.size() - 1);
    }

    @Test
    public void customerCodeFreezesTheDepositAndReceiptIsPrinted() throws Exception {
        freezeByScan("300");
        JsonObject o = last();
        assertEquals("4", State.str(o, "orderType"));
        assertEquals("1", State.str(o, "status"));
        assertEquals("2", State.str(o, "payClient")); // Alipay
        assertEquals("300.00", State.str(o, "totalFee"));
        assertEquals(State.str(o, "orderNum"), text("order_no"));
        assertEquals("C2", text("cashier"));
        String out = Printed.take().toString();
        assertTrue(out, out.contains("预授权小票") && out.contains("订单号:" + State.str(o, "orderNum")) && out.contains("交易金额(元):300.00"));
    }

    @Test
    public void aboveThePasswordFreeLimitWaitsForThePayer() throws Exception {
        // 1500 lies above the password-free limit, so the order starts unpaid, status 0.
        freezeByScan("1500");
        JsonObject o = last();
        assertEquals("0", State.str(o, "status"));
        assertNotNull(s.payerPays(State.str(o, "orderNum"))); // the customer confirms on the phone
        // 5.5 seconds reaches the app's next status query, which sees the payment and prints the
        // receipt.
        d.waitFor(5.5); // the next status query
        assertTrue(Printed.take().toString().contains("订单号:" + State.str(o, "orderNum")));
    }

    @Test
    public void chargePartThenThawTheRest() throws Exception {
        JsonObject dep = deposit("D1", "300.00", "0.00");
        open("pre_authorized_payment", "payment");
        assertEquals("300.00", text("usable_amount"));
        confirm("120");
        // Advancing the clock lets the success prompt close the confirm screen before the next
        // steps.
        d.waitFor(1.5); // the success prompt closes the screen: the list again
        JsonObject charge = last();
        assertEquals("7", State.str(charge, "orderType"));
        assertEquals("120.00", State.str(charge, "totalFee"));
        // The charge is recorded on the deposit as used: refundFee goes from 0.00 to 120.00.
        assertEquals("120.00", State.str(dep, "refundFee"));
        String out = Printed.take().toString();
        assertTrue(out, out.contains("预授权支付小票") && out.contains("订单号:" + State.str(charge, "orderNum")) && out.contains("交易金额(元):120.00"));
        d.must("back");
        open("pre_authorized_thawing", "partial_thawing");
        // 300.00 − 120.00 = 180.00 is filled in for the thaw.
        assertEquals("180.00", text("input_amount")); // thawing takes all that is left
        confirm(null);
        assertEquals("5", State.str(last(), "orderType"));
        assertEquals("180.00", State.str(last(), "totalFee"));
        // 120.00 charged plus 180.00 thawed uses up all 300.00, which is why the list is empty at
        // the end.
        assertEquals("300.00", State.str(dep, "refundFee"));
        out = Printed.take().toString();
        assertTrue(out, out.contains("预授权解冻小票") && out.contains("交易金额(元):180.00"));
        d.waitFor(1.5);
        assertEquals(0, rows()); // nothing left frozen
    }

    @Test
    public void chargeReceiptPrintsItsLinesOnTheP2000L() throws Exception {
        deposit("D1", "300.00", "0.00");
        open("pre_authorized_payment", "payment");
        confirm("120");
        assertTrue(Printed.take().toString().contains("订单号:" + State.str(last(), "orderNum")));
    }

    /** The list's 输入订单号搜索 opens the search box; a room number or an order number lists only that deposit. */
    @Test
    public void searchBoxListsTheDepositOfARoomOrOrderNumber() throws Exception {
        deposit("P20261216000001", "300.00", "0.00");
        // Deposit 2 gets 909 as its transBizCode, the value searched as a room number below.
        deposit("P20261216000002", "200.00", "0.00").addProperty("transBizCode", "909");
        d.must("click pre_authorized_payment");
        d.waitFor(0);
        assertNull(d.shown("room_number"));
        d.must("click enter_room_number");
        // Tapping the search prompt hides it and shows the room_number box in its place.
        assertNull(d.shown("enter_room_number"));
        d.must("click search_or_cancel"); // 取消, the box empty
        d.waitFor(0);
        assertNull(d.shown("room_number"));
        assertEquals(2, rows());
        d.must("click enter_room_number");
        // Each pair is a search term and the one trace number it must list: a room number first,
        // then an order number.
        for (String[] search : new String[][]{{"909", "P20261216000002"}, {"P20261216000001", "P20261216000001"}}) {
            d.must("type room_number " + search[0]);
            d.must("click search_or_cancel"); // 搜索
            d.waitFor(0);
            assertEquals(1, rows());
            assertEquals(search[1], ((PreAuthorizationStateResult.Orders) ((ListView) d.find("content_view")).getAdapter().getItem(0)).getTrace_num());
        }
    }

    /** Tab 2 (remote): amount and the payer's phone, 支付宝授权: the order, its short link sent by SMS. */
    @Test
    public void remotePreauthTextsThePayerTheLink() throws Exception {
        d.must("click alipay_pre_authorization");
        d.waitFor(0);
        d.must("click tab2");
        d.must("type mount 200");
        d.must("type num 808");
        d.must("click authorization_by_card");
        // Without a phone number the request is refused with a toast, and no order is created.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.orders.size());
        d.must("type phone 13900000001");
        d.must("click authorization_by_card");
        d.waitFor(0);
        assertEquals("发起远程预授权成功！", ShadowToast.getTextOfLatestToast());
        JsonObject o = last(), sms = s.sms.get(s.sms.size() - 1);
        assertEquals("alipay_freeze_0", State.str(o, "payType"));
        assertEquals("13900000001", State.str(sms, "phone"));
        // The short code in the SMS resolves, through the backend's shortLinks, to the
        // authorization page for this merchant and order.
        assertTrue(s.shortLinks.get(State.str(sms, "code")).endsWith("ui/web/alipay-auth?merchant_num=M1002&trace_num=" + State.str(o, "orderNum")));
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void chargingMoreThanIsLeftIsRefused() throws Exception {
        JsonObject dep = deposit("D1", "300.00", "0.00");
        open("pre_authorized_payment", "payment");
        // Changed after the screen showed 300.00 usable, so only 50.00 remains and the 100 typed
        // is over the limit.
        dep.addProperty("refundFee", "250.00"); // charged meanwhile on another terminal
        confirm("100");
        assertEquals("支付失败\n支付金额超过剩余冻结金额", prompt());
        assertEquals("250.00", State.str(dep, "refundFee"));
        // The deposit is still the only order, so no charge was recorded.
        assertEquals(1, s.orders.size());
    }

    @Test
    public void aLonePointIsAskedAgain() throws Exception {
        deposit("D1", "300.00", "0.00");
        open("pre_authorized_payment", "payment");
        confirm(".");
        assertEquals("支付金额错误", prompt());
        assertEquals(1, s.orders.size());
    }

    /** A card deposit looked at and left, then another deposit thawed: the thaw still goes to the server. */
    @Test
    public void aThawAfterACardDepositGoesToTheServer() throws Exception {
        deposit("D7", "300.00", "0.00").addProperty("payClient", "7");
        JsonObject dep = deposit("D2", "300.00", "120.00");
        d.must("click pre_authorized_thawing");
        d.waitFor(0);
        // The list order is not fixed, so the card deposit's row is found by its trace number.
        int card = "D7".equals(((PreAuthorizationStateResult.Orders) ((ListView) d.find("content_view")).getAdapter().getItem(0)).getTrace_num()) ? 0 : 1;
        rowClick(card, "thaw");
        d.must("back");
        d.waitFor(0); // the list is asked for again
        // 1 - card is the other row, the deposit D2.
        rowClick(1 - card, "partial_thawing");
        confirm(null);
        assertEquals("5", State.str(last(), "orderType"));
        // 120.00 used before plus the 180.00 remainder thawed makes 300.00.
        assertEquals("300.00", State.str(dep, "refundFee"));
    }

    @Test
    public void thawingMoreThanIsLeftIsRefused() throws Exception {
        JsonObject dep = deposit("D1", "300.00", "0.00");
        // The thaw screen fills in the full 300.00 at opening.
        open("pre_authorized_thawing", "thaw");
        // After the screen has filled in 300.00, only 200.00 is left, so thawing 300.00 is
        // refused.
        dep.addProperty("refundFee", "100.00"); // charged meanwhile on another terminal
        confirm(null);
        assertEquals("解冻失败\n解冻金额超过剩余冻结金额", prompt());
        assertEquals("100.00", State.str(dep, "refundFee"));
        assertEquals(1, s.orders.size());
    }

    /** A charged deposit is refunded from its bill (detail → 退款) with the cashier's refund password. */
    @Test
    public void refundOfAChargeNeedsTheRightRefundPassword() throws Exception {
        deposit("D1", "300.00", "0.00");
        open("pre_authorized_payment", "payment");
        confirm("120");
        String charge = State.str(last(), "orderNum");
        d.waitFor(1.5);
        d.must("back");
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        // The newest bill is in row 0, and that is the charge just made.
        rowClick(0, "layout_onItemClick"); // the charge's bill
        d.must("click order_enquiry");
        d.waitFor(0);
        d.must("type refund_amount 20");
        d.must("type password 123456");
        d.must("click confirm");
        d.waitFor(0);
        // A wrong refund password leaves the charge's refundFee at 0.00.
        assertEquals("退款密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", State.str(s.order(charge), "refundFee"));
        // One second passes before the retry, as the confirm button takes one tap a second.
        d.waitFor(1);
        d.must("type password 654321");
        d.must("click confirm");
        d.waitFor(0);
        assertEquals("20.00", State.str(s.order(charge), "refundFee"));
        // The refund is its own order, tied to the charge through relateOrderNum.
        assertEquals(charge, State.str(last(), "relateOrderNum"));
        assertTrue(Printed.take().toString().contains("退款金额(元):20.00"));
    }
}
