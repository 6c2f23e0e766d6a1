/*
 * Drives the app through the Driver as an admin, a manager or a cashier over orders written
 * straight into the backend's State, then checks the store switch, store trading data, the printed
 * bill summary, the daily flow, order statistics, and cashier and store statistics. Each test gets
 * a new Driver in up(), which reseeds the online orders and takes any earlier print output, so
 * print() returns only the test's own. Orders go in after the login through as(), order() and
 * refund(). withOrders() lays down one shared set, and the assertions recompute its sums for each
 * role and screen.
 */
package com.yl.shuazhanggui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics.CashierStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics.StoreStatisticsActivity;
import com.yl.shuazhanggui.json.CashierStatiscsResult;
import com.yl.shuazhanggui.json.StoreStatisticsResult;
import com.yl.shuazhanggui.json.StoresTradingResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Printed;
import standin.backend.Backend;
import standin.backend.State;
import standin.run.Driver;

/** Switch store, store trading data, bill summary print, daily flow, order statistics, cashier and store statistics. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    /**
     * The three logins. as() maps each to its PASSWORDS entry by position, so the two arrays must
     * stay in step.
     */
    static final String ADMIN = "0960admin", MANAGER = "13800001111", CASHIER = "13800002222";
    static final String[] PASSWORDS = {"admin123", "manager123", "cashier123"};
    /**
     * Forty days back, computed once when the class loads. The L keeps 40 × 86,400,000 =
     * 3,456,000,000 ms in a long, since that would overflow an int. Orders dated with it fall
     * outside today's and the period's totals below, e.g. A5's 99.00.
     */
    static final String BEFORE = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 40L * 86400000));
    /**
     * d drives the app, and s is its backend's State, where orders are added and read back.
     */
    Driver d;
    State s;

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        s.reseed(s.onlineOrders, "onlineOrders"); // the customers' online orders as seeded
        // Takes whatever was printed before, so the test's first print() returns only its own
        // output.
        Printed.take();
    }

    /** Logs in; then the earlier payments: number, store, cashier, fee, pay client, time ("" now; a date alone: that day). */
    void as(String account, String... orders) throws Exception {
        // Any account other than ADMIN and MANAGER gets the third password, cashier123.
        d.login(account, PASSWORDS[account.equals(ADMIN) ? 0 : account.equals(MANAGER) ? 1 : 2]);
        // The orders come in groups of six (number, store, cashier, fee, pay client, time), and
        // each is given order type "1"; a length that is not a multiple of six throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < orders.length; i += 6) {
            order(orders[i], orders[i + 1], orders[i + 2], orders[i + 3], orders[i + 4], "1", orders[i + 5]);
        }
    }

    /** A finished order of ORDER_TYPE (time "" now; a date alone: that day). */
    JsonObject order(String num, String store, String cashier, String fee, String client, String orderType, String time) {
        // An empty time becomes one second before now. A date becomes that day at 00:00:01, e.g.
        // BEFORE + " 00:00:01".
        String t = time.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1000))
                : time + " 00:00:01";
        // Every order starts finished (status 1) and unrefunded (refundFee 0.00). withOrders() and
        // refund() then change the returned object with addProperty.
        return s.addOrder(Backend.Json.obj("orderNum", num, "merchantNum", store, "cashierNum", cashier, "totalFee", fee,
                "refundFee", "0.00", "status", "1", "payClient", client, "orderType", orderType, "transTime", t, "remark", ""));
    }

    /**
     * The usual orders: two of the cashier C2 today, one of the manager C1, one of another store, one earlier;
     * and C2's card deposit of today, thawed, and a refund of A1 that the card app never finished, which are no takings.
     */
    void withOrders(String account) throws Exception {
        // Today's counter takings by cashier are C2 12.50 (client 1) + 30.00 (client 2) = 42.50
        // and C1 8.00, so M1002 has 50.50 in three orders; A4 is 100.00 in M1003, and A5 is dated
        // BEFORE.
        as(account, "A1", "M1002", "C2", "12.50", "1", "", "A2", "M1002", "C2", "30.00", "2", "", "A3", "M1002", "C1", "8.00", "1", "",
                "A4", "M1003", "C9", "100.00", "2", "", "A5", "M1002", "C2", "99.00", "1", BEFORE);
        // D1 and D2 use pay client 7 with order types 4 and 5. Neither they nor R0 show in any
        // total asserted below, e.g. the cashier's 42.50.
        order("D1", "M1002", "C2", "300.00", "7", "4", "").addProperty("refundFee", "300.00");
        order("D2", "M1002", "C2", "300.00", "7", "5", "");
        // Status is set to 0 after the refund is made, so R0 stays unfinished and its 12.50 is not
        // counted as refunded (refund_amount 0.00 below).
        refund("R0", "A1", "12.50").addProperty("status", "0");
    }

    /** A finished refund of FEE of the paid order PAID (C2's, today). */
    JsonObject refund(String num, String paid, String fee) {
        // The refund copies the pay client of the order it refunds, read from the State, so that
        // order must already exist; it gets order type 2.
        JsonObject o = order(num, "M1002", "C2", fee, State.str(s.order(paid), "payClient"), "2", "");
        // Status 2 and the link to the paid order replace the status 1 that order() gave it.
        o.addProperty("status", "2");
        o.addProperty("relateOrderNum", paid);
        return o;
    }

    /** The paired Bluetooth printer chosen on the settings tab (phones). */
    void pairPrinter() throws Exception {
        // Goes from the settings tab through the Bluetooth screens to the first paired device,
        // then back to the home tab, so the caller starts from home.
        d.must("click iv_LinearLayout_4");
        d.must("click booth_btn");
        d.must("click bt_choose");
        d.must("item bt_paired_list 0");
        d.waitFor(0);
        d.must("back");
        d.must("click iv_LinearLayout_0");
    }

    /**
     * Runs the step, lets the app settle, and fails unless the expected screen is on top.
     */
    void open(String step, Class<?> screen) throws Exception {
        d.must(step);
        d.waitFor(0);
        assertEquals(screen, d.top().getClass());
    }

    /** The screen's print button; what the printer was given. */
    String print() throws Exception {
        d.waitFor(1.1); // the print buttons take one tap a second (ClickIntervalUtils)
        d.must("click print_list");
        d.waitFor(0);
        // Everything printed since the last take, as one string the tests search with contains.
        return Printed.take().toString();
    }

    /** ACCOUNT may not open the home entry: the home tab stays, with the toast TEXT. */
    void refused(String account, String entry, String toast) throws Exception {
        // Only the login, with no orders.
        as(account);
        d.must("click " + entry);
        d.waitFor(0);
        // The home screen staying on top shows that the entry did not open.
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    Object row(int n) {
        // Callers cast the item to the result type of the screen on top.
        return ((ListView) d.find("content_view")).getAdapter().getItem(n);
    }

    int rows() {
        return ((ListView) d.find("content_view")).getAdapter().getCount();
    }

    @Test
    public void adminSwitchesTheStore() throws Exception {
        as(ADMIN);
        d.must("click iv_LinearLayout_4");
        open("click merchant_name_selection", com.yl.shuazhanggui.activity.setting.SelectShopActivity.class);
        // The store list has three rows, and row 1 is the branch M1002.
        assertEquals(3, rows());
        d.must("item content_view 1");
        d.waitFor(0);
        assertEquals("选择店铺成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals("M1002", CacheInstance.getInstance().getMerchant_num());
        assertEquals("示例商贸一分店", text("merchant_name"));
        String token = CacheInstance.getInstance().getToken(); // the store's: the push alias is reported with it
        // The backend's request log must hold the device-alias call with the new token. The
        // trailing space ends the token, so a longer token does not match.
        assertTrue(d.backend.seen.stream().anyMatch(r -> r.contains("aliDevice?type=add&dev=2&token=" + token + " ")));
        d.must("click iv_LinearLayout_0");
        open("click online_order", com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderActivity.class);
        assertEquals(1, rows()); // the store's catering order, found by its token
    }

    @Test
    public void managerMayNotSwitch() throws Exception {
        as(MANAGER);
        d.must("click iv_LinearLayout_4");
        open("click merchant_name_selection", com.yl.shuazhanggui.activity.setting.SelectShopActivity.class);
        d.must("item content_view 2");
        // The manager's tap on another store is refused, and the store stays M1002.
        assertEquals("你不是管理员，没有权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("M1002", CacheInstance.getInstance().getMerchant_num());
        d.must("back");
        d.must("click log_out"); // the manager logs out, the admin logs in: the screens are the admin's
        d.must("click android:button1");
        d.waitFor(0);
        d.pref(ADMIN, "00010212"); // the admin's gesture was set on this device before
        d.must("type text_account " + ADMIN);
        d.must("type text_password " + PASSWORDS[0]);
        d.must("click login_btn");
        d.waitFor(0);
        assertEquals("示例商贸有限公司", text("home_text"));
        d.must("click iv_LinearLayout_4");
        // The settings tab now shows the admin's own number and level, not the manager's.
        assertEquals("C0 管理员", text("text_tel") + " " + text("text_level"));
    }

    @Test
    public void tradingDataOfEachStoreOfTheDay() throws Exception {
        withOrders(ADMIN);
        open("click business_report", com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity.class);
        open("click stores_trading_data", com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataActivity.class);
        assertEquals(3, rows());
        // Row 1 is M1002: 50.50 at the counter plus 423.00 online gives 473.50 over 3 + 3 = 6
        // orders. D1, D2 and R0 are not among them.
        StoresTradingResult.Lists branch = (StoresTradingResult.Lists) row(1);
        // at the counter 12.50 + 30.00 + 8.00 today (99.00 earlier), online the paid catering, hotel and shop orders
        assertEquals("示例商贸一分店 6 473.50", branch.getMerchant_name() + " " + branch.getTotal_count() + " " + branch.getTotal_fee());
        open("item content_view 1", com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataDetailsActivity.class);
        assertEquals("473.50 423.00 50.50", text("turnover_all") + " " + text("turnover_online") + " " + text("turnover_offline"));
        assertEquals("6 3 3", text("trading_number_all") + " " + text("trading_number_online") + " " + text("trading_number_offline"));
    }

    @Test
    public void notForCashiers() throws Exception {
        refused(CASHIER, "business_report", "收银员无权限访问！");
    }

    @Test
    public void billSummaryOfTodayIsPrintedOnTheBluetoothPrinter() throws Exception {
        withOrders(CASHIER);
        pairPrinter();
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        open("click button_print", PrintAllBillingDetailsActivity.class);
        // These are the cashier's own takings today, 12.50 + 30.00 = 42.50 in two orders; A3 is
        // C1's, A5 is earlier, and the unfinished R0 leaves refunds at 0.00.
        assertEquals("42.50元 0.00元", text("transaction_amount") + " " + text("refund_amount"));
        assertEquals("2", text("number_transactions"));
        String out = print();
        // The receipt writes the amount as 42.5, without the trailing zero shown on screen.
        assertTrue(out, out.contains("交易金额：42.5元") && out.contains("交易笔数：2"));
    }

    @Test
    public void dailyFlowOfTheStoreForTheManagerPrintedOnSunmi() throws Exception {
        // On a SUNMI V2, print() gets output without pairPrinter().
        d.must("device SUNMI V2");
        withOrders(MANAGER);
        open("click daily_listing", DailyListingActivity.class);
        // The manager sees the whole store: client 1 takes 12.50 + 8.00 = 20.50 and client 2 takes
        // 30.00, so three orders give 50.50 in all.
        assertEquals("20.50", text("wechat"));
        assertEquals("30.00", text("pay_treasure"));
        assertEquals("3（笔）", text("accumulative_transaction_number"));
        String out = print();
        assertTrue(out, out.contains("微信:2笔 20.50元") && out.contains("支付宝:1笔 30.00元") && out.contains("实收:50.50元"));
    }

    @Test
    public void depositChargeIsTakenButNotTheDepositOrItsThaw() throws Exception {
        as(CASHIER, "A1", "M1002", "C2", "12.50", "1", "");
        order("D1", "M1002", "C2", "300.00", "7", "4", "").addProperty("refundFee", "300.00");
        order("D2", "M1002", "C2", "120.00", "7", "7", "").addProperty("refundFee", "20.00");
        order("D3", "M1002", "C2", "180.00", "7", "5", "");
        refund("R1", "D2", "20.00");
        // The orders arrive after home has loaded, so the home totals are pulled to refresh.
        d.must("pull refresh_view");
        d.waitFor(0);
        // Counted are A1's 12.50 and D2's 120.00 (order type 7), giving 132.50. D2's 20.00,
        // refunded as R1, leaves 112.50. D1 (type 4) and D3 (type 5) are left out.
        assertEquals("132.50 20.00 112.50", text("total_amount") + " " + text("refund_amount") + " " + text("income_amount"));
        open("click daily_listing", DailyListingActivity.class);
        assertEquals("132.50 2（笔）", text("cumulative") + " " + text("accumulative_transaction_number"));
    }

    @Test
    public void orderStatsOfTheCashierPrinted() throws Exception {
        withOrders(CASHIER);
        pairPrinter();
        open("click \"订单统计\"", TongjiActivity.class);
        // These are C2's figures alone: one client-1 order of 12.50, and 30.00 for client 2.
        assertEquals("1", text("wxs1"));
        assertEquals("12.50", text("wxs2"));
        assertEquals("30.00", text("zfbz2"));
        String out = print();
        assertTrue(out, out.contains("收 银 员:C2") && out.contains("总计      1       30.00"));
    }

    @Test
    public void managerSeesEachCashierOfTheStore() throws Exception {
        withOrders(MANAGER);
        open("click cashier_statistics", CashierStatisticsActivity.class);
        // The manager's row comes first: C1 with 8.00 in one order, then C2 with 42.50 in two.
        assertEquals(2, rows());
        CashierStatiscsResult.CashierOrder manager = (CashierStatiscsResult.CashierOrder) row(0),
                cashier = (CashierStatiscsResult.CashierOrder) row(1);
        assertEquals(MANAGER + " 1 8.00", manager.getCashier() + " " + manager.getRecordCount() + " " + manager.getTotalAmount());
        assertEquals(CASHIER + " 2 42.50", cashier.getCashier() + " " + cashier.getRecordCount() + " " + cashier.getTotalAmount());
        // Only the admin may change the store from this screen either.
        d.must("click merchant_name_selection");
        assertEquals("你不是管理员，没有权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashierSeesOnlyHerself() throws Exception {
        withOrders(CASHIER);
        open("click cashier_statistics", CashierStatisticsActivity.class);
        // A cashier's statistics hold a single row, her own.
        assertEquals(1, rows());
        assertEquals(CASHIER, ((CashierStatiscsResult.CashierOrder) row(0)).getCashier());
    }

    @Test
    public void adminSeesEachStoreOfThePeriod() throws Exception {
        withOrders(ADMIN);
        // This finished refund of 2.50 against A1 is subtracted from the store figure: 50.50 −
        // 2.50 = 48.00 over the three counter orders.
        refund("R1", "A1", "2.50");
        open("click store_statistics", StoreStatisticsActivity.class);
        assertEquals(3, rows());
        StoreStatisticsResult.Lists branch = (StoreStatisticsResult.Lists) row(1), other = (StoreStatisticsResult.Lists) row(2);
        assertEquals("示例商贸一分店 3 48.00", branch.getMerchant_name() + " " + branch.getTotal_count() + " " + branch.getTotal_fee());
        assertEquals("示例商贸二分店 1 100.00", other.getMerchant_name() + " " + other.getTotal_count() + " " + other.getTotal_fee());
    }

    @Test
    public void onlyTheGroupAdmin() throws Exception {
        // The manager is refused with the same admin-only toast as on the store switch.
        refused(MANAGER, "store_statistics", "你不是管理员，没有权限！");
    }
}
