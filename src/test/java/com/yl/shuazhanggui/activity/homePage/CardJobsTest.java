package com.yl.shuazhanggui.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.differentModelsPrinters.syt.ResultReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;
import standin.run.Driver;

/**
 * Card payment on a POS (Newland N910; APOS with the 财神, other, Lakala, 收银通 or Dg cashier app), card
 * balance inquiry, terminal sign-in, 收银通 activation and HuiFu POS settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    static final String ACCOUNT = "13800002222", PASSWORD = "cashier123", CAISHEN = "com.newland.caishen";
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
    }

    /** Logs the cashier in on the terminal ("BRAND MODEL"); home opens. Signed in today already unless said. */
    void login(String device, boolean signedToday) throws Exception {
        d.must("device " + device);
        if (signedToday) {
            d.pref("signtime", String.valueOf(System.currentTimeMillis()));
        }
        d.login(ACCOUNT, PASSWORD);
    }

    /** Home `pay_by_card`, 12.5 on the keypad, then the card button; returns what was asked of the card app. */
    Intent payByCard(String button) throws Exception {
        cardScreen();
        return askCardApp(button);
    }

    /** Home `pay_by_card`, 12.5 on the keypad: the card screen. */
    void cardScreen() throws Exception {
        d.waitFor(1.1); // the card buttons take one tap a second
        d.must("click pay_by_card");
        for (String key : new String[] {"1", "2", "point", "5", "confirm"}) {
            d.must("click button_" + key);
        }
        d.waitFor(1.1);
        assertEquals(PayByCardActivity.class, d.top().getClass());
    }

    /** On APOS with the card app PACKAGE installed, the card button: the platform makes the order that app is handed. */
    JsonObject aposCardApp(String pkg) throws Exception {
        d.must("app " + pkg);
        login("Landi APOS A8", true);
        cardScreen();
        d.must("click confirmation_card");
        d.waitFor(0);
        assertEquals(1, state.orders.size());
        JsonObject o = state.orders.get(0);
        assertEquals("12.50", State.str(o, "totalFee"));
        assertEquals("0", State.str(o, "status"));
        for (Intent asked : d.asked()) { // not the 财神 app
            assertTrue(asked.getComponent() == null || !CAISHEN.equals(asked.getComponent().getPackageName()));
        }
        return o;
    }

    /** Taps the view; returns the request it made to another app, which the Driver keeps for the `result` step. */
    Intent askCardApp(String id) throws Exception {
        int before = d.asked().size();
        d.must("click " + id);
        d.waitFor(0);
        assertEquals(id, before + 1, d.asked().size());
        return d.asked().get(0);
    }

    String dialogText() {
        return ((TextView) d.find("text")).getText().toString();
    }

    @Test
    public void n910CardSaleIsRecordedPaid() throws Exception {
        login("Newland N910", true);
        Intent asked = payByCard("confirmation_card");
        assertEquals("com.newland.payment", asked.getPackage());
        assertEquals(1250L, asked.getLongExtra("amount", 0));
        // the Newland payment app answers with int and long extras: sale (transType 2), amount in fen
        d.must("result -1 responseCode=00 transType=int:2 amount=long:1250 voucherNo=000123 cardNo=622202******1234");
        d.waitFor(0);
        assertEquals("刷卡支付成功", dialogText());
        JsonObject o = state.order(asked.getStringExtra("outOrderNo"));
        assertEquals("1", State.str(o, "status"));
        assertEquals("7", State.str(o, "payClient")); // the card
        assertEquals("12.50", State.str(o, "totalFee"));
        assertEquals("000123", State.str(o, "voucherNo"));
        d.must("click confirm");
        d.waitFor(0);
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void n910DeclinedOrCancelledRecordsNothing() throws Exception {
        login("Newland N910", true);
        payByCard("confirmation_card");
        d.must("result 0"); // the cashier backs out of the payment app: the screen stays, nothing is shown
        d.waitFor(0);
        assertEquals(PayByCardActivity.class, d.top().getClass());
        assertNull(Driver.openDialog());
        d.waitFor(1.1);
        askCardApp("confirmation_card");
        d.must("result -1 responseCode=51 message=余额不足");
        d.waitFor(0);
        assertEquals("余额不足", dialogText());
        assertEquals(0, state.orders.size());
    }

    @Test
    public void aposOtherCardAppIsRecordedPaid() throws Exception {
        login("Landi APOS A8", true);
        payByCard("confirmation_card2");
        d.must("result -1 amount=1250 traceNo=000456 referenceNo=301215000456 cardNo=622202******1234");
        d.waitFor(0);
        assertEquals("刷卡支付成功", dialogText());
        JsonObject o = state.orders.get(state.orders.size() - 1);
        assertEquals("000456", State.str(o, "voucherNo"));
        assertEquals("12.50", State.str(o, "totalFee"));
        assertEquals("APOS A8 fuyou", State.str(o, "mchType"));
    }

    @Test
    public void aposCaishenGetsTheServersOrderNumber() throws Exception {
        login("Landi APOS A8", true);
        Intent asked = payByCard("confirmation_card");
        assertEquals(CAISHEN, asked.getComponent().getPackageName());
        JsonObject o = state.order(asked.getStringExtra("order_no")); // the platform made it before the card app ran
        assertEquals("12.50", State.str(o, "totalFee"));
        assertEquals("0", State.str(o, "status"));
        d.must("result 0 reason=交易已取消");
        d.waitFor(0);
        assertEquals("交易已取消", dialogText());
        assertEquals("0", State.str(o, "status"));
    }

    @Test
    public void aposCaishenSaleIsRecordedPaid() throws Exception {
        login("Landi APOS A8", true);
        Intent asked = payByCard("confirmation_card");
        JsonObject o = state.order(asked.getStringExtra("order_no"));
        d.must("result -1 msg_tp=0210 amt=12.50 order_no=" + asked.getStringExtra("order_no") + " time_stamp=20261215103000 "
                + DeviceJobsTest.TXN);
        d.waitFor(0);
        assertEquals("1", State.str(o, "status")); // OrdersDS
        assertEquals("622202******1234", State.str(o, "cardNo"));
    }

    @Test
    public void aposLakalaAppTakesTheCard() throws Exception {
        aposCardApp("com.lkl.cloudpos.payment");
        String said = d.out.get(d.out.size() - 1);
        assertTrue(said, said.contains("cmp=com.lkl.cloudpos.payment/.activity.MainMenuActivity"));
    }

    @Test
    public void aposSytAppTakesTheCardAndItsAnswerClosesTheScreen() throws Exception {
        aposCardApp("com.yeahka.shouyintong");
        assertEquals(d.top(), ResultReceiver.act); // the 收银通 app's result broadcast closes it
    }

    @Test
    public void aposSytSaleIsRecordedPaidAndItsDetailOpens() throws Exception {
        JsonObject o = aposCardApp("com.yeahka.shouyintong");
        d.must("broadcast differentModelsPrinters.syt.ResultReceiver action=SwipeCardTrans amount=1250"
                + " cardNo=6222021234561234 referenceNo=301215000789"); // the card app echoes the order it was handed
        d.waitFor(0);
        assertEquals("1", State.str(o, "status")); // OrdersDS
        assertEquals("6222021234561234", State.str(o, "cardNo"));
        assertEquals(OfflineChargeSheetDetailsActivity.class, d.top().getClass());
        assertEquals(State.str(o, "orderNum"), ((TextView) d.find("order_number")).getText().toString());
    }

    @Test
    public void aposDgCashierIsAskedForTheSale() throws Exception {
        JsonObject o = aposCardApp("com.telravik.pos.cashier");
        String answer = log("银行卡消费结果:");
        assertTrue(answer, answer.contains("\"transType\":\"SALE\"") && answer.contains(State.str(o, "orderNum")));
    }

    /** The newest line the app logged (tag TEST) that starts with PREFIX. */
    static String log(String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
            last = item.msg.startsWith(prefix) ? item.msg : last;
        }
        return String.valueOf(last);
    }

    /** Settings tab, then the POS setting ROW: its screen. */
    void posSettings(String row) throws Exception {
        d.must("click iv_LinearLayout_4");
        d.must("click " + row);
        d.waitFor(0);
    }

    @Test
    public void sytActivationIsRefused() throws Exception {
        d.must("app com.yeahka.shouyintong");
        login("Landi APOS A8", true);
        posSettings("pos_setting_btn");
        d.must("click active");
        // the code field of the dialog has no id
        ((EditText) ((ViewGroup) Driver.openDialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("A1B2C3D4");
        d.must("click android:button1");
        d.waitFor(0);
        assertEquals("激活失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("", d.pref("authorizeCode")); // none stored
    }

    @Test
    public void huifuPosSettingsAnswerAfterTheCashierAppLogin() throws Exception {
        d.must("app com.telravik.pos.cashier");
        login("Landi APOS A8", true);
        posSettings("huifu_pos_setting_btn"); // the store's HuiFu POS account, then the Dg cashier's LOGIN
        assertTrue(log("登录结果:").contains("登录成功"));
        d.must("click posHuifuSignEvent");
        d.waitFor(0);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        d.must("click posHuifuMerchantEvent");
        d.waitFor(0);
        assertTrue(log("获取商户信息结果:").contains("hf1002"));
        d.must("click posHuifuBalanceEvent");
        d.waitFor(0);
        assertTrue(log("余额查询结果:").contains("BALANCE"));
        d.must("click posHuifuLogoutEvent");
        d.waitFor(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("签退成功"));
        d.must("click posHuifuBillEvent");
        d.must("click posHuifuSetEvent");
        d.waitFor(0);
        String said = String.join("\n", d.out); // the cashier app opens its own pages
        assertTrue(said, said.contains("act=SHOP_SETTINGS ") && said.contains("act=CASHIER_SETTINGS "));
    }

    @Test
    public void storeWithoutHuifuAccountKeepsTheButtonsShut() throws Exception {
        d.must("app com.telravik.pos.cashier");
        d.must("device Landi APOS A8");
        d.pref("signtime", String.valueOf(System.currentTimeMillis()));
        d.login("0960admin", "admin123");
        posSettings("huifu_pos_setting_btn");
        assertEquals("未开通汇付POS", ShadowToast.getTextOfLatestToast());
        d.must("click posHuifuSignEvent");
        d.waitFor(0);
        assertEquals("获取登录信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceInquiryOpensTheCardApp() throws Exception {
        login("Newland N910", true);
        Intent asked = askCardApp("xing_yi_pay_balance_inquiry");
        assertEquals(CAISHEN, asked.getComponent().getPackageName());
        assertEquals("0300", asked.getStringExtra("msg_tp"));
    }

    @Test
    public void aposSignsInOnceADayAndOnRequest() throws Exception {
        login("Landi APOS A8", false);
        int signIns = 0;
        for (Intent asked : d.asked()) {
            signIns += asked.getComponent() != null && "100000".equals(asked.getStringExtra("proc_cd")) ? 1 : 0;
        }
        assertEquals(1, signIns); // the day's first screen signed in at the card app, the later ones not
        assertNotNull(d.pref("signtime"));
        Intent asked = askCardApp("pos_sign_in");
        assertEquals(CAISHEN, asked.getComponent().getPackageName());
        assertEquals("100000", asked.getStringExtra("proc_cd"));
    }
}
