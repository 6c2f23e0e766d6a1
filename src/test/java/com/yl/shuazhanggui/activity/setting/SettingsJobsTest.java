/*
 * Drives the settings tab and its screens from the launcher as the cashier, the manager or the
 * group admin, checking toasts, screens, stored preferences and the platform's State. The
 * platform's users are shared, so setup keeps a deep copy of each user and the After method puts
 * those back and empties frozen; passwords changed, accounts cancelled or cashiers frozen here do
 * not reach the next test. steps passes each line to d.must and then runs the looper, and settings
 * opens the tab and taps entries one by one, each answered. collectByQr, soundOn and update build
 * the flows that several tests repeat. The tests cover the sound, print and push switches, the
 * gesture lock, feedback, password change, domain configuration, print span, version update,
 * network test, cache clearing, account cancellation and cashier management.
 */
package com.yl.shuazhanggui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static standin.backend.Backend.Json.obj;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.LockActivity;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.SetUpGesturesPasswordActivity;
import com.yl.shuazhanggui.managercashier.CashierBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.State;
import standin.run.Driver;

/** The settings tab, its other settings and cashier management, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The cashier, manager and admin accounts; their passwords are typed where each test logs in.
     */
    static final String CASHIER = "13800002222", MANAGER = "13800001111", ADMIN = "0960admin";
    Driver d;
    State state;
    /**
     * Deep copies of the platform's users as they were when the test began.
     */
    final List<JsonObject> seeded = new ArrayList<>();

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
        // deepCopy keeps the snapshot apart from the live user objects the test may change.
        state.users.forEach(u -> seeded.add(u.deepCopy()));
    }

    @After
    public void down() {
        synchronized (state) { // the platform's accounts as seeded for the next test
            state.users.clear();
            state.users.addAll(seeded);
            state.frozen.clear();
        }
    }

    /** Steps that must be done, then the looper runs until the calls they made are answered. */
    void steps(String... lines) throws Exception {
        // The lines run in order through d.must, and a single waitFor(0) follows the last one.
        Arrays.stream(lines).forEach(d::must);
        d.waitFor(0);
    }

    /** Settings tab, then ENTRY and the next taps (on the "other settings" screen …), each answered. */
    void settings(String... taps) throws Exception {
        // The settings tab; each entry is then tapped through steps, so its answer arrives before
        // the next tap.
        d.must("click iv_LinearLayout_4");
        for (String t : taps) {
            steps("click " + t);
        }
    }

    /** On the login screen: ACCOUNT and PASSWORD, then the login button. */
    void loginAgain(String account, String password) throws Exception {
        // Account and password are typed in one call, before the pause that keeps the login tap
        // apart.
        steps("type text_account " + account, "type text_password " + password);
        d.waitFor(1); // the screen ignores taps too close to the last one
        steps("click login_btn");
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Home `payment_code`, the amount 8.80, the customer pays the QR code shown (its order waits for the payer). */
    void collectByQr() throws Exception {
        steps("click iv_LinearLayout_0", "click payment_code");
        // button_8, button_point, button_8 keys 8.8, and button_confirm shows the QR code for that
        // amount.
        steps("click button_8", "click button_point", "click button_8", "click button_confirm");
        // The newest order in state.orders is the one the QR screen just created; payerPays must
        // return non-null for it.
        assertNotNull(state.payerPays(state.orders.get(state.orders.size() - 1).get("orderNum").getAsString()));
        // Six seconds give the app time to learn the order is paid and move to the end screen.
        d.waitFor(6);
        assertEquals(CollectMoneyQrCodeEndActivity.class, d.top().getClass());
    }

    /** Sound on: the app's prompt for storage, accepted, and the system's request, answered (allow, deny). */
    void soundOn(String answer) throws Exception {
        d.login(CASHIER, "cashier123");
        // The first sound_options tap opens the entry, the second turns sound on, and ok accepts
        // the app's storage prompt.
        settings("sound_options", "sound_options", "ok");
        // answer is the step given to the system's permission request, "allow" or "deny".
        steps(answer);
    }

    @Test
    public void soundOnSpeaksOffIsSilentAndTheOtherSwitchesAreStored() throws Exception {
        soundOn("allow");
        assertEquals("", d.pref("sound_options")); // on
        d.must("back");
        collectByQr();
        // The payment of 8.80 is spoken aloud while sound is on.
        assertTrue(d.spoken().contains("收款8.80元成功"));
        d.must("back");
        settings("sound_options", "sound_options", "print_qrcode_options", "whether_print");
        // After the three switches are toggled, sound, QR print and self-service print (stored
        // under self_help_pay_print) all read "1".
        assertEquals("1 1 1", d.pref("sound_options") + " " + d.pref("print_qrcode_options") + " " + d.pref("self_help_pay_print"));
        assertTrue(d.backend.seen.toString().contains("websocket/notify")); // the self-service print service connected
        d.must("back");
        collectByQr();
        assertTrue(d.spoken().isEmpty()); // silent
    }

    @Test
    public void storageDeniedLeavesSoundOff() throws Exception {
        soundOn("deny");
        // The toast text begins with two spaces, and the comparison is exact.
        assertEquals("  未获得存储权限", getTextOfLatestToast());
        // With storage denied, sound stays at "1", its off value.
        assertEquals("1", d.pref("sound_options"));
    }

    @Test
    public void pushSwitchIsStored() throws Exception {
        d.login(CASHIER, "cashier123");
        assertEquals("1", d.pref("push_channel")); // off until the user turns it on
        settings("push_notifications", "push_choose");
        // One tap on push_choose stores the value the test takes as on.
        assertEquals("", d.pref("push_channel"));
    }

    @Test
    public void gestureLockOffSkipsTheLockAndAChangedGestureUnlocks() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("gestures_password", "gestures_choose");
        // Turning the switch off shows this toast and stores "close".
        assertEquals("关闭安全认证", getTextOfLatestToast());
        assertEquals("close", d.pref("gestures_choose"));
        // Changing the gesture first asks for the account password, and a wrong one is refused.
        steps("click modify_gestures_password", "type password wrong", "click determine");
        assertEquals("账号/密码不正确，请重新输入", getTextOfLatestToast());
        steps("type password cashier123", "click determine");
        assertEquals(SetUpGesturesPasswordActivity.class, d.top().getClass());
        steps("pattern lock_pattern 6-7-8-5", "pattern lock_pattern 6-7-8-5"); // the new gesture, drawn twice
        // The drawn pattern's stored value is kept under the cashier's account name as key.
        assertEquals("20212212", d.pref(CASHIER));
        assertEquals("修改成功", text("state"));
        // current_time is set nine hours back, so the relaunch counts as happening nine hours
        // after the app last ran.
        d.pref("current_time", String.valueOf(System.currentTimeMillis() - 9 * 3600_000L)); // the app opened 9 hours later
        // start relaunches the app, and 4.5 s covers the launch screen.
        d.start();
        d.waitFor(4.5);
        assertEquals(MainActivity.class, d.top().getClass()); // not the lock screen
        // With the lock turned on again, the same relaunch stops at LockActivity, and drawing the
        // changed pattern opens MainActivity.
        d.pref("gestures_choose", "open");
        d.start();
        d.waitFor(4.5);
        assertEquals(LockActivity.class, d.top().getClass());
        steps("pattern lock_pattern 6-7-8-5");
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void gestureSetupLeftWithoutAGestureIsNotTakenForAChange() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("gestures_password");
        // The account password is accepted, which opens gesture setup.
        steps("click modify_gestures_password", "type password cashier123", "click determine");
        // Back leaves setup before any gesture is drawn.
        steps("back");
        assertNull(Driver.openDialog()); // no 修改成功
    }

    @Test
    public void feedbackIsSentButNotEmpty() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("other_settings", "feedback");
        // Submitting an empty box is refused with a toast.
        steps("click submit");
        assertEquals("请输入内容！", getTextOfLatestToast());
        d.waitFor(1.1); // the button takes one tap a second
        steps("type feedback 打印机缺纸时希望有提示", "click submit");
        assertEquals("提交成功，感谢您的反馈！", getTextOfLatestToast());
        // The box is emptied after a successful submit, and the text is the last entry in the
        // platform's feedback list.
        assertEquals("", text("feedback"));
        assertEquals("打印机缺纸时希望有提示", state.feedback.get(state.feedback.size() - 1));
        // Back to the other settings, where feedback1 offers the hotline and ok confirms the call.
        steps("back", "click feedback1", "click ok"); // 客服电话, confirmed: the dialler has the hotline
        // The first intent the app asked for is a dial intent whose data is a tel: URI.
        assertEquals("android.intent.action.DIAL tel:4000696333", d.asked().get(0).getAction() + " " + d.asked().get(0).getData());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("other_settings", "modify_password");
        // The wrong original password shows this message, and the platform still accepts the old
        // password.
        steps("type account " + CASHIER, "type edit_original_cipher wrong-old", "type edit_new_password newpass123",
                "type edit_confirm_password newpass123", "click determine");
        assertEquals("原密码错误", text("text"));
        assertNotNull(state.login(CASHIER, "cashier123"));
        // Back closes the message; only the original-password field is retyped, and the other
        // fields keep their text.
        steps("back", "type edit_original_cipher cashier123");
        d.waitFor(1); // the screen ignores fast double taps
        steps("click determine");
        // A successful change returns to the login screen, and the old password no longer logs in.
        assertEquals(LoginActivity.class, d.top().getClass());
        assertNull(state.login(CASHIER, "cashier123"));
        loginAgain(CASHIER, "newpass123");
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void adminPointsTheAppAtAnotherDomain() throws Exception {
        d.login(ADMIN, "admin123");
        settings("other_settings", "domain_name_configuration", "configuration");
        // A cashier's credentials are refused because the account is not an admin.
        steps("type text_account " + CASHIER, "type text_password cashier123", "click login"); // not an admin
        assertEquals("请输入管理员账号！", getTextOfLatestToast());
        // The wait keeps the next tap on configuration more than a second after the last one.
        d.waitFor(1);
        steps("click configuration", "type text_account " + ADMIN, "type text_password admin123", "click login");
        assertEquals("管理员账号正确！", getTextOfLatestToast());
        d.waitFor(1);
        // The typed domain is stored under sp_domain_name once configuration succeeds.
        steps("type enter_domain_name tapi.backend.example", "click configuration");
        assertEquals("配置成功", text("title_text"));
        assertEquals("tapi.backend.example", d.pref("sp_domain_name"));
        steps("click complete", "back");
        // Logging out through the tab's log_out and the dialog's positive button leads to the
        // login screen.
        steps("click iv_LinearLayout_4", "click log_out", "click android:button1");
        loginAgain(ADMIN, "admin123");
        // The next login's request goes to the configured domain.
        assertTrue(d.backend.seen.toString().contains("POST tapi.backend.example/? "));
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void printSpanIsCappedAndStored() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("other_settings", "print_time");
        // 45 days is over the 31-day cap, so the field is reset to 31 with a toast.
        d.must("type et_set_span 45");
        assertEquals("最大时间不超过31天", getTextOfLatestToast());
        assertEquals("31", text("et_set_span"));
        steps("type et_set_span 7", "click button_back");
        // button_back stores 7 under "old" in SetSpan_SharedPreference; the 1 passed to getInt
        // applies only if nothing was stored.
        assertEquals(7, d.app().getSharedPreferences("SetSpan_SharedPreference", Context.MODE_PRIVATE).getInt("old", 1));
    }

    /** The settings tab asks for the newest version; 版本更新, off wifi, confirmed: the package is downloaded. */
    String update() throws Exception {
        d.login(CASHIER, "cashier123");
        // With no taps given, settings() only opens the tab, whose open triggers the version
        // query.
        settings();
        d.waitFor(0);
        assertEquals(View.VISIBLE, d.find("updated_version_image").getVisibility()); // the platform has version 2
        steps("click updated_version", "click android:button1");
        d.waitFor(5); // the download, then 3 s before the installer
        // d.out is joined into one string, which the callers search for the installer intent.
        return String.join("\n", d.out);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        String said = update();
        // said is also the failure message, so a failing run prints the whole log.
        assertTrue(said, said.contains("dat=content://") && said.contains("typ=application/vnd.android.package-archive"));
    }

    @Test
    public void keptPackageOlderThanTheAnnouncedVersionIsDownloadedAgain() throws Exception {
        update(); // kept: the stand-in's package carries this build's version, older than the 2 announced
        steps("click updated_version", "click android:button1");
        d.waitFor(5);
        // Two requests for the version-2 package mean the kept package was not reused.
        assertEquals(2, d.backend.seen.stream().filter(r -> r.contains("/apk/com.solrobex.shoudanbao-2.apk")).count());
    }

    @Test
    public void packageOfAnotherAppIsRefused() throws Exception {
        // A version entry for another package, with version 3, newer than the announced 2.
        JsonObject other = obj("package", "android", "apk_version", "3"); // the framework's package
        state.appVersions.add(other);
        try {
            // The package is downloaded, but no installer intent for it appears.
            assertFalse(update().contains("typ=application/vnd.android.package-archive"));
            assertTrue(d.backend.seen.toString().contains("/apk/android-3.apk")); // downloaded, then refused
        } finally {
            // The entry is removed even when an assertion fails, because appVersions is shared.
            state.appVersions.remove(other);
        }
    }

    @Test
    public void networkTestReachesTheAppsServersOrSaysWhichFail() throws Exception {
        d.login(CASHIER, "cashier123");
        settings("network_testing");
        // NetWorkTestingActivity is in this test's package, so it needs no import.
        assertEquals(NetWorkTestingActivity.class, d.top().getClass());
        // 5.5 s covers the checks the screen runs before it shows its result.
        d.waitFor(5.5);
        assertEquals(View.VISIBLE, d.find("showState_tv").getVisibility());
        // The result ends with the app server's normal status and the overall network status.
        assertTrue(text("showState_tv"), text("showState_tv").endsWith("app.merchant.example 连接正常\n网络连接正常"));
        steps("click button_back");
        d.pref("sp_domain_name", "mapi.gone.example"); // a cashier domain that no server answers
        steps("click network_testing");
        d.waitFor(5.5);
        // The unanswered domain is reported as failing, and the summary says the server connection
        // failed.
        assertTrue(text("showState_tv"), text("showState_tv").contains("mapi.gone.example 连接失败"));
        assertTrue(text("showState_tv").endsWith("服务器连接失败，请稍后再试"));
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        d.login(CASHIER, "cashier123");
        // createNewFile returns true only if the file did not exist, so the test starts from a
        // known state.
        File junk = new File(d.app().getCacheDir(), "junk.bin");
        assertTrue(junk.createNewFile());
        settings("other_settings", "clear_cache");
        // The clear is confirmed with the dialog's positive button.
        d.must("click android:button1");
        assertEquals("缓存已清空!", getTextOfLatestToast());
        assertFalse(junk.exists());
    }

    @Test
    public void cancelledAccountCannotLogIn() throws Exception {
        d.login(CASHIER, "cashier123");
        // zx cancels the account, and ok confirms.
        settings("other_settings", "zx", "ok");
        assertEquals("账号注销成功", getTextOfLatestToast());
        // ex leaves for the login screen.
        steps("click ex");
        assertEquals(LoginActivity.class, d.top().getClass());
        loginAgain(CASHIER, "cashier123");
        // The cancelled account's unchanged password is refused, and the app stays on the login
        // screen.
        assertEquals("用户名或密码错误", getTextOfLatestToast());
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    /**
     * The number of items in the content_view list's adapter.
     */
    int listed() {
        return ((AdapterView<?>) d.find("content_view")).getAdapter().getCount();
    }

    @Test
    public void adminAddsACashierWhoIsListedWithItsQrThenDeletesIt() throws Exception {
        d.login(ADMIN, "admin123");
        settings("other_settings", "mcll", "mcnew");
        // d1 is the name, d2 the phone number, d4 and d5 the login password and its repeat
        // (deliberately different here), and d6 the refund password.
        d.must("type d1 收银员赵");
        steps("type d2 13800003333", "type d4 zhao12345", "type d5 zhao54321", "type d6 refund1234");
        // The count of requests seen so far; an unchanged count shows the app sent nothing.
        int before = d.backend.seen.size();
        d.must("click edit");
        assertEquals("两次登录密码不一致", getTextOfLatestToast()); // refused by the app: nothing sent
        assertEquals(before, d.backend.seen.size());
        // With the repeat matching, the cashier is created and the screen returns to the list.
        steps("type d5 zhao12345", "click edit");
        // The admin's list shows only the new cashier.
        assertEquals(1, listed()); // back on the list
        assertNotNull(state.login("13800003333", "zhao12345"));
        // Opening the row and tapping vi shows the cashier's QR image.
        steps("item content_view 0", "click vi");
        assertNotNull(((ImageView) d.find("qrcode")).getDrawable()); // the cashier's payment QR
        // Delete is confirmed with the dialog's positive button, after which the list and the
        // platform no longer hold the cashier.
        steps("back", "click del", "click android:button1");
        assertEquals("删除成功", getTextOfLatestToast());
        assertEquals(0, listed());
        assertNull(state.cashier("13800003333"));
    }

    @Test
    public void managerFindsACashierByName() throws Exception {
        d.login(MANAGER, "manager123");
        settings("other_settings", "mcll");
        // The manager sees two cashiers, and a name search for 李 leaves one.
        assertEquals(2, listed());
        steps("type name 李", "click mcser");
        assertEquals(1, listed());
        assertEquals(CASHIER, ((CashierBean.Databean.Cashier) ((AdapterView<?>) d.find("content_view")).getItemAtPosition(0)).getUsername());
    }

    @Test
    public void managerResetsAPasswordAndFreezesTheCashierWhoseLoginIsThenRefused() throws Exception {
        d.login(MANAGER, "manager123");
        settings("other_settings", "mcll", "mcnew");
        assertEquals("你没有该权限", getTextOfLatestToast()); // only the group admin adds cashiers
        assertEquals(2, listed());
        // The second row is the cashier account: mc_dot opens the reset, d4 and d5 take the new
        // password, and edit1 submits it.
        steps("item content_view 1", "click mc_dot", "type d4 newcash123", "type d5 newcash123", "click edit1");
        assertEquals("重置成功", getTextOfLatestToast());
        // The platform now accepts the new password.
        assertNotNull(state.login(CASHIER, "newcash123"));
        // disable freezes the cashier, and d6 then reads 禁用.
        steps("back", "click disable");
        assertEquals("禁用成功", getTextOfLatestToast());
        assertEquals("禁用", text("d6"));
        // Three backs return to the main screen, where the settings tab offers log_out.
        steps("back", "back", "back");
        steps("click iv_LinearLayout_4", "click log_out", "click android:button1");
        loginAgain(CASHIER, "newcash123");
        // Even the reset password is refused once the cashier is frozen.
        assertEquals("用户名或密码错误", getTextOfLatestToast());
    }
}
