/*
 * Drives the app's wealth-management screens through a Driver while logged in as the manager of
 * store M1002, and checks both what the screens show and what the platform's State recorded. Each
 * test first empties the store's withdrawal, opening, D0, redemption and SMS-code collections. It
 * then seeds two orders timed now: one of 12.50 and one of 300.00 whose type the balance
 * assertions show is not counted. Helpers tap with a one-second wait for the answer, read
 * TextViews, and open an H5 entry to capture the URL its WebView loaded before returning. Amounts
 * on the platform side are in cents, so 10.00 yuan is stored as 1000.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.backend.Backend.Json.obj;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.GeneralLoadHtmlActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ResultsDetailsActivity;
import com.yl.shuazhanggui.debug.HttpPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.State;
import standin.run.Driver;

/** Withdrawal (新益付, 汇付), 余利宝, 国通 D0 and the H5 pages, as the store manager. */
@RunWith(RobolectricTestRunner.class)
public class WealthJobsTest {
    /**
     * The merchant number that the seeded orders and the inserted withdrawal carry, and that the
     * expected H5 URLs must contain as merchant_num=M1002 or merchantNum=M1002.
     */
    static final String STORE = "M1002";
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        // Each test gets a new Driver, but state is the backend's State, whose collections are
        // emptied below rather than rebuilt.
        d = new Driver();
        state = d.backend.state;
        // the platform is shared by the tests: none of this store's wealth records are left from another test
        state.withdrawals.clear();
        state.withdrawOpen.clear();
        state.d0Open.clear();
        state.yulibao.clear();
        state.smsCodes.clear();
        // the store has taken 12.50 today, and holds a deposit of 300 (no takings)
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        state.addOrder(obj("orderNum", "W0001", "merchantNum", STORE, "cashierNum", "C2", "totalFee", "12.50", "refundFee", "0.00",
                "status", "1", "payClient", "1", "orderType", "1", "transTime", now));
        state.addOrder(obj("orderNum", "W0002", "merchantNum", STORE, "cashierNum", "C2", "totalFee", "300.00", "refundFee", "0.00",
                "status", "1", "payClient", "7", "orderType", "4", "transTime", now));
        // Every test starts from the screen this manager login lands on.
        d.login("13800001111", "manager123");
    }

    /**
     * Reads the current text of the view with this id, which must be a TextView or the cast
     * throws.
     */
    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Taps and waits a second for the answer. */
    void tap(String id) throws Exception {
        // The one-second wait lets the reply to the tap's request arrive before the caller asserts
        // on the screen.
        d.must("click " + id);
        d.waitFor(1);
    }

    /**
     * Returns the URL an H5 entry loads: it taps the entry, checks the top screen is
     * GeneralLoadHtmlActivity, and reads the webView's last loaded URL from its Robolectric
     * shadow. It then goes back and waits 1.1 s, so a following tap is more than a second after
     * this one.
     */
    String url(String page) throws Exception {
        tap(page);
        assertEquals(GeneralLoadHtmlActivity.class, d.top().getClass());
        String url = shadowOf((WebView) d.find("webView")).getLastLoadedUrl();
        d.must("back");
        d.waitFor(1.1);
        return url;
    }

    @Test
    public void starWithdrawalIsTakenFromTheReceipts() throws Exception {
        tap("xing_yi_pay");
        tap("put_forward");
        // Before the function is opened, the first withdraw tap only shows this toast.
        assertEquals("如果想使用提现功能，请先进行开启", ShadowToast.getTextOfLatestToast());
        tap("present_function");
        // Only the 12.50 order counts toward the balance; the 300.00 order adds nothing.
        assertEquals("12.50", text("account_balance"));
        tap("put_forward");
        d.must("type amount_cash 10");
        tap("put_forward");
        assertEquals("提现申请已受理", text("state"));
        JsonObject w = state.withdrawals.get(0);
        // 10 yuan typed is stored as 1000 cents.
        assertEquals(1000, w.get("amount").getAsLong());
        // 0.6% of 1000 cents is 6 cents.
        assertEquals(6, w.get("fee").getAsLong()); // 0.6%
        d.must("back"); // closes the dialog and the screen; the balance is asked again
        d.waitFor(1);
        // 12.50 − 10.00 − 0.06 = 2.44.
        assertEquals("2.44", text("account_balance"));
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
        tap("xing_yi_pay");
        tap("present_function");
        tap("put_forward");
        d.must("type amount_cash 20");
        tap("put_forward");
        // 20 is more than the 12.50 on screen, so the screen refuses it and sends nothing.
        assertEquals("提现金额不能大于账户余额", text("text"));
        d.must("back");
        // meanwhile 10.00 is withdrawn elsewhere: the 5.00 the screen still allows is refused by the platform
        state.withdrawals.add(obj("merchantNum", STORE, "channel", "star", "amount", 1000, "fee", 6, "transTime", "2026-01-01 00:00:00"));
        d.must("type amount_cash 5");
        // More than a second passes before the next tap on put_forward.
        d.waitFor(1.1);
        tap("put_forward");
        assertEquals("提现金额超过账户余额", text("state"));
        // Only the inserted record exists, so the platform added nothing for the refused 5.00.
        assertEquals(1, state.withdrawals.size());
    }

    @Test
    public void huifuCashOutThreeTimesADay() throws Exception {
        tap("hui_fu_pay");
        // This channel shows the balance without first opening the function.
        assertEquals("12.50", text("account_balance"));
        // Each round withdraws 1.00, waiting 1.1 s before the first tap so taps stay over a second
        // apart.
        for (int i = 0; i < 3; i++) {
            d.waitFor(1.1);
            tap("put_forward");
            d.must("type amount_cash 1");
            tap("put_forward");
            assertEquals("提现申请已受理", text("state"));
            d.must("back");
            d.waitFor(1);
        }
        // 12.50 − 3 × 1.01 = 9.47.
        assertEquals("9.47", text("account_balance")); // 3 x (1.00 + 0.01 fee)
        // After the third withdrawal the state line shows the daily limit is reached.
        assertEquals("已达今日取现次数上限", text("state"));
    }

    @Test
    public void yulibaoRedeemsToTheCardAndListsIt() throws Exception {
        tap("banks_yu_li_bao");
        assertEquals("12.50", text("total_amount"));
        tap("roll_out");
        assertEquals("尾号1002", text("tail_number"));
        d.must("type transfer_amount 10");
        d.must("type phone_number 13800001111");
        tap("get_verification_code");
        // Any code other than the one the platform issued for the store is refused with a toast.
        d.must("type verification_code 000000");
        tap("determine");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // smsCodes is keyed by merchant number and holds the code the get_verification_code tap
        // asked for.
        d.must("type verification_code " + state.smsCodes.get(STORE));
        d.waitFor(1.1);
        tap("determine");
        assertEquals(ResultsDetailsActivity.class, d.top().getClass());
        // The redemption of 10 yuan is stored as 1000 cents.
        assertEquals(1000, state.yulibao.get(0).get("amount").getAsLong());
        // the Driver hands no result from a screen that ended under another one: open the account again to see it
        d.must("back");
        d.must("back");
        tap("banks_yu_li_bao");
        // 12.50 − 10.00 = 2.50; the redemption takes no fee.
        assertEquals("2.50", text("total_amount"));
        tap("yulibao_turn_out_record");
        assertEquals(1, ((ListView) d.find("content_view")).getAdapter().getCount());
    }

    @Test
    public void redeemingMoreThanTheAmountIsRefused() throws Exception {
        tap("banks_yu_li_bao");
        tap("roll_out");
        d.must("type transfer_amount 20");
        d.must("type phone_number 13800001111");
        tap("get_verification_code");
        d.must("type verification_code " + state.smsCodes.get(STORE));
        tap("determine");
        // 20 is more than the 12.50 available, so the platform refuses it and records nothing.
        assertEquals("转出金额超过可用余额", ShadowToast.getTextOfLatestToast());
        assertTrue(state.yulibao.isEmpty());
    }

    @Test
    public void d0StatusOpensTheOpeningOrTheCashOutPage() throws Exception {
        // With the store absent from d0Open, the status query routes to the opening page.
        assertTrue(url("guotongxyf_d0_cash_out").contains("page=/plugins/guotongXyf/withdrawApplyOpened/index&merchant_num=M1002"));
        state.d0Open.add(STORE); // the merchant opened D0 on that page
        // The same entry now routes to the cash-out home page.
        assertTrue(url("guotongxyf_d0_cash_out").contains("page=/plugins/guotongXyf/home/index&merchant_num=M1002"));
    }

    @Test
    public void badlySignedStatusQueryIsRefused() throws Exception {
        // The key is saved so the finally block can restore it, because the platform's merchant
        // record outlives this test.
        String key = State.str(state.merchant, "merchant_key");
        state.merchant.addProperty("merchant_key", "changed"); // the platform's key no longer matches the app's
        try {
            tap("guotongxyf_d0_cash_out");
            // showedToast matches any toast shown so far, not only the latest one.
            assertTrue(ShadowToast.showedToast("D0开通状态获取失败：签名错误"));
        } finally {
            state.merchant.addProperty("merchant_key", key);
        }
    }

    @Test
    public void quickLoanAndBorrowMoneyLoadTheirPlatformPages() throws Exception {
        tap("quickness_loans");
        // These two pages load into web_page_view, not the webView that url() reads, and the URL
        // must match exactly.
        assertEquals(HttpPath.httpPath6() + "ui/shoudanbao/h5/pages/loan/quickLoan", shadowOf((WebView) d.find("web_page_view")).getLastLoadedUrl());
        d.must("back");
        // The 1.1 s wait keeps the next tap more than a second after the back step.
        d.waitFor(1.1);
        tap("borrow_money");
        assertEquals(HttpPath.httpPath6() + "ui/shoudanbao/h5/pages/loan/borrowMoney", shadowOf((WebView) d.find("web_page_view")).getLastLoadedUrl());
    }

    @Test
    public void h5PagesLoadTheirUrls() throws Exception {
        assertTrue(url("pay_after_use_order_plan").contains("ui/shoudanbao/h5/plugins/payAfterUse/orderManagement/purchaseList/list?merchantNum=M1002"));
        assertTrue(url("open_anxinfu").contains("sktManage/entranceAnxinfu?merchantNum=M1002&business_scenario=anxinfu"));
        assertTrue(url("dy_order_list").contains("page=/plugins/tiktokCouponVerification/billListV2/index&merchant_num=M1002"));
        // the store's channels, as the login would give them (the login stand-in gives none): no Leshua (171), then WeChat by Leshua
        CacheInstance.getInstance().setIndex_pay_channel(JSON.parseObject("{\"wx\":\"1\",\"zfb\":\"1\",\"ysf\":\"0\",\"yl\":\"0\"}"));
        tap("leshua_cashout");
        assertEquals("没有开通乐刷D0提现权限！", ShadowToast.getTextOfLatestToast());
        // put changes the cached channel map in place, so the next tap sees wx = 171 and opens the
        // H5 page.
        CacheInstance.getInstance().getIndex_pay_channel().put("wx", "171");
        assertTrue(url("leshua_cashout").contains("ui/shoudanbao/h5/pages/payment/balance/balance?merchantNum=M1002&jwtToken="));
    }
}
