package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in platform's endpoints of the store's online shop goods (State.products, brands, categories),
 * the stores' trading data of a day and the feedback box, all on an index.php (ScreenEndpoints
 * hands them over by m/a). A day's trading: the checkstand orders (offline: receipts less refunds, as StatsEndpoints)
 * and the paid online shop orders (online) of the store.
 */
final class ShopEndpoints {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*)",
            Pattern.DOTALL);
    private static int nextId;

    private ShopEndpoints() {
    }

    static void p2(State s, Map<String, Function<Backend.Req, Object>> p2) {
        // the store's goods on (shangjia=1) or off (0) the shelf, newest first, 10 a page
        p2.put("Shop/productList", r -> {
            JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            List<JsonObject> mine = new ArrayList<>();
            synchronized (s) {
                for (int i = s.products.size() - 1; i >= 0; i--) {
                    JsonObject g = s.products.get(i);
                    if (str(g, "store").equals(str(store, "id")) && str(g, "shangjia").equals(r.get("shangjia"))) {
                        mine.add(obj("id", str(g, "id"), "logourl", str(g, "logourl"), "name", str(g, "name"), "num", str(g, "num"),
                                "price", str(g, "price")));
                    }
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", ScreenEndpoints.page(mine, r.get("page"), 10));
        });
        // one of the store's goods with its brand and categories by name
        p2.put("Shop/productDetail", r -> {
            JsonObject g = product(s, r, "pid");
            if (g == null) {
                return obj("result_code", "FAIL", "result_msg", "商品不存在");
            }
            JsonObject second = named(s.categories, str(g, "catid"));
            JsonObject first = second != null && !str(second, "pid").equals("0") ? named(s.categories, str(second, "pid")) : second;
            JsonArray general = new JsonArray(), images = new JsonArray();
            for (String spec : str(g, "general").split("\\s*[,，]\\s*")) {
                if (!spec.isEmpty()) {
                    general.add(obj("general", spec));
                }
            }
            g.getAsJsonArray("images").forEach(i -> images.add(obj("image", i.getAsString())));
            JsonObject out = g.deepCopy();
            out.remove("images");
            out.add("general", general);
            out.add("img_info", images);
            out.addProperty("intro_app", str(g, "intro"));
            out.addProperty("brand_name", str(named(s.brands, str(g, "brand_id")), "name"));
            out.addProperty("first_cat", str(first, "id"));
            out.addProperty("first_cat_name", str(first, "name"));
            out.addProperty("second_cat", first == second ? "" : str(second, "id"));
            out.addProperty("second_cat_name", first == second ? "" : str(second, "name"));
            return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", out);
        });
        // delete goods of the store
        p2.put("Shop/productDel", r -> {
            JsonObject g = product(s, r, "id");
            synchronized (s) {
                return g != null && s.products.remove(g) ? obj("result_code", "SUCCESS", "result_msg", "删除成功")
                        : obj("result_code", "FAIL", "result_msg", "商品不存在");
            }
        });
        // goods go on the shelf, or off it when they are on
        p2.put("Shop/toShelves", r -> {
            JsonObject g = product(s, r, "id");
            if (g == null) {
                return obj("result_code", "FAIL", "result_msg", "商品不存在");
            }
            boolean on = str(g, "shangjia").equals("1");
            g.addProperty("shangjia", on ? "0" : "1");
            return obj("result_code", "SUCCESS", "result_msg", on ? "下架成功" : "上架成功");
        });
        // new goods of the store (multipart: its fields and pictures), or the goods of that id changed
        p2.put("Shop/index", r -> {
            Map<String, String> f = new LinkedHashMap<>();
            List<String> pictures = new ArrayList<>();
            for (String part : r.body.split("--" + boundary(r.body))) {
                Matcher m = PART.matcher(part);
                if (m.find()) {
                    String value = m.group(3).replaceFirst("\\r?\\n$", "");
                    if (m.group(2) != null) {
                        pictures.add("/Uploads/shop/" + m.group(2)); // the picture kept on the platform
                    } else {
                        f.put(m.group(1), value);
                    }
                }
            }
            JsonObject store = ScreenEndpoints.storeOfToken(s, f.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            if (field(f, "name").isEmpty() || PayEndpoints.yuan(field(f, "price")) == null || !field(f, "num").matches("\\d+")) {
                return obj("result_code", "FAIL", "result_msg", "商品名称、价格或库存不正确");
            }
            synchronized (s) {
                JsonObject g = f.containsKey("id") ? product(s, store, f.get("id")) : obj("id", String.valueOf(++nextId), "store", str(store, "id"));
                if (g == null) {
                    return obj("result_code", "FAIL", "result_msg", "商品不存在");
                }
                for (String k : new String[] {"name", "price", "oprice", "vprice", "num", "catid", "general", "intro", "brand_id", "sale", "mailprice", "shangjia"}) {
                    g.addProperty(k, field(f, k));
                }
                if (!pictures.isEmpty() || !g.has("images")) {
                    g.addProperty("logourl", pictures.isEmpty() ? "" : pictures.get(0));
                    g.add("images", new JsonArray());
                    pictures.stream().skip(1).forEach(g.getAsJsonArray("images")::add);
                }
                if (!s.products.contains(g)) {
                    s.products.add(g);
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "上传成功");
        });
        // the brands, the first level of goods categories, the second level under one (pid)
        p2.put("Shop/GetBrand", r -> list(s, r, s.brands, null));
        p2.put("Shop/GetFirstCategory", r -> list(s, r, s.categories, "0"));
        p2.put("Shop/GetSecondCategory", r -> list(s, r, s.categories, String.valueOf(r.get("pid"))));
        // each store under the asking user's (serial_no: its cashier number) with its takings of the day (data_time)
        p2.put("Trace/merchantList", r -> {
            JsonObject u = s.cashier(String.valueOf(r.get("serial_no")));
            if (u == null) {
                return obj("result_code", "FAIL", "result_msg", "账号不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String m : StatsEndpoints.stores(s, "all", str(u, "store"))) {
                JsonObject day = day(s, s.store(m), String.valueOf(r.get("data_time")));
                rows.add(obj("merchant_name", str(s.store(m), "merchant_name"), "merchant_num", m,
                        "total_count", str(day, "record_count"), "total_fee", str(day, "income_amount")));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", Backend.Json.arr(StatsEndpoints.page(rows, r.get("page"), r.get("page_size"))));
        });
        // one store's takings of a day: all, online (_s) and offline (_x)
        p2.put("Trace/getPayDetails", r -> {
            JsonObject store = s.store(String.valueOf(r.get("merchant_num")));
            return store == null ? obj("result_code", "FAIL", "result_msg", "商户不存在")
                    : obj("result_code", "SUCCESS", "result_msg", "成功", "data", day(s, store, String.valueOf(r.get("data_time"))));
        });
        // the feedback box: the text is kept for the platform's staff
        p2.put("Api/add_callback_info", r -> {
            String text = r.get("feedback_info");
            if (text == null || text.trim().isEmpty()) {
                return obj("result_code", "FAIL", "result_msg", "请输入内容！");
            }
            synchronized (s) {
                s.feedback.add(text);
            }
            return obj("result_code", "SUCCESS", "result_msg", "提交成功，感谢您的反馈！");
        });
    }

    /** The token's store's goods of the id in field KEY, else null. */
    private static JsonObject product(State s, Backend.Req r, String key) {
        JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
        return store == null ? null : product(s, store, r.get(key));
    }

    private static JsonObject product(State s, JsonObject store, String id) {
        synchronized (s) {
            for (JsonObject g : s.products) {
                if (str(g, "store").equals(str(store, "id")) && str(g, "id").equals(id)) {
                    return g;
                }
            }
        }
        return null;
    }

    private static JsonObject named(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The brands (pid null) or the categories under pid, as id and name, for a known token. */
    private static Object list(State s, Backend.Req r, List<JsonObject> all, String pid) {
        if (ScreenEndpoints.storeOfToken(s, r.get("token")) == null) {
            return obj("result_code", "FAIL", "result_msg", "未授权");
        }
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonObject o : all) {
                if (pid == null || str(o, "pid").equals(pid)) {
                    rows.add(obj("id", str(o, "id"), "name", str(o, "name")));
                }
            }
        }
        return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", rows);
    }

    /** A store's takings of one day (yyyy-MM-dd): amounts and counts, all, online (_s) and offline (_x). */
    static JsonObject day(State s, JsonObject store, String date) {
        BigDecimal offline = BigDecimal.ZERO, online = BigDecimal.ZERO;
        int offlineCount = 0, onlineCount = 0;
        for (JsonObject o : s.orders(str(store, "merchant_num"), null, date, date + " 23:59:59")) {
            if (StatsEndpoints.isRefund(o)) {
                offline = offline.subtract(new BigDecimal(str(o, "totalFee")));
            } else if (StatsEndpoints.isReceipt(o)) {
                offline = offline.add(new BigDecimal(str(o, "totalFee")));
                offlineCount++;
            }
        }
        synchronized (s) {
            for (JsonObject o : s.onlineOrders) {
                String day = !str(o, "time").matches("\\d+") ? ""
                        : Instant.ofEpochSecond(Long.parseLong(str(o, "time"))).atZone(ZoneId.systemDefault()).toLocalDate().toString();
                if (str(o, "store").equals(str(store, "id")) && str(o, "paid").equals("1") && day.equals(date)) {
                    online = online.add(new BigDecimal(str(o, "price")));
                    onlineCount++;
                }
            }
        }
        return obj("income_amount", online.add(offline).setScale(2).toPlainString(), "record_count", String.valueOf(onlineCount + offlineCount),
                "income_amount1_s", online.setScale(2).toPlainString(), "record_count_s", String.valueOf(onlineCount),
                "income_amount_x", offline.setScale(2).toPlainString(), "record_count_x", String.valueOf(offlineCount));
    }

    /** The multipart boundary: the body's first line less its leading "--". */
    private static String boundary(String body) {
        int end = body.indexOf('\r');
        return body.startsWith("--") && end > 2 ? body.substring(2, end) : "\u0000";
    }

    private static String field(Map<String, String> f, String key) {
        return f.get(key) == null ? "" : f.get(key).trim();
    }
}
