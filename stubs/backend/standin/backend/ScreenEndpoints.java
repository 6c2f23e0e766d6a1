package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Endpoints of the app's other screens, answered from the request and the State.
 * The P2 host's endpoints all share the path index.php and differ by the fields m and a, so one handler dispatches them.
 */
final class ScreenEndpoints {
    private ScreenEndpoints() {
    }

    /** Card vouchers sent to customers (the customer tab counts this month's): store, kind (buy/price/num/circle), time. */
    static final List<JsonObject> sentCards = new ArrayList<>();

    static void register(Backend b) {
        State s = b.state;
        Map<String, Function<Backend.Req, Object>> p2 = new LinkedHashMap<>();
        // the newest version of the app the platform holds, with the address its package is served at
        p2.put("Login/updataApp", r -> {
            JsonObject newest = null;
            synchronized (s) {
                for (JsonObject v : s.appVersions) {
                    newest = newest == null || v.get("apk_version").getAsInt() > newest.get("apk_version").getAsInt() ? v : newest;
                }
            }
            JsonArray data = new JsonArray();
            if (newest != null) {
                data.add(obj("apk_version", str(newest, "apk_version"),
                        "apk_url", "https://pay.backend.example/apk/" + str(newest, "package") + "-" + str(newest, "apk_version") + ".apk"));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "data", data);
        });
        // number of card members of the store
        p2.put("WxcardNum/usercount", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            return store == null ? obj("errcode", "401", "result_msg", "未授权")
                    : obj("errcode", "200", "result_code", "SUCCESS", "result_msg", String.valueOf(members(s, store, null).size()));
        });
        // card members of the store, page by page (pages, page_size) or found by card number, phone or name
        p2.put("WxcardNum/userinfo", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("errcode", "401", "result_msg", "未授权");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : members(s, store, r.get("searchvalue"))) {
                rows.add(obj("openid", str(m, "openid"), "code", str(m, "card_no"), "name", str(m, "name"),
                        "mobile", str(m, "phone"), "balance", yuan(str(m, "balance")), "score", str(m, "points"), "status", MemberEndpoints.status(m)));
            }
            String size = r.get("page_size");
            return obj("errcode", "200", "result_msg", r.get("searchvalue") != null ? Backend.Json.arr(rows)
                    : page(rows, r.get("pages"), size == null ? 20 : Integer.parseInt(size)));
        });
        // card vouchers sent this month, by the four customer groups of the customer tab
        p2.put("Oder/sendCardNum", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            String month = LocalDate.now().toString().substring(0, 7);
            Map<String, Integer> n = new LinkedHashMap<>(Map.of("buy", 0, "price", 0, "num", 0, "circle", 0));
            synchronized (sentCards) {
                for (JsonObject c : sentCards) {
                    if (str(c, "store").equals(str(store, "id")) && str(c, "time").startsWith(month)) {
                        n.merge(str(c, "kind"), 1, Integer::sum);
                    }
                }
            }
            JsonObject o = obj("result_code", "SUCCESS", "result_msg", "成功");
            n.forEach((k, v) -> o.addProperty(k, String.valueOf(v)));
            return o;
        });
        // customer consumption by weekday over the last month: categories 13..19 are Monday..Sunday, the number of
        // distinct paying customers (orders with an openid) on that weekday; the screen reads only those
        p2.put("JKStatistics/transaction", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            List<Set<String>> byDay = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                byDay.add(new HashSet<>());
            }
            for (JsonObject o : monthOrders(s, store)) {
                if (!str(o, "openid").isEmpty()) {
                    byDay.get(LocalDateTime.parse(str(o, "transTime"), TIME).getDayOfWeek().getValue() - 1).add(str(o, "openid"));
                }
            }
            String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            JsonArray cats = new JsonArray();
            for (int i = 0; i < 20; i++) {
                cats.add(obj("category_id", i, "category_name", i >= 13 ? days[i - 13] : "",
                        "category_num", String.valueOf(i >= 13 ? byDay.get(i - 13).size() : 0), "category_state", "1"));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "category", cats);
        });
        // the customers who paid in the last month (members' names), newest first
        p2.put("JKStatistics/getfans", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            JsonArray fans = new JsonArray();
            Set<String> seen = new HashSet<>();
            List<JsonObject> orders = monthOrders(s, store);
            for (int i = orders.size() - 1; i >= 0; i--) {
                String openid = str(orders.get(i), "openid");
                if (!openid.isEmpty() && seen.add(openid)) {
                    JsonObject m = member(s, openid);
                    fans.add(obj("nickname", m == null ? openid : str(m, "name"), "headimgurl", "", "sex", "0",
                            "subscribe_time", str(orders.get(i), "transTime")));
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", fans);
        });
        // the login password changed by its user (SettingsEndpoints)
        p2.put("EditPwd/editPwd", r -> SettingsEndpoints.editPwd(s, r));
        p2.put("PospBank/getBankInfo", r -> WealthEndpoints.bankInfo(s, r));
        // hand bookkeeping, and the pay-after-use code check on the P6 host's subapps/index.php (DouyinEndpoints)
        DouyinEndpoints.p2(s, p2);
        // the self-service payment codes (SelfQrEndpoints)
        SelfQrEndpoints.p2(s, p2);
        // online shop orders, Alipay rentals (OnlineOrderEndpoints)
        OnlineOrderEndpoints.p2(s, p2);
        // the online shop's goods, the stores' trading data, feedback (ShopEndpoints)
        ShopEndpoints.p2(s, p2);
        // the store's card vouchers of one kind that can be sent to a member (friend cards, WeChat cards, vouchers), 10 a page
        for (String[] kind : new String[][] {{"friendcardList", "friendcard"}, {"cardList", "wxcard"}, {"voucherCard", "voucherCard"}}) {
            p2.put("Oder/" + kind[0], r -> {
                JsonObject store = storeOfToken(s, r.get("token"));
                if (store == null) {
                    return obj("result_code", "FAIL", "result_msg", "未授权");
                }
                List<JsonObject> mine = new ArrayList<>();
                synchronized (s) {
                    for (JsonObject c : s.coupons) {
                        if (str(c, "store").equals(str(store, "id")) && str(c, "type").equals(kind[1])) {
                            mine.add(obj("id", str(c, "id"), "card_id", str(c, "card_id"), "title", str(c, "title"), "total", str(c, "total")));
                        }
                    }
                }
                String rows = r.get("listRows");
                return obj("result_code", "SUCCESS", "result_msg", "成功", "data", page(mine, r.get("pages"), rows == null ? 10 : Integer.parseInt(rows)));
            });
        }
        // send one card voucher (id, type) to members of the store (open_ids): one fewer left, the member holds it
        p2.put("Odernew/newsendMessage", r -> {
            JsonObject store = storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            synchronized (s) {
                JsonObject card = null;
                for (JsonObject c : s.coupons) {
                    if (str(c, "store").equals(str(store, "id")) && str(c, "id").equals(r.get("id")) && str(c, "type").equals(r.get("type"))) {
                        card = c;
                    }
                }
                List<JsonObject> to = new ArrayList<>();
                for (String openid : String.valueOf(r.get("open_ids")).split(",")) {
                    JsonObject m = member(s, openid);
                    if (m != null && members(s, store, null).contains(m)) {
                        to.add(m);
                    }
                }
                if (card == null || to.isEmpty()) {
                    return obj("result_code", "FAIL", "result_msg", card == null ? "卡券不存在" : "会员不存在");
                }
                if (card.get("total").getAsInt() < to.size()) {
                    return obj("result_code", "FAIL", "result_msg", "卡券数量不足");
                }
                card.addProperty("total", card.get("total").getAsInt() - to.size());
                for (JsonObject m : to) {
                    if (!m.has("coupons")) {
                        m.add("coupons", new JsonArray());
                    }
                    m.getAsJsonArray("coupons").add(obj("id", str(card, "id"), "card_id", str(card, "card_id"), "title", str(card, "title"),
                            "time", LocalDateTime.now().format(TIME)));
                }
                return obj("result_code", "SUCCESS", "result_msg", "发送成功");
            }
        });
        b.path("index.php", r -> {
            Function<Backend.Req, Object> f = p2.get(r.get("m") + "/" + r.get("a"));
            return f == null ? null : f.apply(r);
        });
        // the WeChat card's consumption (datatype 0) and recharge (1) records of a store, or of one member (openid)
        b.path("checkstand/wxMerberRecord", r -> {
            List<JsonObject> all = new ArrayList<>();
            synchronized (s) {
                for (int i = s.memberRecords.size() - 1; i >= 0; i--) {
                    JsonObject o = s.memberRecords.get(i);
                    if (!"2".equals(str(o, "datatype")) && str(o, "merchantNum").equals(r.get("merchant_num"))
                            && (r.get("openid") == null || str(o, "openid").equals(r.get("openid")))) {
                        all.add(obj("orderid", str(o, "orderid"), "code", str(o, "card_no"), "createtime", str(o, "createtime"),
                                "price", str(o, "price"), "payprice", str(o, "price"), "money", str(o, "price"),
                                "cashierNum", str(o, "cashierNum"), "paid", "1", "datatype", str(o, "datatype")));
                    }
                }
            }
            String size = r.get("page_size");
            return obj("result_code", "SUCCESS", "result_msg", "成功", "record_count", all.size(),
                    "lists", page(all, r.get("page"), size == null ? 20 : Integer.parseInt(size)));
        });
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The store of the user whose login token this is (tokens are made from the user name at login), or of a store's token. */
    static JsonObject storeOfToken(State s, String token) {
        synchronized (s) {
            for (JsonObject u : s.users) {
                if (UUID.nameUUIDFromBytes(str(u, "username").getBytes()).toString().equals(token)) {
                    return s.storeOf(u);
                }
            }
            for (JsonObject store : s.stores) {
                if (storeToken(store).equals(token)) {
                    return store;
                }
            }
        }
        return null;
    }

    /** A store's own token (the store list gives it with the store; the app then uses it for the store switched to). */
    static String storeToken(JsonObject store) {
        return UUID.nameUUIDFromBytes(("store " + str(store, "merchant_num")).getBytes()).toString();
    }

    /** Members of the store (and of the stores under it), those matching the search text when one is given. */
    static List<JsonObject> members(State s, JsonObject store, String search) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject m : s.members) {
                JsonObject home = s.store(str(m, "store"));
                boolean ours = str(m, "store").equals(str(store, "id")) || str(home, "parentid").equals(str(store, "id"));
                boolean found = search == null || search.isEmpty() || str(m, "card_no").equals(search)
                        || str(m, "phone").equals(search) || str(m, "name").contains(search);
                if (ours && found) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    static JsonObject member(State s, String openid) {
        synchronized (s) {
            for (JsonObject m : s.members) {
                if (!openid.isEmpty() && str(m, "openid").equals(openid)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Orders of the store in the last month. */
    static List<JsonObject> monthOrders(State s, JsonObject store) {
        LocalDateTime now = LocalDateTime.now();
        return s.orders(str(store, "merchant_num"), null, now.minusMonths(1).format(TIME), now.format(TIME));
    }

    /** An amount in fen as yuan, "10000" → "100.00". */
    static String yuan(String fen) {
        return fen.isEmpty() ? "0.00" : new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /** Page n (from 1) of rows, size a page. */
    static JsonArray page(List<JsonObject> rows, String n, int size) {
        int from = (n == null ? 0 : Integer.parseInt(n) - 1) * size;
        return Backend.Json.arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
