package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The stand-in platform's endpoints for online shop orders and Alipay rentals, both on the P2 host's index.php
 * (ScreenEndpoints hands them over by m/a). The orders are the customers' (State.onlineOrders, State.leases).
 */
final class OnlineOrderEndpoints {
    /** The lease list's tabs by orderstatus 1..5, also the detail's paytypename. */
    static final String[] LEASE_STATUS = {"", "待领取", "待归还", "已取消", "已完成", "已逾期"};

    private OnlineOrderEndpoints() {
    }

    static void register(Backend b) {
    }

    static void p2(State s, Map<String, Function<Backend.Req, Object>> p2) {
        // the store's online orders of one shop (from), newest first, a page; takeaway 100 is every kind
        p2.put("OrderApi/orderlist", r -> {
            JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (int i = s.onlineOrders.size() - 1; i >= 0; i--) {
                    JsonObject o = s.onlineOrders.get(i);
                    if (str(o, "from").equals(r.get("from")) && str(o, "store").equals(str(store, "id"))
                            && ("100".equals(r.get("takeaway")) || str(o, "takeaway").equals(r.get("takeaway")))) {
                        rows.add(listed(o));
                    }
                }
            }
            int size = Integer.parseInt(r.get("page_size") == null ? "10" : r.get("page_size"));
            return obj("result_code", "SUCCESS", "result_msg", "成功", "page", r.get("page"), "record_count", String.valueOf(rows.size()),
                    "lists", ScreenEndpoints.page(rows, r.get("page"), size));
        });
        // one order of the store (id = its orderid): status 1 with info, else status 0
        p2.put("OrderApi/orderinfo", r -> {
            JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
            JsonObject o = s.onlineOrder(r.get("id"));
            if (store == null || o == null || !str(o, "store").equals(str(store, "id")) || !str(o, "from").equals(r.get("from"))) {
                return obj("status", 0, "info", "订单不存在");
            }
            return obj("status", 1, "info", o);
        });
        // the rental orders in one state (orderstatus 1..5, empty for all), 10 a page (pages)
        p2.put("RentsOrder/orderList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (int i = s.leases.size() - 1; i >= 0; i--) {
                    JsonObject o = s.leases.get(i);
                    if (r.get("orderstatus") == null || r.get("orderstatus").isEmpty() || str(o, "orderstatus").equals(r.get("orderstatus"))) {
                        rows.add(obj("order_num", str(o, "order_num"), "creat_time", str(o, "creat_time"),
                                "number_total", str(o, "number_total"), "total_deposit", str(o, "total_deposit")));
                    }
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "result_data", obj("datainfos", ScreenEndpoints.page(rows, r.get("pages"), 10)));
        });
        // one rental order with its goods
        p2.put("RentsOrder/orderDetails", r -> {
            JsonObject o = s.lease(r.get("order_num"));
            return o == null ? obj("result_code", "FAIL", "result_msg", "订单不存在") : lease(o, "成功");
        });
        // the customer takes the goods (pickup: paid and not taken) or gives them back (complete: taken)
        p2.put("RentsOrder/completeOrder", r -> {
            JsonObject o = s.lease(r.get("order_num"));
            if (o == null) {
                return obj("result_code", "FAIL", "result_msg", "订单不存在");
            }
            synchronized (s) {
                boolean paid = str(o, "order_state").equals("2");
                if ("pickup".equals(r.get("type")) && paid && str(o, "order_take").equals("2")) {
                    o.addProperty("order_take", "1");
                    o.addProperty("orderstatus", "2");
                    return lease(o, "取货成功");
                }
                if ("complete".equals(r.get("type")) && paid && str(o, "order_take").equals("1")) {
                    o.addProperty("order_state", "4");
                    o.addProperty("orderstatus", "4");
                    return lease(o, "订单已完成");
                }
            }
            return obj("result_code", "FAIL", "result_msg", "订单状态不符，无法操作");
        });
    }

    /** A list row: hotels, store and smart ordering lists show the order time as text (catering its usetime stamp). */
    private static JsonObject listed(JsonObject o) {
        if (str(o, "from").equals("repast") || !str(o, "time").matches("[1-9]\\d*")) {
            return o;
        }
        JsonObject row = o.deepCopy();
        row.addProperty("time", java.time.Instant.ofEpochSecond(Long.parseLong(str(o, "time"))).atZone(java.time.ZoneId.systemDefault())
                .format(ScreenEndpoints.TIME));
        return row;
    }

    private static JsonObject lease(JsonObject o, String msg) {
        JsonObject data = o.deepCopy();
        data.addProperty("paytypename", LEASE_STATUS[Integer.parseInt(str(o, "orderstatus"))]);
        return obj("result_code", "SUCCESS", "result_msg", msg, "result_data", data);
    }
}
