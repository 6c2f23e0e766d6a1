/*
 * End-to-end Robolectric tests of start-up, login, the gesture lock, forced sign-out and logout.
 * They drive the app through Driver commands such as type, click, pattern and device, advance with
 * waitFor and read or seed preferences with pref. Each test gets a fresh Driver in up.
 * loggedInBefore seeds what an earlier login leaves behind. The backend's seen list and state let
 * tests inspect requests and change the stored password. The last test checks the keep-alive
 * service's foreground notification.
 */
package com.yl.shuazhanggui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;
import android.widget.TextView;

import com.yl.shuazhanggui.maintainActivity.DaemonService;
import com.yl.shuazhanggui.maintainActivity.ScreenReceiverUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.run.Driver;

/**
 * Opening, logging in, unlocking, setting the gesture, forced re-login and logout, from the launcher; the
 * keep-alive service.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * STORE is the name the home screen must show after logging in with this account and password.
     */
    static final String ACCOUNT = "13800002222", PASSWORD = "cashier123", STORE = "示例商贸一分店";
    /** Cells (0,0) (0,1) (0,2) (1,2), stored as their row and column digits. */
    static final String GESTURE = "0-1-2-5", WRONG = "6-7-8-4";
    Driver d;

    @Before
    public void up() throws Exception {
        d = new Driver();
    }

    /** What an earlier password login leaves behind (LoginActivity.savaCurrentUser) with a gesture set. */
    void loggedInBefore() {
        d.pref("login_account", ACCOUNT);
        d.pref("password", Base64.encodeToString(PASSWORD.getBytes(), Base64.NO_WRAP));
        // number is the wrong-gesture count. It starts at 0 here, and
        // sixWrongGesturesSendBackToLogin expects it to reach 6.
        d.pref("number", "0");
        d.pref("current_time", String.valueOf(System.currentTimeMillis()));
        // Storing the gesture under the account key is what makes a gesture count as set.
        // firstLoginAsksForGestureAndStoresIt shows that drawing GESTURE stores this same string.
        d.pref(ACCOUNT, "00010212");
    }

    void login(String account, String password, boolean tickPrivacy) throws Exception {
        d.start();
        // The splash is given 3.5 on the driver's clock before the login screen is expected.
        d.waitFor(3.5);
        assertTop(LoginActivity.class);
        d.must("type text_account " + account);
        d.must("type text_password " + password);
        // Leaving the box unticked lets privacyNotTickedIsRefused check the refusal.
        if (tickPrivacy) {
            d.must("click ys");
        }
        d.must("click login_btn");
        d.waitFor(0);
    }

    /** A finger draws the gesture through CELLS on the lock pattern. */
    void draw(String cells) throws Exception {
        d.must("pattern lock_pattern " + cells);
        d.waitFor(0);
    }

    void assertTop(Class<? extends Activity> screen) {
        // Compares exact classes, so a subclass of the expected screen fails the check.
        assertEquals(screen, d.top().getClass());
    }

    @Test
    public void openingWithoutAccountLeadsToLogin() throws Exception {
        d.start();
        // With no seeded preferences, the splash is on top at first and gives way to LoginActivity
        // after the wait.
        assertTop(SplashActivity.class);
        d.waitFor(3.5);
        assertTop(LoginActivity.class);
    }

    @Test
    public void openingWithStoredAccountLogsInSilently() throws Exception {
        d.pref("isPubUpPrivacyAgreement", "true"); // the ad stand-in serves no ad and the splash goes on
        loggedInBefore();
        d.start();
        d.waitFor(4.5);
        assertTop(MainActivity.class);
        assertEquals(STORE, ((TextView) d.find("home_text")).getText().toString());
    }

    @Test
    public void loginOpensHomeWithStoreName() throws Exception {
        // A stored gesture for the account skips the gesture-setup screen that
        // firstLoginAsksForGestureAndStoresIt reaches.
        d.pref(ACCOUNT, "00010212");
        login(ACCOUNT, PASSWORD, true);
        assertTop(MainActivity.class);
        assertEquals(STORE, ((TextView) d.find("home_text")).getText().toString());
        // Login must persist the account and a non-empty jwtToken.
        assertEquals(ACCOUNT, d.pref("login_account"));
        assertTrue(d.pref("jwtToken").length() > 0);
        // home's session check sends the password in the body, not in the address
        String check = d.backend.seen.stream().filter(r -> r.contains("checkstand/login")).findFirst().get();
        // Each recorded request starts with its method and a space, so split index 1 is the
        // address that must not contain the password.
        assertTrue(check, check.startsWith("POST ") && !check.split(" ")[1].contains("password"));
    }

    @Test
    public void loginOnPosModel() throws Exception {
        // Same flow as loginOpensHomeWithStoreName, with the driver set to a POS device model.
        d.must("device Newland N910");
        d.pref(ACCOUNT, "00010212");
        login(ACCOUNT, PASSWORD, true);
        assertTop(MainActivity.class);
        assertEquals(STORE, ((TextView) d.find("home_text")).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        login(ACCOUNT, "wrong", true);
        assertTop(LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyNotTickedIsRefused() throws Exception {
        // Comparing the backend's request count before and after proves that the refused login
        // sent nothing.
        int before = d.backend.seen.size();
        login(ACCOUNT, PASSWORD, false);
        assertTop(LoginActivity.class);
        assertEquals("请先同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, d.backend.seen.size());
    }

    @Test
    public void wrongGestureIsCountedTheRightOneUnlocks() throws Exception {
        loggedInBefore();
        d.pref("direct_entry", "1"); // left by a logout
        d.start();
        d.waitFor(3.5);
        assertTop(LockActivity.class);
        draw(WRONG);
        // One wrong draw leaves 5 tries, so a sixth wrong draw is the last one allowed, as the
        // next test checks.
        assertEquals("密码输入错误，您还可以输入5次", ((TextView) d.find("Input_error")).getText().toString());
        draw(GESTURE);
        assertTop(MainActivity.class);
    }

    @Test
    public void sixWrongGesturesSendBackToLogin() throws Exception {
        loggedInBefore();
        d.pref("direct_entry", "1");
        d.start();
        d.waitFor(3.5);
        // Five wrong draws keep the lock screen. The sixth sends the user to login and leaves the
        // count at 6.
        for (int i = 0; i < 5; i++) {
            draw(WRONG);
            assertTop(LockActivity.class);
        }
        draw(WRONG);
        assertTop(LoginActivity.class);
        assertEquals("6", d.pref("number"));
    }

    @Test
    public void firstLoginAsksForGestureAndStoresIt() throws Exception {
        login(ACCOUNT, PASSWORD, true);
        // With no gesture stored for the account, login leads to the setup screen. The gesture is
        // drawn twice before success is shown.
        assertTop(MandatorySettingsGesturesPasswordActivity.class);
        draw(GESTURE);
        draw(GESTURE);
        assertEquals("手势密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("00010212", d.pref(ACCOUNT));
        assertTop(MainActivity.class);
    }

    @Test
    public void passwordChangedElsewhereSignsOut() throws Exception {
        d.pref(ACCOUNT, "00010212");
        login(ACCOUNT, PASSWORD, true);
        // Changing the backend's password for the account makes the session check on the next
        // screen fail.
        d.backend.state.setPassword(ACCOUNT, "changed-elsewhere");
        try {
            d.must("click collection"); // any screen the user opens checks the session
            d.waitFor(0);
            assertTrue(Driver.openDialog() instanceof AlertDialog);
            // android:button1 is the dialog's positive button.
            d.must("click android:button1");
            d.waitFor(0);
            assertTop(LoginActivity.class);
            assertEquals("1", d.pref("direct_entry"));
        } finally {
            // Restoring the password in finally keeps the change from outliving this test, even
            // when an assertion fails.
            d.backend.state.setPassword(ACCOUNT, PASSWORD);
        }
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        d.must("device LB3"); // a POS: the home screen listens to the screen going on and off
        d.pref(ACCOUNT, "00010212");
        login(ACCOUNT, PASSWORD, true);
        // Exactly one screen receiver is registered after login on this device and none after
        // logout.
        assertEquals(1, screenReceivers());
        d.must("click iv_LinearLayout_4");
        d.must("click log_out");
        d.must("click android:button1");
        d.waitFor(0);
        assertTop(LoginActivity.class);
        assertEquals("1", d.pref("direct_entry"));
        assertEquals(0, screenReceivers());
    }

    long screenReceivers() {
        // Matching by class-name prefix also counts nested or anonymous receiver classes declared
        // inside ScreenReceiverUtil.
        return shadowOf((Application) d.app()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getName().startsWith(ScreenReceiverUtil.class.getName())).count();
    }

    /** Once logged in, the keep-alive service stays in the foreground with its notice. */
    @Test
    public void keepAliveServiceShowsItsNotice() throws Exception {
        d.login(ACCOUNT, PASSWORD);
        NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under DaemonService.NOTICE_ID must carry the expected text in
        // EXTRA_TEXT.
        assertEquals("用于及时接受通知并播报语音，请不要关闭！",
                shadowOf(nm).getNotification(DaemonService.NOTICE_ID).extras.getString(Notification.EXTRA_TEXT));
    }
}
