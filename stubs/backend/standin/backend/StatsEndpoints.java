package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * The stand-in platform's endpoints for stores, cashiers and their statistics, payment flow and bill summaries.
 * Receipts are finished payments and deposit charges (isReceipt) counted with their totalFee; refunds are the finished
 * refund records (relateOrderNum set, status "2", see BillEndpoints), both by their transTime.
 */
final class StatsEndpoints {
    private StatsEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the pay channels of the store switched to (the stand-in keeps none beyond the login's)
        b.path("checkstand/v3/getMerchantGatherConfig", r -> s.store(BillEndpoints.nz(r.get("merchantNum"))) == null
                ? obj("resultCode", "FAIL", "resultMsg", "商户不存在")
                : obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", obj("have_pay_channel", new JsonArray())));
        // the bill summary of a period: totals of the stores/cashier asked for, the paid orders page by page
        b.path("checkstand/unipayRecords", r -> {
            List<JsonObject> paid = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO, refund = BigDecimal.ZERO;
            for (JsonObject o : orders(s, stores(s, r.get("merchant_num"), r.get("parentid")), r.get("cashier_num"),
                    r.get("start_date"), r.get("end_date"))) {
                if (isRefund(o)) {
                    refund = refund.add(new BigDecimal(str(o, "totalFee")));
                } else if (isReceipt(o)) {
                    paid.add(o);
                    total = total.add(new BigDecimal(str(o, "totalFee")));
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject o : page(paid, r.get("page"), r.get("page_size"))) {
                rows.add(obj("merchant_num", str(o, "merchantNum"), "cashier_num", str(o, "cashierNum"), "trace_num", str(o, "orderNum"),
                        "total_fee", new BigDecimal(str(o, "totalFee")), "refund_fee", new BigDecimal(fee(o, "refundFee")),
                        "trans_begin", str(o, "transTime"), "trans_time", str(o, "transTime"), "trans_status", 1,
                        "dynamic_type", BillEndpoints.number(str(o, "payClient"), 0), "client_type", str(o, "payClient")));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "record_count", paid.size(), "total_amount", total,
                    "refund_amount", refund, "income_amount", total.subtract(refund), "lists", rows);
        });
        // the payment flow: receipts by pay client over the period, and one printout a day
        b.path("checkstand/v3/orderdaylist", r -> {
            JsonObject store = s.store(BillEndpoints.nz(r.get("merchantNum")));
            if (store == null) {
                return obj("resultCode", "FAIL", "resultMsg", "商户不存在");
            }
            JsonObject u = BillEndpoints.cashier(s, r.get("cashierNum"));
            String cashier = u != null && u.get("user_level").getAsInt() == 2 ? str(u, "cashier_num") : "all"; // a cashier sees her own
            TreeMap<String, JsonObject> byClient = new TreeMap<>();
            TreeMap<String, List<JsonObject>> byDay = new TreeMap<>();
            List<String> one = List.of(str(store, "merchant_num"));
            for (JsonObject o : orders(s, one, cashier, r.get("startDate"), r.get("endDate"))) {
                byDay.computeIfAbsent(str(o, "transTime").substring(0, 10), k -> new ArrayList<>()).add(o);
                if (isReceipt(o)) {
                    sum(byClient.computeIfAbsent(str(o, "payClient"), k -> obj("payclient", k, "count", 0, "money", "0.00")), o);
                }
            }
            JsonObject all = obj("modeCode", "payclient", "count", 0, "money", "0.00");
            for (JsonObject c : byClient.values()) {
                all.addProperty("count", all.get("count").getAsInt() + c.get("count").getAsInt());
                all.addProperty("money", new BigDecimal(str(all, "money")).add(new BigDecimal(str(c, "money"))).toPlainString());
            }
            all.add("detaillist", Backend.Json.arr(byClient.values()));
            JsonArray prints = new JsonArray();
            byDay.forEach((day, list) -> prints.add(obj("printstr", flow(store, cashier, day, list))));
            JsonArray module = new JsonArray();
            module.add(all);
            return obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", obj("module", module, "orderPrint", prints));
        });
        // today's receipts of each cashier (and manager) of a store, by login name, 10 a page
        b.path("unipay/querycashier", r -> {
            JsonObject store = s.store(BillEndpoints.nz(r.get("merchant_num")));
            List<JsonObject> rows = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            synchronized (s) {
                for (JsonObject u : s.users) {
                    if (store != null && str(u, "store").equals(str(store, "id")) && u.get("user_level").getAsInt() > 0) {
                        JsonObject row = obj("cashier", str(u, "username"), "count", 0, "money", "0.00");
                        for (JsonObject o : orders(s, List.of(str(store, "merchant_num")), str(u, "cashier_num"), today, today + " 23:59:59")) {
                            if (isReceipt(o)) {
                                sum(row, o);
                            }
                        }
                        rows.add(obj("cashier", str(row, "cashier"), "recordCount", str(row, "count"), "totalAmount", str(row, "money")));
                    }
                }
            }
            return obj("result_code", "SUCCESS", "list", Backend.Json.arr(page(rows, r.get("page"), r.get("page_size"))));
        });
        // receipts of each store of the business whose terminal (serial_no) asks, over the period, 10 a page; total_fee nets its refunds
        b.path("unipay/statswithMerchant", r -> {
            JsonObject hq = null;
            synchronized (s) {
                for (JsonObject store : s.stores) {
                    if (("SN" + str(store, "id")).equals(r.get("serial_no"))) {
                        hq = store;
                    }
                }
            }
            if (hq == null) {
                return obj("result_code", "FAIL", "result_msg", "终端不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String m : stores(s, "all", str(hq, "id"))) {
                JsonObject row = obj("count", 0, "money", "0.00"), refunds = obj("count", 0, "money", "0.00");
                for (JsonObject o : orders(s, List.of(m), null, r.get("start_time"), r.get("end_time"))) {
                    if (isRefund(o)) {
                        sum(refunds, o);
                    } else if (isReceipt(o)) {
                        sum(row, o);
                    }
                }
                rows.add(obj("merchant_name", str(s.store(m), "merchant_name"), "total_count", str(row, "count"),
                        "total_fee", new BigDecimal(str(row, "money")).subtract(new BigDecimal(str(refunds, "money"))).toPlainString()));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "list", Backend.Json.arr(page(rows, r.get("page"), r.get("page_size"))));
        });
    }

    /** The stores asked for: one merchant number, or ("all" or empty) the business's: the store parentid and those under it. */
    static List<String> stores(State s, String merchantNum, String parentid) {
        List<String> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject store : s.stores) {
                boolean ours = str(store, "id").equals(parentid) || str(store, "parentid").equals(parentid);
                if (BillEndpoints.empty(merchantNum) || merchantNum.equals("all") ? ours : str(store, "merchant_num").equals(merchantNum)) {
                    out.add(str(store, "merchant_num"));
                }
            }
        }
        return out;
    }

    /** Orders of those stores (and cashier, unless empty or "all") in [from, to]. */
    static List<JsonObject> orders(State s, List<String> stores, String cashier, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (String m : stores) {
            out.addAll(s.orders(m, "all".equals(cashier) ? null : cashier, from, to));
        }
        return out;
    }

    static boolean isRefund(JsonObject o) {
        return !str(o, "relateOrderNum").isEmpty() && str(o, "status").equals("2");
    }

    /** A finished payment (orderType "1") or deposit charge ("7"), as the bill list counts them; not a deposit or thaw. */
    static boolean isReceipt(JsonObject o) {
        return str(o, "status").equals("1") && str(o, "orderType").matches("[17]");
    }

    static String fee(JsonObject o, String key) {
        return str(o, key).isEmpty() ? "0.00" : str(o, key);
    }

    /** Adds an order to a row's count and money. */
    static void sum(JsonObject row, JsonObject o) {
        row.addProperty("count", row.get("count").getAsInt() + 1);
        row.addProperty("money", new BigDecimal(str(row, "money")).add(new BigDecimal(str(o, "totalFee"))).toPlainString());
    }

    static <T> List<T> page(List<T> all, String page, String size) {
        int n = BillEndpoints.number(BillEndpoints.nz(size), 10), from = (BillEndpoints.number(BillEndpoints.nz(page), 1) - 1) * n;
        return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + n, all.size()));
    }

    /** One day's flow as printed: receipts by pay client, refunds, the day's total. */
    static String flow(JsonObject store, String cashier, String day, List<JsonObject> orders) {
        TreeMap<String, JsonObject> byClient = new TreeMap<>();
        JsonObject paid = obj("count", 0, "money", "0.00"), refunds = obj("count", 0, "money", "0.00");
        for (JsonObject o : orders) {
            if (isRefund(o)) {
                sum(refunds, o);
            } else if (isReceipt(o)) {
                sum(paid, o);
                sum(byClient.computeIfAbsent(BillEndpoints.client(str(o, "payClient")), k -> obj("count", 0, "money", "0.00")), o);
            }
        }
        List<String> l = new ArrayList<>(List.of("支付流水", "门店:" + str(store, "merchant_name"),
                "收银员:" + (cashier.equals("all") ? "所有收银员" : cashier), "日期:" + day, "{split}--------------------------------"));
        byClient.forEach((c, row) -> l.add(c + ":" + str(row, "count") + "笔 " + str(row, "money") + "元"));
        l.add("退款:" + str(refunds, "count") + "笔 " + str(refunds, "money") + "元");
        l.add("{split}--------------------------------");
        l.add("实收:" + new BigDecimal(str(paid, "money")).subtract(new BigDecimal(str(refunds, "money"))).toPlainString() + "元");
        return String.join("\r\n", l) + "\r\n";
    }
}
