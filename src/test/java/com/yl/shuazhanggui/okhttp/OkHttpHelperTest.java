/*
 * Checks the app's form POST helper end to end against an in-process HTTP server started once for
 * the class. The server logs every request into a shared list and answers /ok with a success body
 * that echoes the form; any other path gets a 500. Each test posts through the helper's singleton
 * with a recording callback and pumps the main looper until that callback reports. The tests cover
 * success with main-looper delivery, an HTTP error, and a null form value rejected before any
 * request.
 */
package com.yl.shuazhanggui.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.json.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** OkHttpHelper.post(url, form, FBSimpleCallBack) against a local server, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdbApplication.class) // BToast shows its toasts through SdbApplication.getInstance()
public class OkHttpHelperTest {
    private static HttpServer server;
    /**
     * Written from the server's handler thread and read by tests, hence a copy-on-write list.
     */
    private static final List<String> seen = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void up() throws IOException {
        // Port 0 lets the system pick a free port; url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {   // /ok answers the form back in result_msg; anything else is a 500
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + form);
            boolean ok = ex.getRequestURI().getPath().equals("/ok");
            byte[] out = (ok ? "{\"result_code\":\"SUCCESS\",\"result_msg\":\"" + form + "\"}"
                    : "{\"message\":\"系统维护中\"}").getBytes(StandardCharsets.UTF_8);
            // The length sent matches the bytes written, so the client reads a complete body.
            ex.sendResponseHeaders(ok ? 200 : 500, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        server.start();
    }

    @AfterClass
    public static void down() { server.stop(0); }

    private static String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Fails after 10 s; each turn idles the main looper so posted callbacks run, then sleeps
        // 10 ms while the request is still in flight on OkHttp's thread.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();   // runs what OkHttp's thread posted to the main handler
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no callback");
            Thread.sleep(10);
        }
    }

    /** Records what reached the callback, and on which looper. */
    static class Seen extends FBSimpleCallBack<Result> {
        /**
         * done is set on every callback path, so until() stops on success, error or failure alike.
         */
        Result result; Looper looper; int code; String msg; boolean done;
        Seen() { super(RuntimeEnvironment.getApplication()); }
        @Override public void onRequestBefore(Request request) { }
        /**
         * The looper is captured so a test can check the callback ran on the main thread.
         */
        @Override public void onSuccess(Response response, Result r) { result = r; looper = Looper.myLooper(); done = true; }
        @Override public void onError(Response response, int c, String m, Exception e) { code = c; msg = m; done = true; }
        @Override public void onFail(Request request, IOException e) { done = true; }
    }

    private static Map<String, String> form(String merchantNum) {
        // Insertion order puts service before merchant_num, the order the exact-string assertions
        // expect in the body.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("service", "unipay.checkstand.shops");
        map.put("merchant_num", merchantNum);
        return map;
    }

    @Test
    public void formPostReachesServerAndBeanReachesOnSuccessOnMainLooper() throws Exception {
        Seen cb = new Seen();
        OkHttpHelper.getInstance().post(url("/ok"), form("M1001"), cb);
        until(() -> cb.done);
        // The server echoes this body into result_msg, so the parsed bean carries it back.
        String sent = "service=unipay.checkstand.shops&merchant_num=M1001";
        assertTrue(seen.contains("POST /ok " + sent));
        assertTrue(cb.result.isSuccess());
        assertEquals(sent, cb.result.getResult_msg());
        assertSame(Looper.getMainLooper(), cb.looper);
    }

    @Test
    public void httpErrorReachesOnError() throws Exception {
        Seen cb = new Seen();
        OkHttpHelper.getInstance().post(url("/down"), form("M1001"), cb);
        until(() -> cb.done);
        assertNull(cb.result);
        // The status 500 and the body's message field reach onError; onSuccess never runs, so
        // result stays null.
        assertEquals(500, cb.code);
        assertEquals("系统维护中", cb.msg);
    }

    @Test
    public void nullValueIsRefusedBeforeSending() {
        Seen cb = new Seen();
        int before = seen.size();
        // merchant_num is null, so the helper shows a toast naming the key instead of sending.
        OkHttpHelper.getInstance().post(url("/ok"), form(null), cb);
        // One idle lets the toast post; the unchanged request count and done still false show that
        // no request was made and no callback ran.
        ShadowLooper.idleMainLooper();
        assertEquals("merchant_num值为空!!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, seen.size());
        assertFalse(cb.done);
    }
}
