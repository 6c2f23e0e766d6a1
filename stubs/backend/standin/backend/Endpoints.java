package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/** The stand-in platform's endpoints, answered from the request and the State. */
final class Endpoints {
    private Endpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // platform login: jwtToken for the H5 pages
        b.path("platformapi/business/site/login", r -> {
            JsonObject u = s.login(r.get("username"), r.get("password"));
            return u == null ? obj("code", "FAIL", "message", "用户名或密码错误")
                    : obj("code", "SUCCESS", "message", "登录成功", "data", obj("jwtToken", UUID.randomUUID().toString()));
        });
        // session check (every screen): fails once the password was changed elsewhere
        b.path("checkstand/login", r -> loginResult(s, r.get("username"), r.get("password")));
        // push alias of this device
        b.path("unipay/aliDevice", r -> obj("result_code", "SUCCESS", "result_msg", "绑定成功", "token", r.get("token")));
        // order statistics of a store (or one cashier) over a time range: counts and sums of the finished orders
        // by order type, as the bill list's typeStat (the refund record as "2")
        b.path("checkstand/v3/orderStat", r -> {
            JsonObject byType = new JsonObject(), byClient = new JsonObject();
            String cashier = "all".equals(r.get("cashierNum")) ? null : r.get("cashierNum");
            for (String store : BillEndpoints.stores(s, r)) { // one store, or those of the business
                for (JsonObject o : s.orders(store, cashier, r.get("startTime"), r.get("endTime"))) {
                    JsonObject row = BillEndpoints.row(o);
                    if (row.get("status").getAsInt() == 2) {
                        BillEndpoints.add(byType, str(row, "orderType"), o);
                        BillEndpoints.add(byClient, str(o, "payClient") + "-" + str(row, "orderType"), o); // "<pay client>-<order type>"
                    }
                }
            }
            JsonObject data = obj("orderStat", byType,
                    "memberStat", MemberEndpoints.memberStat(s, r.get("merchantNum"), r.get("startTime"), r.get("endTime")));
            if (r.get("containClientType") != null) {
                data.add("clientTypeStat", byClient);
            }
            return obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", data);
        });
        // Douyin coupons verified by the store (amounts in fen)
        b.path("mc/v3/douyin/verifyStat/queryByMerchantNum", r -> {
            long pay = 0, goods = 0, count = 0;
            synchronized (s) {
                for (JsonObject v : s.douyin) {
                    if (str(v, "merchantNum").equals(r.get("merchantNum"))) {
                        pay += v.get("pay_amount").getAsLong();
                        goods += v.get("merchant_goods").getAsLong();
                        count++;
                    }
                }
            }
            return obj("resultCode", "SUCCESS", "resultMsg", "成功",
                    "resultData", obj("total_pay_amount", pay, "merchant_goods", goods, "tuanGouCount", String.valueOf(count)));
        });
        // the pay-after-use (先享后付) app id of the merchant
        b.path("subapps/index-dev.php", r -> {
            String appId = str(s.merchant, "pay_after_use_app_id");
            return appId.isEmpty() ? obj("code", "FAIL", "message", "未开通先享后付")
                    : obj("code", "SUCCESS", "message", "成功", "data", obj("app_id", appId));
        });
        // the home page banner of the business
        b.path("Home/Ajax/advertisement", r -> {
            synchronized (s) {
                for (JsonObject ad : s.ads) {
                    if (str(ad, "business_id").equals(r.get("business_id"))) {
                        return obj("code", 1000, "msg", "成功", "data", ad);
                    }
                }
            }
            return obj("code", 1001, "msg", "暂无广告");
        });
        // login
        b.service("unipay.checkstand.login", r -> loginResult(s, r.get("username"), r.get("password")));
        // the stores under a parent and their cashiers
        b.service("unipay.checkstand.shops", r -> {
            JsonArray merchants = new JsonArray(), cashiers = new JsonArray();
            synchronized (s) {
                for (JsonObject store : s.stores) {
                    if (str(store, "id").equals(r.get("parentid")) || str(store, "parentid").equals(r.get("parentid"))) {
                        merchants.add(store(s, store));
                        merchants.get(merchants.size() - 1).getAsJsonObject().addProperty("token", ScreenEndpoints.storeToken(store));
                        for (JsonObject u : s.users) {
                            if (str(u, "store").equals(str(store, "id")) && u.get("user_level").getAsInt() == 2) {
                                cashiers.add(obj("cashier_num", str(u, "cashier_num"), "cashier_name", str(u, "cashier_name"),
                                        "merchant_num", str(store, "merchant_num"), "parentid", str(store, "id")));
                            }
                        }
                    }
                }
            }
            return obj("result_code", "SUCCESS", "merchant", merchants, "cashiers", cashiers);
        });
    }

    static JsonObject store(State s, JsonObject store) {
        return obj("id", str(store, "id"), "parentid", str(store, "parentid"), "merchant_num", str(store, "merchant_num"),
                "merchant_name", str(store, "merchant_name"), "company_name", str(s.merchant, "company_name"));
    }

    static JsonObject loginResult(State s, String username, String password) {
        JsonObject u = s.login(username, password);
        if (u == null) {
            return obj("result_code", "FAIL", "result_msg", "用户名或密码错误");
        }
        JsonObject store = s.storeOf(u);
        JsonObject o = store(s, store);
        if (str(store, "parentid").equals("0")) { // the head store: its id is the business id
            o.addProperty("parentid", str(store, "id"));
        }
        o.addProperty("result_code", "SUCCESS");
        o.addProperty("result_msg", "登录成功");
        o.addProperty("cashier_num", str(u, "cashier_num"));
        o.addProperty("cashier_name", str(u, "cashier_name"));
        o.addProperty("user_level", u.get("user_level").getAsInt());
        o.addProperty("is_admin", str(u, "is_admin"));
        o.addProperty("is_refund_auth", 1);
        o.addProperty("token", UUID.nameUUIDFromBytes(username.getBytes()).toString());
        o.addProperty("serial_no", "SN" + str(store, "id"));
        o.addProperty("print_status", "1");
        o.addProperty("open_jukecrm", "1");
        o.addProperty("merchant_key", str(s.merchant, "merchant_key"));
        o.addProperty("merchant_img", str(s.merchant, "merchant_img"));
        o.add("open_state", obj("alipay", 1, "weixin", 1, "baidu", 0, "qq", 0, "yizhifu", 0));
        o.add("index_pay_channel", store.get("pay_channel")); // the store's channel per wallet
        return o;
    }
}
