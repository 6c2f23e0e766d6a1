package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.android.apksig.ApkSigner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in platform's endpoints for account settings and cashier management (the cashier's id is its
 * cashier_num); the password change is on the P2 host and answered by ScreenEndpoints with {@link #editPwd}.
 * A frozen cashier is kept in State.frozen, out of the users, so logins refuse it.
 * The packages of the app's versions (the version check's apk_url) are served here too.
 */
final class SettingsEndpoints {
    /** Creation time (seconds) of the seeded cashiers: when the platform started. */
    private static final String STARTED = String.valueOf(System.currentTimeMillis() / 1000);

    private SettingsEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the cashiers of a store, filtered by username, name, status and role, a page at a time
        b.path("platformapi/business/cashier/list", r -> {
            JsonArray list = new JsonArray();
            JsonObject store = s.store(String.valueOf(r.get("merchant_num")));
            synchronized (s) {
                for (JsonObject u : s.cashiers()) {
                    JsonObject c = cashier(s, u);
                    if (store != null && str(u, "store").equals(str(store, "id")) && u.get("user_level").getAsInt() > 0
                            && matches(r.get("username"), str(c, "username"), false) && matches(r.get("cashiername"), str(c, "cashiername"), true)
                            && matches(r.get("status"), str(c, "status"), false) && matches(r.get("mstatus"), str(c, "mstatus"), false)) {
                        list.add(c);
                    }
                }
            }
            int size = r.get("pagesize") == null ? 20 : Integer.parseInt(r.get("pagesize"));
            int from = (r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + size, list.size()); i++) {
                page.add(list.get(i));
            }
            return obj("code", "SUCCESS", "message", "成功", "data", obj("list", page, "total", list.size()));
        });
        // one cashier by username
        b.path("platformapi/business/cashier/detail", r -> {
            JsonObject u = s.cashier(r.get("username"));
            return u == null ? fail("收银员不存在") : obj("code", "SUCCESS", "message", "成功", "data", cashier(s, u));
        });
        // a new cashier (mstatus 1 store manager, 0 cashier) of the store
        b.path("platformapi/business/cashier/add", r -> {
            JsonObject store = s.store(String.valueOf(r.get("merchant_num")));
            if (store == null) {
                return fail("门店不存在");
            }
            synchronized (s) {
                if (s.cashier(r.get("username")) != null) {
                    return fail("该账号已存在");
                }
                JsonObject u = obj("username", r.get("username"), "password", r.get("password"), "refund_pwd", r.get("refundpwd"),
                        "user_level", "1".equals(r.get("mstatus")) ? 1 : 2, "store", str(store, "id"),
                        "cashier_num", "C" + (s.users.size() + s.frozen.size() + s.deleted), "cashier_name", r.get("cashiername"),
                        "is_admin", "0", "createtime", String.valueOf(System.currentTimeMillis() / 1000));
                edit(u, r);
                s.users.add(u);
                if ("0".equals(r.get("status"))) {
                    s.freeze(u, true);
                }
            }
            return obj("code", "SUCCESS", "message", "添加成功");
        });
        // a cashier's name, account, role, refund right, shift print and fixed QR amount
        b.path("platformapi/business/cashier/edit", r -> {
            synchronized (s) {
                JsonObject u = s.cashier(r.get("id"));
                if (u == null) {
                    return fail("收银员不存在");
                }
                JsonObject other = s.cashier(r.get("username"));
                if (other != null && other != u) {
                    return fail("该账号已存在");
                }
                u.addProperty("username", r.get("username"));
                u.addProperty("cashier_name", r.get("cashiername"));
                u.addProperty("user_level", "1".equals(r.get("mstatus")) ? 1 : 2);
                u.addProperty("custom_amount", String.valueOf(r.get("custom_amount")));
                edit(u, r);
                s.freeze(u, "0".equals(r.get("status")));
            }
            return obj("code", "SUCCESS", "message", "修改成功");
        });
        // a cashier's new login or refund password, typed twice
        b.path("platformapi/business/cashier/reset-password", r -> reset(s, r.get("cashier_id"), "password", r.get("new_password"), r.get("repeat_password")));
        b.path("platformapi/business/cashier/reset-refund-password", r -> reset(s, r.get("cashierId"), "refund_pwd", r.get("refundPwd"), r.get("repeatRefundPwd")));
        // freeze / un-freeze a cashier
        b.path("platformapi/business/cashier/freeze", r -> freeze(s, r.get("cashier_id"), true));
        b.path("platformapi/business/cashier/un-freeze", r -> freeze(s, r.get("cashier_id"), false));
        // delete a cashier
        b.path("platformapi/business/cashier/delete", r -> {
            synchronized (s) {
                JsonObject u = s.cashier(r.get("id"));
                if (u == null || u.get("user_level").getAsInt() == 0) {
                    return fail("收银员不存在");
                }
                s.users.remove(u);
                s.frozen.remove(u);
                s.deleted++;
            }
            return obj("code", "SUCCESS", "message", "删除成功");
        });
        // the cashier's own payment QR (a fixed amount when one is set)
        b.path("platformapi/business/cashier/get-pay-code", r -> {
            JsonObject u = s.cashier(r.get("username"));
            if (u == null || !token(u).equals(r.get("token"))) {
                return fail("收银员不存在");
            }
            String money = str(u, "custom_amount");
            return obj("code", "SUCCESS", "message", "成功", "data", obj("pay_qrcode_url", "https://pay.backend.example/pay?token="
                    + token(u) + "&username=" + str(u, "username") + (money.isEmpty() ? "" : "&money=" + money)));
        });
        // the package of a version the version check offers (apk_url): PACKAGE-VERSION.apk
        b.path(".apk", r -> {
            synchronized (s) {
                for (JsonObject v : s.appVersions) {
                    if (r.path.endsWith("/" + str(v, "package") + "-" + str(v, "apk_version") + ".apk")) {
                        return pack(str(v, "package"));
                    }
                }
            }
            return null;
        });
    }

    /**
     * A package of PKG, made when asked: the manifest of the built app (this app's package) or of the framework's
     * package ("android", another app), signed with the key this build's app is signed with.
     */
    static byte[] pack(String pkg) {
        String dir = System.getProperty("standin.dir", "target/standin");
        String from = pkg.equals("android") ? System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk") : dir + "/../resources.ap_";
        try {
            File manifest = File.createTempFile(pkg, ".zip"), apk = File.createTempFile(pkg, ".apk");
            try (ZipFile in = new ZipFile(from); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(manifest))) {
                out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                in.getInputStream(in.getEntry("AndroidManifest.xml")).transferTo(out);
            }
            KeyStore.PrivateKeyEntry key = Backend.appKey();
            new ApkSigner.Builder(Collections.singletonList(new ApkSigner.SignerConfig.Builder("app", key.getPrivateKey(),
                    Collections.singletonList((X509Certificate) key.getCertificate())).build()))
                    .setInputApk(manifest).setOutputApk(apk).build().sign();
            return Files.readAllBytes(apk.toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** P2 EditPwd/editPwd: the user's login password, when the old one is right. */
    static Object editPwd(State s, Backend.Req r) {
        synchronized (s) {
            JsonObject u = s.user(String.valueOf(r.get("cashier_num")));
            if (u == null) {
                for (JsonObject x : s.users) {
                    if (str(x, "cashier_num").equals(r.get("cashier_num"))) {
                        u = x;
                    }
                }
            }
            if (u == null) {
                return obj("result_code", "FAIL", "result_msg", "账号不存在");
            }
            if (!str(u, "password").equals(r.get("password"))) {
                return obj("result_code", "FAIL", "result_msg", "原密码错误");
            }
            s.setPassword(str(u, "username"), r.get("newpassword"));
        }
        return obj("result_code", "SUCCESS", "result_msg", "密码修改成功，请重新登录");
    }

    private static void edit(JsonObject u, Backend.Req r) {
        u.addProperty("is_refund_auth", String.valueOf(r.get("is_refund_auth")));
        u.addProperty("change_shifts_print_type", String.valueOf(r.get("change_shifts_print_type")));
        u.addProperty("refund_effective_duration", String.valueOf(r.get("refund_effective_duration")));
    }

    private static Object reset(State s, String id, String key, String password, String repeat) {
        synchronized (s) {
            JsonObject u = s.cashier(id);
            if (u == null) {
                return fail("收银员不存在");
            }
            if (password == null || password.isEmpty() || !password.equals(repeat)) {
                return fail("两次密码不一致");
            }
            u.addProperty(key, password);
        }
        return obj("code", "SUCCESS", "message", "重置成功");
    }

    private static Object freeze(State s, String id, boolean on) {
        synchronized (s) {
            JsonObject u = s.cashier(id);
            if (u == null) {
                return fail("收银员不存在");
            }
            s.freeze(u, on);
            return obj("code", "SUCCESS", "message", on ? "禁用成功" : "启用成功", "data", obj("list", new JsonArray()));
        }
    }

    private static JsonObject fail(String message) {
        return obj("code", "FAIL", "message", message);
    }

    private static boolean matches(String wanted, String value, boolean part) {
        return wanted == null || wanted.isEmpty() || (part ? value.contains(wanted) : value.equals(wanted));
    }

    private static String token(JsonObject u) {
        return UUID.nameUUIDFromBytes(str(u, "username").getBytes()).toString();
    }

    /** A cashier as the platform lists it. */
    static JsonObject cashier(State s, JsonObject u) {
        String created = str(u, "createtime");
        return obj("id", str(u, "cashier_num"), "username", str(u, "username"), "cashiername", str(u, "cashier_name"),
                "mstatus", u.get("user_level").getAsInt() == 1 ? "1" : "0", "status", s.frozen.contains(u) ? "0" : "1", "is_delete", "0",
                "createtime", created.isEmpty() ? STARTED : created, "token", token(u),
                "is_refund_auth", str(u, "is_refund_auth").isEmpty() ? "1" : str(u, "is_refund_auth"),
                "change_shifts_print_type", str(u, "change_shifts_print_type").isEmpty() ? "2" : str(u, "change_shifts_print_type"),
                "refund_effective_duration", str(u, "refund_effective_duration").isEmpty() ? "0" : str(u, "refund_effective_duration"));
    }
}
