package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in platform's endpoints for Douyin group-buy coupons and hand bookkeeping.
 * <p>
 * Douyin's side is a stand-in too. Issued coupons follow one fixed rule instead of a list: a 12-digit code starting
 * "8866" is an issued group-buy coupon (团购券), one starting "8867" a pay-bill coupon (买单券, certificateType 1), each
 * worth the yuan of its last four digits ("886600000050" is worth 50.00; "0000" is no coupon). Typed alone or inside a
 * scanned douyin.com URL. A coupon is unredeemed until a verification of it is in state 2 (已核销); a cancel (state 1)
 * makes it redeemable again, a refund (state 4) ends it. Verifications are State.douyinVerifications; each verified
 * one also has its entry in State.douyin (pay_amount, merchant_goods in fen), which the home page totals.
 * <p>
 * Pay-after-use (先享后付) verification codes follow a rule too: 16 digits starting "9966", usable once.
 */
final class DouyinEndpoints {
    private DouyinEndpoints() {
    }

    private static final Pattern COUPON = Pattern.compile("(?<!\\d)886[67]\\d{8}(?!\\d)");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;

    static void register(Backend b) {
        State s = b.state;
        // verify (redeem) the coupon whose code is typed or inside the scanned URL
        b.path("mc/v3/douyin.certificate.prepare", r -> {
            Matcher m = COUPON.matcher(String.valueOf(r.get("couponURL")));
            if (s.store(r.get("merchantNum")) == null) {
                return fail("商户不存在");
            }
            if (!m.find() || m.group().endsWith("0000")) {
                return fail("券码无效，请核对后重试");
            }
            String code = m.group();
            synchronized (s) {
                for (JsonObject v : s.douyinVerifications) {
                    if (str(v, "code").equals(code) && (v.get("couponState").getAsInt() == 2 || v.get("couponState").getAsInt() == 4)) {
                        return fail(v.get("couponState").getAsInt() == 2 ? "该券码已核销" : "该券码已退款");
                    }
                }
                long fen = Long.parseLong(code.substring(8)) * 100;
                boolean bill = code.startsWith("8867");
                String amount = obj("coupon_pay_amount", fen, "original_amount", fen, "pay_amount", fen,
                        "merchant_ticket_amount", 0, "payment_discount_amount", 0).toString();
                JsonObject v = obj("verifyToken", UUID.randomUUID().toString().replace("-", ""), "verifyId", "V" + System.nanoTime(),
                        "code", code, "originCode", code, "certificateId", "C" + code, "orderId", "7" + code,
                        "certificateType", bill ? "1" : "2", "title", (bill ? "抖音买单 ￥" : "抖音团购券 ￥") + fen / 100,
                        "merchantNum", r.get("merchantNum"), "cashierNum", r.get("cashierNum"), "accountId", r.get("cashierNum"),
                        "couponState", 2, "couponTime", LocalDateTime.now().format(TIME), "amount", amount,
                        "payAmount", String.valueOf(fen), "couponPayAmount", String.valueOf(fen));
                if (bill) {
                    JsonArray deductions = new JsonArray();
                    deductions.add(obj("grouponType", 1, "isOneTimeBuy", true, "sourceSkuName", str(v, "title"), "sourceCertificateId", code,
                            "sourceAmount", fen, "sourceSellingPrice", fen, "sourceUserPayAmount", fen, "sourceMerchantDiscountAmount", 0,
                            "sourcePaymentDiscountAmount", 0, "sourcePlatformDiscountAmount", 0, "sourceProviderDiscountAmount", 0,
                            "sourceBrandDiscountAmount", 0));
                    v.add("deductionInfoList", deductions);
                }
                s.douyinVerifications.add(v);
                s.douyin.add(obj("merchantNum", r.get("merchantNum"), "pay_amount", fen, "merchant_goods", fen, "verifyToken", str(v, "verifyToken")));
                return ok("核销成功", v);
            }
        });
        // one verification
        b.path("mc/v3/douyin.certificate.get", r -> {
            JsonObject v = verification(s, r.get("merchantNum"), "verifyToken", r.get("verifyToken"));
            return v == null ? fail("核销记录不存在") : ok("成功", v);
        });
        // cancel a group-buy verification within the hour: the coupon can be redeemed again
        b.path("mc/v3/douyin.certificate.cancel", r -> {
            synchronized (s) {
                JsonObject v = verification(s, r.get("merchantNum"), "verifyToken", r.get("verifyToken"));
                if (v == null || v.get("couponState").getAsInt() != 2 || "1".equals(str(v, "certificateType"))) {
                    return fail(v == null ? "核销记录不存在" : "该核销不能撤销");
                }
                if (LocalDateTime.parse(str(v, "couponTime"), TIME).plusHours(1).isBefore(LocalDateTime.now())) {
                    return fail("已超过撤销核销时间");
                }
                return undo(s, v, 1, "撤销核销成功");
            }
        });
        // refund a pay-bill coupon's order (signed JSON); the coupon is spent
        b.path("mc/v3/douyin.order.refund", r -> {
            if (!PayEndpoints.signed(s, r)) {
                return fail("签名错误");
            }
            synchronized (s) {
                JsonObject v = verification(s, r.get("merchantNum"), "orderId", r.get("orderId"));
                if (v == null || v.get("couponState").getAsInt() != 2 || !"1".equals(str(v, "certificateType"))) {
                    return fail(v == null ? "订单不存在" : "该订单不能退款");
                }
                return undo(s, v, 4, "退款成功");
            }
        });
        // the store's verifications, newest first, 10 a page: by states, time range, order id or code, cashier
        b.path("mc/v3/douyin.certificate.querylist", r -> {
            List<String> states = Arrays.asList(String.valueOf(r.get("couponStateList")).split(","));
            String no = r.get("orderId"), cashier = r.get("cashierNum"), from = r.get("startTime"), to = r.get("endTime");
            List<JsonObject> rows = new ArrayList<>();
            long pay = 0;
            synchronized (s) {
                for (int i = s.douyinVerifications.size() - 1; i >= 0; i--) {
                    JsonObject v = s.douyinVerifications.get(i);
                    String t = str(v, "couponTime");
                    if (str(v, "merchantNum").equals(r.get("merchantNum")) && states.contains(str(v, "couponState"))
                            && (no == null || no.equals(str(v, "orderId")) || no.equals(str(v, "code")))
                            && (cashier == null || cashier.equals(str(v, "cashierNum")))
                            && (from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0)) {
                        rows.add(v);
                        pay += v.get("couponState").getAsInt() == 2 ? Long.parseLong(str(v, "payAmount")) : 0;
                    }
                }
            }
            JsonObject data = obj("stat", obj("payAmount", String.valueOf(pay)), "count", rows.size(),
                    "list", ScreenEndpoints.page(rows, r.get("page"), PAGE));
            return ok("成功", data);
        });
    }

    /** The P2 host's hand bookkeeping (m=Accounting) and, on the P6 host's subapps/index.php, which the P2 handler also gets (no m, no a), the pay-after-use code check. */
    static void p2(State s, Map<String, Function<Backend.Req, Object>> p2) {
        // entries of one day (start_time = end_time = yyyy-MM-dd), oldest first
        p2.put("Accounting/listAccounting", r -> {
            JsonArray rows = new JsonArray();
            synchronized (s) {
                for (JsonObject e : s.accounts) {
                    String day = str(e, "create_time").substring(0, 10);
                    if (str(e, "merchant_num").equals(r.get("merchant_num")) && day.compareTo(r.get("start_time")) >= 0
                            && day.compareTo(r.get("end_time")) <= 0) {
                        rows.add(e);
                    }
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "result_data", rows);
        });
        // one entry per category of parameter ([{"category_id","money"}…]), all with the remark
        p2.put("Accounting/addAccounting", r -> {
            JsonArray items = com.google.gson.JsonParser.parseString(r.get("parameter")).getAsJsonArray();
            List<JsonObject> add = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JsonObject it = items.get(i).getAsJsonObject();
                String money = money(str(it, "money"));
                if (money == null) {
                    return obj("result_code", "FAIL", "result_msg", "金额格式错误");
                }
                add.add(obj("merchant_num", r.get("merchant_num"), "category_id", str(it, "category_id"), "money", money,
                        "money_type", r.get("money_type"), "remark", r.get("remark"), "create_time", LocalDateTime.now().format(TIME)));
            }
            synchronized (s) {
                for (JsonObject e : add) {
                    e.addProperty("id", String.valueOf(s.accounts.isEmpty() ? 1 : s.accounts.get(s.accounts.size() - 1).get("id").getAsLong() + 1));
                    s.accounts.add(e);
                }
            }
            return obj("result_code", "SUCCESS", "result_msg", "记账成功");
        });
        p2.put("Accounting/updateAccounting", r -> {
            String money = money(r.get("money"));
            synchronized (s) {
                JsonObject e = account(s, r);
                if (e == null || money == null) {
                    return obj("result_code", "FAIL", "result_msg", e == null ? "记录不存在" : "金额格式错误");
                }
                e.addProperty("category_id", r.get("category_id"));
                e.addProperty("money", money);
                e.addProperty("remark", r.get("remark"));
            }
            return obj("result_code", "SUCCESS", "result_msg", "修改成功");
        });
        p2.put("Accounting/delAccounting", r -> {
            synchronized (s) {
                JsonObject e = account(s, r);
                return e != null && s.accounts.remove(e) ? obj("result_code", "SUCCESS", "result_msg", "删除成功")
                        : obj("result_code", "FAIL", "result_msg", "记录不存在");
            }
        });
        // P6 subapps/index.php, route api/ylmall/request, r=…/verification-code: verify a pay-after-use code once
        p2.put("null/null", r -> {
            if (!"plugin/pay_after_use/inner/order/verification-code".equals(r.get("r"))) {
                return null;
            }
            String code = String.valueOf(r.get("verification_code"));
            synchronized (s) {
                if (!code.matches("9966\\d{12}")) {
                    return obj("code", "FAIL", "message", "核销码无效");
                }
                return s.usedVerificationCodes.add(code) ? obj("code", "SUCCESS", "message", "核销成功")
                        : obj("code", "FAIL", "message", "核销码已使用");
            }
        });
    }

    private static JsonObject account(State s, Backend.Req r) {
        for (JsonObject e : s.accounts) {
            if (str(e, "id").equals(r.get("id")) && str(e, "merchant_num").equals(r.get("merchant_num"))) {
                return e;
            }
        }
        return null;
    }

    /** A typed amount as yuan with two decimals, or null when it is no amount. */
    private static String money(String typed) {
        try {
            return new java.math.BigDecimal(typed).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject verification(State s, String merchantNum, String key, String value) {
        synchronized (s) {
            for (int i = s.douyinVerifications.size() - 1; i >= 0; i--) {
                JsonObject v = s.douyinVerifications.get(i);
                if (str(v, "merchantNum").equals(merchantNum) && str(v, key).equals(value)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Ends a verification (1 cancelled, 4 refunded): it leaves the home totals. */
    private static JsonObject undo(State s, JsonObject v, int state, String msg) {
        v.addProperty("couponState", state);
        v.addProperty("couponCancelTime", LocalDateTime.now().format(TIME));
        s.douyin.removeIf(e -> str(e, "verifyToken").equals(str(v, "verifyToken")));
        return ok(msg, v);
    }

    private static JsonObject ok(String msg, JsonObject data) {
        return obj("resultCode", "SUCCESS", "resultMsg", msg, "resultData", data);
    }

    private static JsonObject fail(String msg) {
        return obj("resultCode", "FAIL", "resultMsg", msg);
    }
}
