package standin.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.chinapnr.aidl.deviceService.ChinapnrDeviceService;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lkl.cloudpos.mdx.aidl.LakalaDeviceService;
import com.newland.mtype.module.common.scanner.NewlandBarcodeScanner;
import com.telravik.pos.cashier.DgPayService;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.service.DevicesService;
import com.telravik.pos.pay.sdk.service.DgService;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import standin.BluetoothPrinter;
import standin.Printed;
import standin.PushChannel;
import standin.backend.Backend;
import standin.backend.State;
import woyou.aidlservice.jiuiv5.WoyouPrinterService;

/**
 * Plays what a person's finger and the device's other apps would do, on the app started as the launcher starts
 * it under Robolectric: the steps of ./run (README) and the job tests. Activities the app starts are created in
 * turn; a finished one gives way to the one below it.
 */
public class Driver {
    public static final String LAUNCHER = "com.yl.shuazhanggui.activity.SplashActivity";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents started for a result that left the app (payment apps …): the `result` step answers them. */
    private final Deque<Object[]> pending = new ArrayDeque<>();
    public final Backend backend;
    public final List<String> out = new ArrayList<>();
    private final Map<Class<?>, Service> services = new HashMap<>();
    /** The app's services of the last start (their timers and sockets outlive a test otherwise). */
    private static final List<Service> ALIVE = new ArrayList<>();
    /** What a permission request starts (Activity.requestPermissions), with the names asked for. */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS",
            ASK_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /** Screens of the app started for a result, with the screen that asked. */
    private final Map<Activity, Object[]> asked = new HashMap<>();
    /** How much of the app's speech the `spoken` step has told. */
    private int said;

    public Driver() throws Exception {
        backend = Backend.get();
        synchronized (backend.state) { // each start finds the platform as seeded
            backend.state.orders.clear();
        }
        ProcessEnd.guard();
        for (Service left : ALIVE) { // a new start is a new process: the last one's services are gone
            try {
                left.onDestroy();
            } catch (RuntimeException ignored) {
            }
        }
        ALIVE.clear();
        // a new start is a new process of the app: its click guard starts afresh
        java.lang.reflect.Field last = ClickIntervalUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // … and its guard against sending the same scanned code and amount twice
        clear(SweepQrCodeEndActivity.class, "last");
        // … and so does its speech engine; the device has nothing registered with the push service yet
        clear(BaiDuSpeechSynthesizer.class, "instance");
        PushChannel.reset();
        // and the terminal SDKs afresh: the card apps found at start, the cashier and device services bound once,
        // the POS scanner scanning for no screen
        Lakala.hasLakala = false;
        HuiFuPos.hasHuiFuPos = false;
        Syt.hasSYT = false;
        Syt.authorizeCode = null;
        for (Class<?> c : new Class<?>[] {DgApi.class, DgService.class, DevicesService.class}) {
            clear(c, "instance");
        }
        clear(Syt.class, "sytApi");
        clear(NewlandBarcodeScanner.class, "waiting");
        // the file provider's roots are the new start's storage
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the app's raw sounds (scanner beep …): Robolectric's MediaPlayer plays any file descriptor as a 0.1 s clip
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw"), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Sets a static field of the last start back to null, as a new process has it. */
    private static void clear(Class<?> c, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs one step line; returns false (and says why) when it can't be done. */
    public boolean step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        try {
            try {
                run(w, line.trim());
            } catch (ProcessEnd.Exit e) { // the step ended the scanner's process: only that screen goes, as in loop()
                top().finish();
            }
            follow();
            return true;
        } catch (Throwable t) {
            Throwable c = t.getCause() != null && t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            StackTraceElement[] at = c.getStackTrace();
            say("step not done: " + line.trim() + " — " + c + (at.length > 0 ? " at " + at[0] : ""));
            return false;
        }
    }

    /** Does one step: W its words, LINE the whole line, trimmed. */
    private void run(String[] w, String line) throws Exception {
        switch (w[0]) {
            case "device": ShadowBuild.setBrand(w[1]); ShadowBuild.setModel(w.length > 2 ? w[2] : w[1]); break;
            case "pref": pref(w[1], w.length > 2 ? w[2] : ""); break;
            case "app": app(w[1]); break;
            case "start": start(); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "click": click(line.substring(6).trim()); break;
            case "item": item(w[1], Integer.parseInt(w[2])); break;
            case "pattern": pattern(w[1], w[2]); break;
            case "swipe": swipe(w[1], w.length > 2 ? w[2] : ""); break;
            case "pull": pull(w[1]); break;
            case "allow": case "deny": answer(w[0].equals("allow")); break;
            case "back": back(); break;
            case "wait": waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 0); break;
            case "result": result(line.substring(7).trim()); break;
            case "scan": scan(new File(w[1])); break;
            case "show": say(show()); break;
            case "shot": shot(w[1]); break;
            case "printed": say("printed: " + Printed.take()); break;
            case "tap": tap(w[1]); break;
            case "pay": pay(w.length > 1 ? w[1] : null); break;
            case "broadcast": broadcast(line.substring(10).trim()); break;
            case "notification": notification(w.length > 1 ? Integer.parseInt(w[1]) : 0); break;
            case "spoken": say("spoken: " + spoken()); break;
            default: throw new IllegalArgumentException("unknown step");
        }
    }

    /** A step that must be done (tests). */
    public void must(String step) {
        if (!step(step)) {
            throw new AssertionError("step not done: " + step);
        }
    }

    /** Logs in on the login screen as a person does; the account's gesture is set before, so home opens. */
    public void login(String account, String password) throws Exception {
        pref(account, "00010212");
        start();
        waitFor(3.5);
        must("type text_account " + account);
        must("type text_password " + password);
        must("click ys");
        must("click login_btn");
        waitFor(0);
        for (int i = 0; i < 20 && top() != null && top().getClass().getSimpleName().equals("LoginActivity"); i++) {
            waitFor(0.25); // a new process's first call (TLS set-up) may not have reached the platform yet
        }
    }

    void say(String s) {
        out.add(s);
        System.out.println(s);
    }

    /** A setting of the app, stored the way the app stores it (CacheInstance). */
    public void pref(String key, String value) {
        CacheInstance.getInstance().setStoredData(app(), key, value);
    }

    public String pref(String key) {
        return CacheInstance.getInstance().getStoredData(app(), key);
    }

    /**
     * That outside app is installed on the device (`app PACKAGE`, before `start`): PackageManager finds it, and the
     * screen the code looks up by name in it (财神's main screen); what it is asked is answered by its stand-in
     * or by the `result` step.
     */
    public void app(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        shadowOf(app().getPackageManager()).installPackage(info);
        if (pkg.equals("com.newland.caishen")) {
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".ui.activity.MainActivity"));
        }
    }

    public void start() throws Exception {
        pairPrinter();
        deviceServices();
        // the app as installed on a device: signed with the build's key; the shared storage (photos …) is there
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {new Signature(Backend.appKey().getCertificate().getEncoded())};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch(new Intent(Intent.ACTION_MAIN).setClassName(app(), LAUNCHER));
    }

    /** The Bluetooth receipt printer paired with the phone: what the app writes to its socket is printed. */
    public static void pairPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT-Printer");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new BluetoothPrinter());
    }

    /** The POS device services the app binds (stand-ins in stubs/sdk), as the terminal's firmware offers them. */
    public void deviceServices() {
        bind("woyou.aidlservice.jiuiv5.IWoyouService", "woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouPrinterService",
                new WoyouPrinterService());
        bind("lkl_cloudpos_mdx_service", "com.lkl.cloudpos.mdxservice", "com.lkl.cloudpos.mdx.aidl.LakalaDeviceService",
                new LakalaDeviceService());
        bind("com.chinapnr.DeviceService", "com.chinapnr.npos.service", "com.chinapnr.aidl.deviceService.ChinapnrDeviceService",
                new ChinapnrDeviceService());
        bind("com.telravik.pos.cashier.DgPayService", "com.telravik.pos.cashier", "com.telravik.pos.cashier.DgPayService",
                new DgPayService(app()));
    }

    private void bind(String action, String pkg, String cls, IBinder service) {
        shadowOf((Application) app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(pkg), new ComponentName(pkg, cls), service);
    }

    private void launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0; // every screen of the task closes
        ActivityController<? extends Activity> keep = null; // else the task's singleTask screen takes the intent
        if (!clear && app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> open : stack) {
                if (open.get().getClass() == cls) {
                    keep = open;
                    break;
                }
            }
        }
        if (clear || keep != null) { // the screens above it close
            for (boolean resumed = true; !stack.isEmpty() && stack.peek() != keep; resumed = false) {
                ActivityController<? extends Activity> above = stack.pop();
                above.get().finish();
                (resumed ? above.pause().stop() : above).destroy();
            }
        }
        if (keep != null) {
            keep.newIntent(intent).restart().resume();
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Creates the activities the app started, drops the finished ones; loops until nothing changes. */
    public void follow() throws Exception {
        for (int guard = 0; guard < 20; guard++) {
            loop(Duration.ZERO);
            boolean changed = false;
            Activity top = top();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
                ComponentName cn = next.getComponent();
                boolean ours = cn != null && cn.getPackageName().equals(app().getPackageName()) && exists(cn.getClassName());
                if (ours) {
                    launch(next);
                    if (forResult != null) {
                        asked.put(top(), new Object[] {top, forResult});
                    }
                } else if (forResult != null) {
                    pending.push(new Object[] {top, forResult});
                    say(ASK.equals(next.getAction()) ? "asks for " + Arrays.toString(next.getStringArrayExtra(ASK_NAMES))
                            + " (allow / deny)" : "waiting for a result from " + next.toInsecureString());
                } else {
                    say("started outside the app: " + next.toInsecureString());
                }
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null && isService(service.getComponent().getClassName())) {
                startService(service);
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                Object[] caller = asked.remove(done.get());
                if (caller != null) { // hand the screen's result to the one that asked for it
                    shadowOf((Activity) caller[0]).receiveResult(((ShadowActivity.IntentForResult) caller[1]).intent,
                            shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                changed = true;
            }
            for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
                ActivityController<? extends Activity> below = i.next();
                if (below.get().isFinishing()) { // finished while another screen was on top
                    below.destroy();
                    i.remove();
                    Object[] caller = asked.remove(below.get());
                    if (caller != null) {
                        shadowOf((Activity) caller[0]).receiveResult(((ShadowActivity.IntentForResult) caller[1]).intent,
                                shadowOf(below.get()).getResultCode(), shadowOf(below.get()).getResultIntent());
                    }
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Runs the main looper (moving its clock by the given time). When a screen that lives in its own process
     * (the scanner) ends that process with System.exit, only that screen goes, as on the device.
     */
    private void loop(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (ProcessEnd.Exit e) {
            if (top() != null) {
                top().finish();
            }
        }
    }

    /** Robolectric records startService only: create the app's own service as the system would. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        if (!services.containsKey(cls)) {
            services.put(cls, Robolectric.buildService(cls, intent).create().get());
            ALIVE.add(services.get(cls));
        }
        services.get(cls).onStartCommand(intent, 0, 1);
    }

    private static boolean isService(String cls) {
        return exists(cls) && Service.class.isAssignableFrom(loadQuietly(cls));
    }

    private static Class<?> loadQuietly(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    private static boolean exists(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs the main looper until no call is in flight and nothing was asked for a while; with SECONDS, first lets
     * that much time pass, on the wall clock (the app's timers) and on the Android clock (its delayed messages).
     */
    public void waitFor(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            long t = System.currentTimeMillis();
            Thread.sleep(20);
            loop(Duration.ofMillis(System.currentTimeMillis() - t));
            follow();
        }
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline && quiet < 15) {
            int before = backend.seen.size();
            loop(Duration.ZERO);
            follow();
            Thread.sleep(20);
            quiet = backend.seen.size() == before && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The shown view with the id, the newest window first; fails when none is shown. */
    public View find(String id) {
        View v = shown(id);
        if (v == null) {
            throw new IllegalStateException("view " + id + " is not shown on " + top().getClass().getSimpleName());
        }
        return v;
    }

    /** The shown view with the id, the newest window first; null when only hidden views carry the id. */
    public View shown(String id) {
        int res = id.startsWith("android:") ? app().getResources().getIdentifier(id.substring(8), "id", "android")
                : app().getResources().getIdentifier(id, "id", app().getPackageName());
        if (res == 0) {
            throw new IllegalArgumentException("no id " + id);
        }
        boolean hidden = false;
        for (View w : windows()) {
            List<View> found = new ArrayList<>();
            withId(w, res, found);
            for (View v : found) {
                if (v.isShown()) {
                    return v;
                }
            }
            hidden |= !found.isEmpty();
        }
        if (!hidden) {
            throw new IllegalStateException("no view " + id + " on " + (top() == null ? "nothing" : top().getClass().getSimpleName()));
        }
        return null;
    }

    private static void withId(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            withId(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** What a finger can reach, the newest window first: the open dialog, the open popup window, the top screen. */
    private List<View> windows() {
        List<View> w = new ArrayList<>();
        Dialog d = openDialog();
        if (d != null) {
            w.add(d.getWindow().getDecorView());
        }
        if (openPopup() != null) {
            w.add(openPopup());
        }
        if (top() != null) {
            w.add(top().getWindow().getDecorView());
        }
        return w;
    }

    /** The newest dialog still showing over a screen still open. */
    public static Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = owner(shown.get(i).getContext());
            if (shown.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The content of the popup window showing over the top screen (a drop-down list, a picker …), else null. */
    public View openPopup() {
        PopupWindow p = shadowOf((Application) app()).getLatestPopupWindow();
        return p != null && p.isShowing() && owner(p.getContentView().getContext()) == top() ? p.getContentView() : null;
    }

    /** The activity a window's context belongs to. */
    private static Context owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Types TEXT into field ID, or with `-` into the only text field of the open dialog (a field made in code). */
    public void type(String id, String text) {
        if (id.equals("-")) {
            List<EditText> fields = new ArrayList<>();
            fields(openDialog() == null ? null : openDialog().getWindow().getDecorView(), fields);
            if (fields.size() != 1) {
                throw new IllegalStateException("the open dialog has " + fields.size() + " text fields");
            }
            fields.get(0).setText(text);
        } else {
            ((EditText) find(id)).setText(text);
        }
    }

    private static void fields(View v, List<EditText> out) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public void click(String target) {
        View v;
        if (target.startsWith("\"")) {
            String text = target.replace("\"", "");
            v = null;
            for (Iterator<View> w = windows().iterator(); v == null && w.hasNext(); ) {
                v = byText(w.next(), text);
            }
            if (v == null) {
                throw new IllegalStateException("no view shows " + target);
            }
            // a finger on the text taps the tile around it
            while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
        } else {
            v = find(target);
        }
        int clicks = tap(v);
        if (clicks > 0) { // the view's own touch handling clicked it, as on a device
            return;
        }
        if (v instanceof CompoundButton && !v.hasOnClickListeners()) {
            ((CompoundButton) v).toggle();
        } else if (!v.performClick() && clicks < 0) {
            throw new IllegalStateException(target + " does nothing when clicked");
        }
    }

    /**
     * A finger taps V (down and up at its middle, on a view on screen): returns the clicks the touch made, or -1
     * when V took no touch.
     */
    private int tap(View v) {
        if (!v.isAttachedToWindow()) {
            return -1;
        }
        int[] clicks = {0};
        View.OnClickListener count = c -> clicks[0] += c == v ? 1 : 0;
        ShadowView.addGlobalPerformClickListener(count);
        try {
            boolean took = drag(v, v.getWidth() / 2f, v.getHeight() / 2f);
            loop(Duration.ZERO); // a view posts the click its touch makes
            return took || clicks[0] > 0 ? clicks[0] : -1;
        } finally {
            ShadowView.removeGlobalPerformClickListener(count);
        }
    }

    /**
     * A finger on V through the points x0 y0 x1 y1 … (V's own coordinates): down at the first, moving through the
     * others, up at the last. Returns whether V took the touch.
     */
    private static boolean drag(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        boolean took = false;
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            took |= v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xy[i], xy[i + 1], 0));
        }
        int n = xy.length;
        return v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0)) | took;
    }

    /** `pattern ID 0-1-2-5`: a finger draws a gesture through those cells (0-8, row by row) of pattern view ID. */
    public void pattern(String id, String cells) {
        View v = laidOut(find(id));
        float w = (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
        float h = (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        String[] n = cells.split("-");
        float[] xy = new float[2 * n.length];
        for (int i = 0; i < n.length; i++) { // the middle of each cell
            xy[2 * i] = v.getPaddingLeft() + (Integer.parseInt(n[i]) % 3 + .5f) * w;
            xy[2 * i + 1] = v.getPaddingTop() + (Integer.parseInt(n[i]) / 3 + .5f) * h;
        }
        drag(v, xy);
    }

    /**
     * `swipe ID [N]`: a finger swipes row N of list ID, or view ID, from its right edge to its left; `swipe ID up`
     * swipes up from view ID's bottom edge (the "pull up" strips).
     */
    public void swipe(String id, String how) {
        View v = laidOut(find(id));
        if (how.equals("up")) { // a finger's line up the screen is never quite straight
            stroke(v, v.getWidth() / 2f, v.getHeight(), 2, -50);
            return;
        }
        float y = v.getHeight() / 2f;
        if (!how.isEmpty()) {
            if (!(v instanceof AdapterView)) {
                throw new IllegalStateException(id + " is no list");
            }
            View row = row((AdapterView<?>) v, Integer.parseInt(how));
            y = row.getTop() + row.getHeight() / 2f;
        }
        stroke(v, v.getWidth() * .9f, y, -v.getWidth() * .1f, 0);
    }

    /** `pull ID`: a finger pulls refresh view ID down from its top. */
    public void pull(String id) {
        View v = laidOut(find(id));
        stroke(v, v.getWidth() / 2f, v.getHeight() * .1f, 0, v.getHeight() * .1f);
    }

    /** A finger on V from x y in 7 moves of dx dy. */
    private static void stroke(View v, float x, float y, float dx, float dy) {
        float[] xy = new float[16];
        for (int i = 0; i < 8; i++) {
            xy[2 * i] = x + dx * i;
            xy[2 * i + 1] = y + dy * i;
        }
        drag(v, xy);
    }

    /** V with a real size: a view the small default screen left without one gets 1080 × 1600. */
    private static View laidOut(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            size(v, 1600);
        }
        return v;
    }

    /** Lays V out where it stands, 1080 wide and HEIGHT tall. */
    private static void size(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + 1080, v.getTop() + height);
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void item(String id, int n) {
        View list = find(id);
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View row = row(a, n);
            if (row == null) {
                row = a.getAdapter().getView(n, null, a);
            }
            View tap = a.getOnItemClickListener() == null ? clickable(row) : null;
            if (tap != null) { // the row's own view takes the tap
                tap.performClick();
            } else {
                a.performItemClick(row, n, a.getAdapter().getItemId(n));
            }
        } else if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            r.measure(0, 0);
            r.layout(0, 0, 1080, 1920);
            r.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            throw new IllegalStateException(id + " is no list");
        }
    }

    /** Row N of list A as laid out on screen (a tall list shows it), or null. */
    private static View row(AdapterView<?> a, int n) {
        if (a.getChildCount() <= n - a.getFirstVisiblePosition()) { // not laid out on the small default screen
            size(a, 4000);
        }
        return a.getChildAt(n - a.getFirstVisiblePosition());
    }

    private static View clickable(View v) {
        return first(v, c -> c.hasOnClickListeners() ? c : null);
    }

    /** The first answer (not null) of F on V and the views under it, depth first. */
    private static <T> T first(View v, Function<View, T> f) {
        T found = f.apply(v);
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = first(((ViewGroup) v).getChildAt(i), f);
        }
        return found;
    }

    public void back() {
        Dialog d = openDialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /**
     * The reader the screen uses sees IMAGE (`scan FILE`): the open scanner's preview surface comes up (Robolectric
     * never makes one), the person allows what the screen asked (the camera); then the POS's built-in scanner
     * (Newland N900/N910), when it is scanning, reads the picture, else the camera stand-in shows it and the step
     * waits up to 5 s for the decoding thread's answer to reach the screen.
     */
    public void scan(File image) throws Exception {
        Activity a = top();
        SurfaceView preview = a.findViewById(app().getResources().getIdentifier("preview_view", "id", app().getPackageName()));
        if (preview != null) {
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
                cb.surfaceCreated(preview.getHolder());
            }
        }
        permissions(true);
        if (NewlandBarcodeScanner.sees(image)) { // the POS's own scanner is on: it reads the picture
            return;
        }
        standin.Camera.setImage(image);
        long end = System.currentTimeMillis() + 5000;
        while (top() == a && !a.isFinishing() && System.currentTimeMillis() < end) {
            loop(Duration.ZERO);
            Thread.sleep(20);
        }
    }

    /** `allow` / `deny`: the person answers the permission request of the top screen. */
    public void answer(boolean allow) {
        if (!permissions(allow)) {
            throw new IllegalStateException("no permission request is pending");
        }
    }

    /**
     * The person answers what the top screen asked the system for (its permission requests); allowed, the app
     * holds those permissions from then on. Returns false when the screen asked for none.
     */
    public boolean permissions(boolean allow) {
        boolean answered = false;
        for (Object[] p : new ArrayList<>(pending)) {
            ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) p[1];
            if (p[0] == top() && ASK.equals(r.intent.getAction())) {
                String[] names = r.intent.getStringArrayExtra(ASK_NAMES);
                int[] results = new int[names.length]; // PERMISSION_GRANTED
                if (allow) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                pending.remove(p);
                shadowOf(top()).receiveResult(r.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(ASK_NAMES, names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                answered = true;
            }
        }
        return answered;
    }

    /** What other apps were asked for a result and have not answered yet, newest first. */
    public List<Intent> asked() {
        List<Intent> out = new ArrayList<>();
        for (Object[] p : pending) {
            out.add(((ShadowActivity.IntentForResult) p[1]).intent);
        }
        return out;
    }

    /**
     * Answers the newest pending startActivityForResult: "CODE key=value …" (CODE: -1 OK, 0 cancelled; a value
     * int:N, long:N or bool:B is put with that type).
     */
    public void result(String args) {
        if (pending.isEmpty()) {
            throw new IllegalStateException("no screen waits for a result");
        }
        String[] w = args.split("\\s+");
        Object[] p = pending.pop();
        ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) p[1];
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()) && r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null
                && Integer.parseInt(w[0]) == Activity.RESULT_OK) { // the camera app saves its photo where it was asked to
            try (java.io.OutputStream o = app().getContentResolver().openOutputStream((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf((Activity) p[0]).receiveResult(r.intent, Integer.parseInt(w[0]), extras(new Intent(), w));
    }

    /** Puts "key=value" words w[1…] as extras (a value int:N, long:N or bool:B is put with that type). */
    private static Intent extras(Intent data, String[] w) {
        for (int i = 1; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            String key = w[i].substring(0, eq), value = w[i].substring(eq + 1);
            if (value.startsWith("int:")) { // typed extras: int:2 long:1250 bool:true, else text
                data.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                data.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("bool:")) {
                data.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                data.putExtra(key, value);
            }
        }
        return data;
    }

    /**
     * Another app sends a broadcast (`broadcast ACTION key=value …`): to the manifest receiver ACTION names by
     * class (in full, or under com.yl.shuazhanggui) as the payment apps send their results, else with that action.
     */
    public void broadcast(String args) {
        String[] w = args.split("\\s+");
        String cls = isReceiver(w[0]) ? w[0] : isReceiver("com.yl.shuazhanggui." + w[0]) ? "com.yl.shuazhanggui." + w[0] : null;
        app().sendBroadcast(extras(cls != null ? new Intent().setClassName(app(), cls) : new Intent(w[0]), w));
    }

    private static boolean isReceiver(String cls) {
        return exists(cls) && BroadcastReceiver.class.isAssignableFrom(loadQuietly(cls));
    }

    /** The customer's phone showing payment code CODE taps the Alipay IoT box's NFC reader (`tap CODE`). */
    public void tap(String code) {
        if (!BPaaSApi.capture(code)) {
            throw new IllegalStateException("no NFC cashier waits for a tap");
        }
    }

    /**
     * The customer's wallet scans the QR code shown (the picture in an image view of the open dialog or the
     * screen; a picture still loading is waited for up to 5 s) and pays it (`pay [AMOUNT]`; AMOUNT for a code
     * without one, the store's self-service code).
     */
    public void pay(String amount) throws Exception {
        String code = null;
        for (long end = System.currentTimeMillis() + 5000; code == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            loop(Duration.ofMillis(20));
            Dialog d = openDialog();
            code = d != null ? first(d.getWindow().getDecorView(), Driver::qr) : null;
            if (code == null && top() != null) {
                code = first(top().getWindow().getDecorView(), Driver::qr);
            }
        }
        if (code == null) {
            throw new IllegalStateException("no QR code is shown");
        }
        JsonObject o = backend.pay(code, amount);
        if (o == null) {
            throw new IllegalStateException("the wallet can't pay " + code);
        }
        say("paid: " + State.str(o, "orderNum") + " " + State.str(o, "totalFee"));
    }

    /** The text of the QR code an image view shows, else null. */
    private static String qr(View v) {
        if (!(v instanceof ImageView) || !v.isShown() || ((ImageView) v).getDrawable() == null) {
            return null;
        }
        Drawable p = ((ImageView) v).getDrawable();
        if (p instanceof LayerDrawable) { // a picture faded in over its placeholder
            p = ((LayerDrawable) p).getDrawable(((LayerDrawable) p).getNumberOfLayers() - 1);
        }
        int w = p.getIntrinsicWidth(), h = p.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bmp = p instanceof BitmapDrawable ? ((BitmapDrawable) p).getBitmap() : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (!(p instanceof BitmapDrawable)) { // drawn (the image loader's own drawables)
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            p.setBounds(0, 0, w, h);
            p.draw(c);
        }
        w = bmp.getWidth();
        h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        BinaryBitmap picture = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        try {
            return new QRCodeReader().decode(picture).getText();
        } catch (ReaderException e) { // a code drawn edge to edge (no margin), which the finder misses for some contents
            try {
                return new QRCodeReader().decode(picture, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (ReaderException again) {
                return null;
            }
        }
    }

    /** Taps the newest posted notification (`notification`), or the Nth before it, and follows its intent. */
    public void notification(int n) throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> posted = new ArrayList<>(Arrays.asList(shadowOf(nm).getActiveNotifications()));
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).reversed());
        if (posted.size() <= n) {
            throw new IllegalStateException(posted.size() + " notifications posted");
        }
        Notification note = posted.get(n).getNotification();
        say("notification: " + note.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + note.extras.getCharSequence(Notification.EXTRA_TEXT));
        if (note.contentIntent == null) {
            throw new IllegalStateException("the notification opens nothing");
        }
        if ((note.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm.cancel(posted.get(n).getTag(), posted.get(n).getId());
        }
        note.contentIntent.send();
    }

    /** What the app said aloud (its TextToSpeech) since last asked. */
    public List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<String> all = tts == null ? Collections.emptyList() : shadowOf(tts).getSpokenTextList();
        List<String> out = new ArrayList<>(all.subList(Math.min(said, all.size()), all.size()));
        said = all.size();
        return out;
    }

    /** The screen as a person sees it: activity, visible views with id and text, open dialog, last toast. */
    public String show() {
        StringBuilder b = new StringBuilder("screen: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        if (top() != null) {
            views(top().getWindow().getDecorView(), b);
        }
        Dialog d = openDialog();
        if (d != null) {
            b.append("dialog:\n");
            views(d.getWindow().getDecorView(), b);
        }
        if (openPopup() != null) {
            b.append("popup:\n");
            views(openPopup(), b);
        }
        b.append("toast: ").append(ShadowToast.getTextOfLatestToast());
        return b.toString();
    }

    private void views(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app().getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty()) || v instanceof EditText) {
            b.append("  ").append(v.getClass().getSimpleName());
            if (id != null) {
                b.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                b.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                views(g.getChildAt(i), b);
            }
        }
    }

    public void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        say("shot: " + file);
    }
}
