package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.PushChannel;

/**
 * Stand-in for the merchant platform that the app calls (its servers can't be had here).
 * One TLS listener on this machine serves every host name the app uses (the build's hosts file points them at
 * 127.0.0.1), and one plain HTTP listener on port 80 the same names; each reads a connection's request head and
 * relays it to a plain HTTP server (a WebSocket upgrade to the print socket, PrintSocket). State is in memory,
 * seeded from stubs/backend/seed.json; each answer is computed from the request and that state.
 */
public class Backend implements Closeable {
    public static final String SEED = "stubs/backend/seed.json";
    private static Backend running;

    /** Requests seen, "METHOD host/path?query body", newest last. */
    public final List<String> seen = new CopyOnWriteArrayList<>();
    public final State state;
    private final HttpServer http;
    private final ServerSocket front, plain;
    /** The self-service print socket: the listener hands it the WebSocket upgrades. */
    private final PrintSocket sockets;
    /** Routes by path suffix (checked first) or by form field service. */
    private final Map<String, Function<Req, Object>> paths = new LinkedHashMap<>();
    private final Map<String, Function<Req, Object>> services = new LinkedHashMap<>();

    /** The one backend of this JVM, started on -Dstandin.ip (127.0.0.1) port 443 on first use. */
    public static synchronized Backend get() throws Exception {
        if (running == null) {
            running = new Backend(System.getProperty("standin.ip", "127.0.0.1"), 443, tls());
        }
        return running;
    }

    public Backend(String ip, int port, SSLContext tls) throws Exception {
        try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            state = new State(JsonParser.parseReader(r).getAsJsonObject());
        }
        Endpoints.register(this);
        ScreenEndpoints.register(this);
        PayEndpoints.register(this);
        BillEndpoints.register(this);
        CardEndpoints.register(this);
        PreauthEndpoints.register(this);
        MemberEndpoints.register(this);
        StatsEndpoints.register(this);
        DouyinEndpoints.register(this);
        SettingsEndpoints.register(this);
        SelfQrEndpoints.register(this);
        OnlineOrderEndpoints.register(this);
        WealthEndpoints.register(this);
        DeviceJobEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        sockets = new PrintSocket(this);
        front = tls.getServerSocketFactory().createServerSocket();
        plain = new ServerSocket(); // port 80: the hosts the app calls over plain HTTP (the short-link service)
        for (ServerSocket listener : new ServerSocket[] {front, plain}) {
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(ip, listener == front ? port : 80));
            daemon(() -> {
                while (!listener.isClosed()) {
                    Socket c = listener.accept();
                    daemon(() -> relay(c));
                }
            });
        }
    }

    void path(String suffix, Function<Req, Object> f) {
        paths.put(suffix, f);
    }

    void service(String name, Function<Req, Object> f) {
        services.put(name, f);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        saw(ex.getRequestMethod() + " " + req.host + req.path + (req.query == null ? "" : "?" + req.query) + " " + req.body);
        Function<Req, Object> f = null;
        for (Map.Entry<String, Function<Req, Object>> e : paths.entrySet()) {
            if (req.path.endsWith(e.getKey())) {
                f = e.getValue();
                break;
            }
        }
        if (f == null && req.get("service") != null) {
            f = services.get(req.get("service"));
        }
        int status = 200;
        Object out;
        try {
            out = f == null ? null : f.apply(req);
            if (out == null) {
                status = 404;
                out = Json.obj("result_code", "FAIL", "result_msg", "no such endpoint: " + req.path);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = Json.obj("result_code", "FAIL", "result_msg", String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out // a picture, or a package (.apk)
                : (out instanceof String ? (String) out : new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(out instanceof byte[]) ? "application/json; charset=utf-8"
                : ex.getRequestURI().getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** Keeps a request seen (and prints it with -Dstandin.log=true). */
    void saw(String request) {
        seen.add(request);
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("backend: " + request);
        }
    }

    private void relay(Socket c) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        for (int b, n = 0; n < 4 && (b = in.read()) >= 0; n = (b == '\r' || b == '\n') ? n + 1 : 0) {
            head.write(b);
        }
        boolean upgrade = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
        Socket back = new Socket("127.0.0.1", upgrade ? sockets.getPort() : http.getAddress().getPort());
        back.getOutputStream().write(head.toByteArray());
        daemon(() -> pump(back, c));
        pump(c, back);
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The server key made by the build (target/standin/server.p12, see the pom). */
    public static SSLContext tls() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.dir", "target/standin") + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * The customer's wallet pays the QR code CODE the app shows (the run's `pay` step): a dynamic QR code's order, a
     * remote collection link, or a store's self-service code (a new order of AMOUNT, or of the fixed code's amount),
     * which the store's connected devices are told to print. The platform pushes each payment to the
     * store's cashiers. Returns the paid order, or null when the code is none of these or is paid already.
     */
    public JsonObject pay(String code, String amount) {
        JsonObject o;
        if (code.startsWith(SelfQrEndpoints.PAY_PAGE)) {
            o = SelfQrEndpoints.selfPays(state, code, amount);
            if (o != null) {
                sockets.print(state.store(State.str(o, "merchantNum")), o);
            }
        } else if (code.contains("ylpay/remotepayment/?request_id=")) {
            JsonObject link = state.remotePays(code.substring(code.indexOf("request_id=") + 11), "1", "微信用户");
            o = link == null ? null : state.order(State.str(link, "orderNum"));
        } else {
            o = state.payerPays(code);
        }
        if (o != null) {
            push(o);
        }
        return o;
    }

    /** A payment pushed, through the Aliyun push channel, to the alias of each cashier of the store (their token). */
    private void push(JsonObject o) {
        String wallet = "1".equals(State.str(o, "payClient")) ? "微信" : "2".equals(State.str(o, "payClient")) ? "支付宝" : "";
        Map<String, String> extras = new LinkedHashMap<>();
        for (String k : new String[] {"orderNum", "merchantNum", "totalFee"}) {
            extras.put(k, State.str(o, k));
        }
        synchronized (state) {
            String store = State.str(state.store(State.str(o, "merchantNum")), "id");
            for (JsonObject u : state.users) {
                if (State.str(u, "store").equals(store)) {
                    PushChannel.push(UUID.nameUUIDFromBytes(State.str(u, "username").getBytes()).toString(),
                            "com.yl.shuazhanggui.push.HuaWeiActivity", "收款通知", wallet + "收款" + State.str(o, "totalFee") + "元", extras);
                }
            }
        }
    }

    /** The key this build's app is signed with (target/standin/app.p12, see the pom). */
    public static KeyStore.PrivateKeyEntry appKey() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.dir", "target/standin") + "/app.p12")) {
            ks.load(in, pw);
        }
        return (KeyStore.PrivateKeyEntry) ks.getEntry("app", new KeyStore.PasswordProtection(pw));
    }

    @Override
    public void close() throws IOException {
        front.close();
        plain.close();
        http.stop(0);
        try {
            sockets.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One request: query and form (or JSON) fields. */
    public static class Req {
        public final String host, path, query, body;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public JsonObject json;

        Req(HttpExchange ex) throws IOException {
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replace(":443", "");
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(query);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && !body.isEmpty()) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (!type.contains("multipart")) {
                parse(body);
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return fields.get(key);
        }
    }

    /** Small JSON builders. */
    public static final class Json {
        public static JsonObject obj(Object... kv) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < kv.length; i += 2) {
                put(o, (String) kv[i], kv[i + 1]);
            }
            return o;
        }

        public static void put(JsonObject o, String k, Object v) {
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, String.valueOf(v));
            }
        }

        public static JsonArray arr(Iterable<? extends JsonElement> items) {
            JsonArray a = new JsonArray();
            items.forEach(a::add);
            return a;
        }
    }
}
