package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in platform's endpoints for bills, order details, receipts and refunds.
 * A refund is an order of its own (orderType "2", status "2", relateOrderNum = the paid order, counted to the paid
 * order's cashier; refundCashierNum = who refunded) and adds to the paid order's refundFee.
 * The app's codes differ from the State's: its status 2 is a finished order (State "1" or "2"), 0 unpaid (State "0"),
 * 6 closed (State "3"); orderType 1 payment, 2 refund.
 */
final class BillEndpoints {
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** Pay clients by code, as the bill screens name them. */
    private static final String[] CLIENTS = {"", "微信", "支付宝", "银联二维码", "支付宝", "翼支付", "云闪付", "刷卡"};

    private BillEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the bill list: orders of the chosen stores/cashiers in a time range, newest first, a page after attach
        b.path("checkstand/v3/orderlist", r -> {
            Set<String> stores = stores(s, r), cashiers = set(r.get("cashierNums") != null ? r.get("cashierNums") : r.get("cashierNum"));
            List<JsonObject> rows = new ArrayList<>();
            JsonObject typeStat = new JsonObject();
            synchronized (s) {
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    JsonObject o = s.orders.get(i), row = row(o);
                    if (stores.contains(str(o, "merchantNum")) && (cashiers == null || cashiers.contains(str(o, "cashierNum")))
                            && str(o, "transTime").compareTo(nz(r.get("startTime"))) >= 0
                            && (empty(r.get("endTime")) || str(o, "transTime").compareTo(r.get("endTime")) <= 0)
                            && any(r.get("status"), str(row, "status")) && any(r.get("orderType"), str(row, "orderType"))
                            && any(r.get("payClient"), str(o, "payClient")) && any(r.get("transBizCode"), str(o, "transBizCode"))
                            && any(r.get("orderNum"), str(o, "orderNum"))) {
                        row.addProperty("id", i + 1);
                        rows.add(row);
                        if (row.get("status").getAsInt() == 2) {
                            add(typeStat, str(row, "orderType"), o);
                        }
                    }
                }
            }
            rows.sort((x, y) -> str(y, "transTime").compareTo(str(x, "transTime")));
            int from = 0, size = Integer.parseInt(empty(r.get("size")) ? "10" : r.get("size"));
            String attach = nz(r.get("attach"));
            if (attach.startsWith("{")) {
                int last = JsonParser.parseString(attach).getAsJsonObject().get("lastId").getAsInt();
                while (from < rows.size() && rows.get(from++).get("id").getAsInt() != last) {
                    // up to the last order of the page before
                }
            }
            List<JsonObject> page = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
            JsonObject next = obj("lastId", page.isEmpty() ? 0 : page.get(page.size() - 1).get("id").getAsInt(), "lastShard", "");
            return obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData",
                    obj("typeStat", typeStat, "attach", next, "orderList", Backend.Json.arr(page)));
        });
        // the pay clients the store's orders were paid with (the bill filter's order types), "全部" first
        b.path("checkstand/v3/ordertpyeslist", r -> {
            Set<String> used = new LinkedHashSet<>();
            synchronized (s) {
                for (JsonObject o : s.orders) {
                    if (str(o, "merchantNum").equals(r.get("merchantNum"))) {
                        used.add(str(o, "payClient"));
                    }
                }
            }
            JsonArray types = new JsonArray();
            types.add(obj("name", "全部", "value", ""));
            for (String c : used) {
                types.add(obj("name", client(c), "value", c));
            }
            return obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", types);
        });
        // one order with its related orders: the paid order first, then its refunds
        b.path("checkstand/v3/orderdetail", r -> {
            JsonObject o = s.order(r.get("orderNum"));
            if (o == null || !str(o, "merchantNum").equals(r.get("merchantNum"))) {
                return obj("resultCode", "FAIL", "resultMsg", "订单不存在");
            }
            JsonObject paid = str(o, "relateOrderNum").isEmpty() ? o : s.order(str(o, "relateOrderNum"));
            List<JsonObject> related = new ArrayList<>();
            related.add(row(paid));
            for (JsonObject refund : refunds(s, str(paid, "orderNum"))) {
                related.add(row(refund));
            }
            return obj("resultCode", "SUCCESS", "resultMsg", "成功",
                    "resultData", obj("order", row(o), "orderRelateList", Backend.Json.arr(related)));
        });
        // the order's remark and room number
        b.path("checkstand/v3/updateRemark", r -> change(s, r.get("orderNum"), r.get("merchantNum"), "remark", r.get("remark")));
        b.path("checkstand/v3/changeRoomNum", r -> change(s, r.get("traceNum"), null, "transBizCode", r.get("roomNum")));
        // the receipt of an order, laid out from the stored order in the printers' markup, lines split by \r\n
        b.path("checkstand/v3/print", r -> {
            JsonObject o = s.order(r.get("orderNum"));
            if (o == null || !str(o, "merchantNum").equals(r.get("merchantNum"))) {
                return obj("resultCode", "FAIL", "resultMsg", "订单不存在");
            }
            return obj("resultCode", "SUCCESS", "resultData", obj("printstr", receipt(s, o, r)));
        });
        // refund (signed, with the refund password of the cashier asking): part or all of what is left
        b.service("unipay.acquire.refund", r -> {
            if (!PayEndpoints.signed(s, r)) {
                return obj("result_code", "FAIL", "result_msg", "签名错误");
            }
            synchronized (s) {
                JsonObject o = s.order(r.get("orderNum")), u = cashier(s, r.get("cashierNum"));
                BigDecimal fee = PayEndpoints.yuan(r.get("refundFee"));
                if (o == null || !str(o, "merchantNum").equals(r.get("merchantNum")) || !str(o, "relateOrderNum").isEmpty()) {
                    return obj("result_code", "FAIL", "result_msg", "订单不存在");
                }
                if (!str(o, "status").equals("1")) {
                    return obj("result_code", "FAIL", "result_msg", "订单未支付成功，不能退款");
                }
                if (u == null || "0".equals(str(u, "is_refund_auth")) || !str(s.storeOf(u), "merchant_num").equals(str(o, "merchantNum"))) {
                    return obj("result_code", "FAIL", "result_msg", "没有退款权限");
                }
                if (!str(u, "refund_pwd").equals(r.get("refundPwd"))) {
                    return obj("result_code", "FAIL", "result_msg", "退款密码错误");
                }
                BigDecimal refunded = new BigDecimal(str(o, "refundFee"));
                if (fee == null || fee.add(refunded).compareTo(new BigDecimal(str(o, "totalFee"))) > 0) {
                    return obj("result_code", "FAIL", "result_msg", "退款金额超过可退金额");
                }
                o.addProperty("refundFee", fee.add(refunded).toPlainString());
                Date now = new Date();
                JsonObject refund = s.addOrder(obj("orderNum", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(now)
                                + String.format("%04d", SEQ.incrementAndGet() % 10000), "merchantNum", str(o, "merchantNum"),
                        "cashierNum", str(o, "cashierNum"), "refundCashierNum", str(u, "cashier_num"), "totalFee", fee.toPlainString(),
                        "refundFee", "0.00", "status", "2", "payClient", str(o, "payClient"), "orderType", "2",
                        "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "remark", "", "relateOrderNum", str(o, "orderNum")));
                return obj("result_code", "SUCCESS", "result_msg", "退款成功", "orderNum", str(refund, "orderNum"), "merchantNum", str(o, "merchantNum"));
            }
        });
    }

    /** An order as the bill screens read it (RecordsResult2 / OrderDetaiInfoResult rows). */
    static JsonObject row(JsonObject o) {
        boolean refund = !str(o, "relateOrderNum").isEmpty();
        String state = str(o, "status"), fee = str(o, "totalFee");
        return obj("orderNum", str(o, "orderNum"), "orderNumChannel", str(o, "orderNum"), "merchantNum", str(o, "merchantNum"),
                "cashierNum", str(o, "cashierNum"), "orderType", refund ? 2 : number(str(o, "orderType"), 1),
                "payClient", number(str(o, "payClient"), 0), "inputFee", fee, "totalFee", fee, "sellerFee", fee, "buyerFee", fee,
                "refundFee", str(o, "refundFee").isEmpty() ? "0.00" : str(o, "refundFee"), "rateFee", "0.00", "discountFee", "0.00",
                "status", state.equals("0") ? 0 : state.equals("3") ? 6 : 2, "remark", str(o, "remark"),
                "orderTitle", client(str(o, "payClient")) + (refund ? "退款" : "支付"), "transBizCode", str(o, "transBizCode"),
                "dataExtra", o.has("dataExtra") ? str(o, "dataExtra") : null, "posFreezeTxt", str(o, "posFreezeTxt"), "transStart", str(o, "transTime"),
                "transTime", state.equals("0") ? "" : str(o, "transTime"), "token", str(o, "token"));
    }

    /**
     * The receipt: store, kind, client, cashier, order, time, amount, refunds, remark, the order's QR code. The kind is
     * the request's type where it names a pre-authorization's (1 the deposit, 2 its thaw, 3 its charge), else the order's.
     */
    static String receipt(State s, JsonObject o, Backend.Req r) {
        JsonObject row = row(o), paid = str(o, "relateOrderNum").isEmpty() ? null : s.order(str(o, "relateOrderNum"));
        String kind = Map.of("1", "预授权", "2", "预授权解冻", "3", "预授权支付").get(nz(r.get("type")));
        List<String> l = new ArrayList<>(Arrays.asList("{enlarge}" + str(s.store(str(o, "merchantNum")), "merchant_name"),
                "true".equals(r.get("latePrint")) ? "补打小票" : kind != null ? kind + "小票" : (paid == null ? "收款小票" : "退款小票"),
                "--------------------------------",
                "交易类型:" + (kind != null ? client(str(o, "payClient")) + kind : str(row, "orderTitle")),
                "商户编号:" + str(o, "merchantNum"), "收银员:" + str(o, "cashierNum"), "订单号:" + str(o, "orderNum"), "交易时间:" + str(o, "transTime")));
        if (paid != null) {
            l.add("原订单号:" + str(paid, "orderNum"));
        }
        l.add("--------------------------------");
        l.add("{enlarge}" + (paid == null ? "交易金额(元):" : "退款金额(元):") + str(o, "totalFee"));
        if (paid == null && new BigDecimal(str(row, "refundFee")).signum() > 0) {
            l.add("已退金额(元):" + str(row, "refundFee"));
        }
        if (!str(o, "remark").isEmpty()) {
            l.add("备注:" + str(o, "remark"));
        }
        if ("1".equals(r.get("quickMark"))) {
            l.add("{qrcode}" + str(o, "orderNum"));
        }
        l.add("打印时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return String.join("\r\n", l);
    }

    /** Adds an order to the count and sum of its type (both as text: the app parses the count with parseInt). */
    static void add(JsonObject types, String key, JsonObject order) {
        JsonObject g = types.has(key) ? types.getAsJsonObject(key) : obj("orderCount", "0", "totalFee", "0.00");
        g.addProperty("orderCount", String.valueOf(Integer.parseInt(str(g, "orderCount")) + 1));
        g.addProperty("totalFee", new BigDecimal(str(g, "totalFee")).add(new BigDecimal(str(order, "totalFee"))).toPlainString());
        types.add(key, g);
    }

    static List<JsonObject> refunds(State s, String orderNum) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject o : s.orders) {
                if (str(o, "relateOrderNum").equals(orderNum)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    static JsonObject change(State s, String orderNum, String merchantNum, String field, String value) {
        JsonObject o = s.order(orderNum);
        if (o == null || (merchantNum != null && !str(o, "merchantNum").equals(merchantNum))) {
            return obj("resultCode", "FAIL", "resultMsg", "订单不存在");
        }
        synchronized (s) {
            o.addProperty(field, value == null ? "" : value);
        }
        return obj("resultCode", "SUCCESS", "resultMsg", "修改成功");
    }

    /** The stores asked for: merchantNums, or merchantNum ("all": the business's stores). */
    static Set<String> stores(State s, Backend.Req r) {
        Set<String> asked = set(r.get("merchantNums") != null ? r.get("merchantNums") : r.get("merchantNum"));
        Set<String> out = new LinkedHashSet<>();
        synchronized (s) {
            for (JsonObject store : s.stores) {
                boolean ours = str(store, "id").equals(r.get("businessId")) || str(store, "parentid").equals(r.get("businessId"));
                if (asked == null ? ours : asked.contains(str(store, "merchant_num"))) {
                    out.add(str(store, "merchant_num"));
                }
            }
        }
        return out;
    }

    static JsonObject cashier(State s, String cashierNum) {
        synchronized (s) {
            for (JsonObject u : s.users) {
                if (str(u, "cashier_num").equals(cashierNum)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** A comma list as a set; null for "all" or nothing. */
    static Set<String> set(String list) {
        return empty(list) || list.equals("all") ? null : new LinkedHashSet<>(Arrays.asList(list.split(",")));
    }

    static boolean any(String asked, String value) {
        return empty(asked) || asked.equals(value);
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static int number(String v, int otherwise) {
        return v.matches("\\d+") ? Integer.parseInt(v) : otherwise;
    }

    static String client(String code) {
        int c = number(code, 0);
        return c < CLIENTS.length && c > 0 ? CLIENTS[c] : "其他";
    }
}
