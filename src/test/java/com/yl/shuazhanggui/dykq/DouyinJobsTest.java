/*
 * Drives the app from login through its coupon and bookkeeping screens, then checks both what the
 * screens show and what the backend state recorded. Each test gets a fresh Driver logged in as the
 * cashier, with the backend's coupon collections emptied first. Helpers chain the steps (open the
 * entry, pick the scan tile, show a generated QR code to the camera) so the tests stay short.
 * Amounts shown follow from the coupon's last four digits, and record lookups read the last
 * matching verification.
 */
package com.yl.shuazhanggui.dykq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.payafteruse.VerifiCodeSuccess;
import com.yl.shuazhanggui.fragment.HomePage_F;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.State;
import standin.run.Driver;

/**
 * Redeeming a Douyin coupon, verification records (refund, cancel), scanning to verify from home and
 * hand bookkeeping. Coupons of the stand-in: 12 digits, "8866…" group-buy, "8867…" pay-bill, worth the yuan of the
 * last four digits (DouyinEndpoints).
 */
@RunWith(RobolectricTestRunner.class)
public class DouyinJobsTest {
    Driver d;
    State state;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
        // Cleared under the state's monitor so the clearing can't interleave with other code that
        // locks the same object; accounts and merchant data are left as they were.
        synchronized (state) { // each test finds no coupon redeemed
            state.douyin.clear();
            state.douyinVerifications.clear();
            state.usedVerificationCodes.clear();
        }
        // login() stores a gesture for the account before starting, so after the password the home
        // screen opens.
        d.login("13800002222", "cashier123");
    }

    /** The camera sees a QR code of CONTENT (the first scan of a run asks for the camera first). */
    void scan(String content) throws Exception {
        // A dialog still open here is the camera prompt of the first scan; later scans find none
        // and skip the click.
        if (Driver.openDialog() != null) {
            d.must("click ok");
        }
        File f = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The QR image goes through a temp PNG because the scan step takes a file path;
            // quality 100 is ignored for PNG, which is lossless.
            BarCodeGenerateUtils.generateQRCode(content).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.must("scan " + f);
        // waitFor(0) lets no extra time pass but runs the looper until backend calls stop and the
        // main looper is idle, so the redeem outcome is on screen before the caller asserts.
        d.waitFor(0);
    }

    /** Douyin entry on home, 扫码核销, the coupon shown to the camera. */
    void redeem(String content) throws Exception {
        // Only the first redeem of a test opens the entry from home; after a back step the entry
        // is on top again and is reused.
        if (!(d.top() instanceof DyKqEntryNewActivity)) {
            d.must("click card_dy_vouchers_verification");
        }
        d.must("item recyclerView 0");
        scan(content);
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    JsonObject verification(String code) {
        // reduce((a, b) -> b) keeps the last match in the collection's order, so a code redeemed
        // twice yields its later record; get() throws when the code has no record.
        return state.douyinVerifications.stream().filter(v -> v.get("code").getAsString().equals(code)).reduce((a, b) -> b).get();
    }

    @Test
    public void couponIsRedeemedOnceAndCancellingMakesItRedeemableAgain() throws Exception {
        // The link form is used here and the bare 12-digit code later, so both inputs are covered.
        redeem("https://v.douyin.com/coupon?code=886600000050");
        assertEquals(DykqSuccess.class, d.top().getClass());
        // Last four digits 0050 give 50 yuan, shown as 50.00.
        assertEquals("50.00", text("t2"));
        assertEquals("886600000050", text("t3"));
        d.must("click cx");
        d.must("click ok");
        d.waitFor(0);
        assertEquals(DykqChexiaoSuccess.class, d.top().getClass());
        // couponState 1 is the same value the group-buy cancel test expects after its undo.
        assertEquals(1, verification("886600000050").get("couponState").getAsInt());
        // Two backs leave the cancel-success and success screens, landing on the entry, so
        // redeem() skips the home card.
        d.must("back");
        d.must("back");
        redeem("886600000050");
        assertEquals(DykqSuccess.class, d.top().getClass());
        d.must("back");
        // The same code redeemed again after the re-redeem is refused, and the entry screen stays
        // on top.
        redeem("886600000050");
        assertEquals(DyKqEntryNewActivity.class, d.top().getClass());
        assertEquals("该券码已核销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeNeverIssuedIsRefused() throws Exception {
        // A group-buy prefix with amount digits 0000 that the backend never issued, so no
        // verification record may appear.
        redeem("886600000000");
        assertEquals(DyKqEntryNewActivity.class, d.top().getClass());
        assertEquals("券码无效，请核对后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(state.douyinVerifications.isEmpty());
    }

    /** Two coupons redeemed, the records opened from the entry grid. */
    void twoRedeemedAndRecordsOpen() throws Exception {
        // 88 + 120 gives the ￥208.00 total asserted below; the pay-bill coupon is redeemed first
        // so it becomes the older row.
        redeem("886700000088");
        d.must("back");
        redeem("886600000120");
        d.must("back");
        // Entry grid position 1 opens the records screen; tab st1 counts all records.
        d.must("item recyclerView 1");
        d.waitFor(0);
        assertEquals("全部(2)", text("st1"));
        assertEquals("￥208.00", text("stat_pay_amount_value"));
    }

    /** Row N of the records opened (a coupon of TYPE, verified), 撤销核销/核销退款 confirmed. */
    void undoInDetail(int row, String type) throws Exception {
        twoRedeemedAndRecordsOpen();
        // Rows run newest first, so row 0 is the group-buy coupon and row 1 the pay-bill coupon.
        d.must("item content_view " + row);
        d.waitFor(0);
        assertEquals(type, text("certificate_type_value"));
        assertEquals("已核销", text("t1"));
        // cx opens a confirmation; ok confirms it, and the wait lets the backend call return
        // before the caller reads the outcome.
        d.must("click cx");
        d.must("click ok");
        d.waitFor(0);
    }

    @Test
    public void recordsShowTheVerificationsAndAPayBillCouponIsRefunded() throws Exception {
        undoInDetail(1, "买单券"); // the older row: the pay-bill coupon
        assertEquals("已退款", text("t1"));
        assertEquals("核销退款成功", text("tx"));
        // 4 is the couponState the backend keeps after the refund, where the cancel case keeps 1.
        assertEquals(4, verification("886700000088").get("couponState").getAsInt());
        d.must("back");
        // Tab st4 filters the records to refunded ones; its label carries the count, and the
        // single row's order number is the coupon code with a leading 7.
        d.must("click st4");
        d.waitFor(0);
        assertEquals("已退款(1)", text("st4"));
        assertEquals("7886700000088", text("order_number"));
    }

    @Test
    public void groupBuyVerificationIsCancelledFromItsDetail() throws Exception {
        undoInDetail(0, "团购券");
        assertEquals("已核销撤销", text("t1"));
        assertEquals(1, verification("886600000120").get("couponState").getAsInt());
    }

    @Test
    public void refundWithAWrongSignIsRefused() throws Exception {
        // The backend state outlives a test (up() clears only the coupon collections), so the old
        // key is saved and put back in finally even when a step fails.
        String key = state.merchant.get("merchant_key").getAsString();
        state.merchant.addProperty("merchant_key", "reset-elsewhere"); // the app still signs with the old key
        try {
            undoInDetail(1, "买单券");
        } finally {
            state.merchant.addProperty("merchant_key", key);
        }
        // The refused refund leaves the failure text, the status still verified, and the backend's
        // sign-error message as the toast.
        assertEquals("核销退款失败", text("tx"));
        assertEquals("已核销", text("t1"));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void douyinLinkScannedOnHomeIsRedeemedAndHomeFiguresFollow() throws Exception {
        // The home scan button routes by content: a coupon link goes to the coupon success screen,
        // a 16-digit code to the pay-after-use screen in the next test.
        d.must("click scan_coupon_verify");
        scan("https://v.douyin.com/coupon?code=886600000030");
        assertEquals(DykqSuccess.class, d.top().getClass());
        assertEquals("30.00", text("t2"));
        d.must("back");
        // Refresh is called directly on the home fragment instead of replaying a pull gesture;
        // other fragments are skipped.
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePage_F) {
                ((HomePage_F) f).onRefresh((PullToRefreshLayout) d.find("refresh_view")); // pulled down
            }
        }
        // 1.2 s passes on both clocks so the refresh's delayed work runs before the figures are
        // read.
        d.waitFor(1.2);
        assertEquals("30.00", text("dy_total_pay_amount"));
        assertEquals("30.00", text("dy_merchant_goods_amount"));
    }

    @Test
    public void payAfterUseCodeIsVerifiedOnce() throws Exception {
        String code = "9966000000000001";
        d.must("click scan_coupon_verify");
        scan(code);
        assertEquals(VerifiCodeSuccess.class, d.top().getClass());
        assertEquals(View.VISIBLE, d.find("verify_successed").getVisibility());
        d.must("back");
        d.must("click scan_coupon_verify");
        // The second scan of the same code shows the failure view with the used-code reason
        // instead of the success view.
        scan(code);
        assertEquals(View.VISIBLE, d.find("verify_failure").getVisibility());
        assertEquals("原因：核销码已使用", text("fail_mark"));
    }

    @Test
    public void entriesAreAddedEditedAndDeleted() throws Exception {
        // up() leaves bookkeeping entries alone, so this test empties them itself for the counts
        // below.
        synchronized (state) {
            state.accounts.clear();
        }
        d.must("click charge_account");
        d.waitFor(0);
        d.must("click remember_a");
        // One save with two amounts creates two entries: cash 120.5 and transfer 30.
        d.must("type edit_cash_collection 120.5");
        d.must("type edit_wechat_transfer 30");
        d.must("type edit_remark 早市");
        d.waitFor(1.1); // saving takes one tap a second (ClickIntervalUtils)
        d.must("click preservation");
        d.waitFor(0);
        assertEquals(ChargeAccountActivity.class, d.top().getClass());
        assertEquals(2, state.accounts.size());
        // The first row shows the cash entry, formatted to two decimals.
        assertEquals("￥120.50", text("money"));
        // Row 0 is edited to 99; row 1 is then deleted, leaving the edited cash entry with
        // category_id 1.
        d.must("item listView_today 0");
        d.must("type edit_money 99");
        d.waitFor(1.1);
        d.must("click preservation");
        d.waitFor(0);
        assertEquals("￥99.00", text("money"));
        d.must("item listView_today 1");
        // Each guarded save or delete needs a second since the last guarded tap.
        d.waitFor(1.1);
        d.must("click delete");
        d.waitFor(0);
        assertEquals(1, state.accounts.size());
        assertEquals("99.00", state.accounts.get(0).get("money").getAsString());
        assertEquals("1", state.accounts.get(0).get("category_id").getAsString());
    }
}
