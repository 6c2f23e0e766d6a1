package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in platform's endpoints for collecting payments: scanned codes, dynamic QR codes, their queries. */
final class PayEndpoints {
    /** Above this amount (yuan) the payer confirms a scanned payment with the password on the phone. */
    static final BigDecimal PASSWORD_FREE = new BigDecimal("1000");
    private static final AtomicInteger SEQ = new AtomicInteger();

    private PayEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the cashier scanned the customer's payment code: pay now, or wait for the payer's password
        b.service("unipay.acquire.createandpay", r -> {
            if (!signed(s, r)) {
                return obj("result_code", "FAIL", "result_msg", "签名错误");
            }
            String client = payClient(r.get("dynamicId"));
            if (client == null) {
                return obj("result_code", "FAIL", "result_msg", "无效的付款码，请重新扫码");
            }
            BigDecimal fee = yuan(r.get("inputFee"));
            if (fee == null || s.store(r.get("merchantNum")) == null) {
                return obj("result_code", "FAIL", "result_msg", fee == null ? "金额错误" : "商户不存在");
            }
            JsonObject o = s.addOrder(order(r.get("merchantNum"), r.get("cashierNum"), fee, client));
            o.addProperty("dynamicId", r.get("dynamicId"));
            o.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
            if (fee.compareTo(PASSWORD_FREE) > 0) {
                o.addProperty("status", "0");
            }
            return result3(o);
        });
        // by orderNum (signed) or by trace_num: the state of an order
        b.service("unipay.acquire.query", r -> {
            if (r.get("orderNum") != null) {
                if (!signed(s, r)) {
                    return obj("result_code", "FAIL", "result_msg", "签名错误");
                }
                JsonObject o = s.order(r.get("orderNum"));
                return o == null || !str(o, "merchantNum").equals(r.get("merchantNum"))
                        ? obj("result_code", "FAIL", "result_msg", "订单不存在") : result3(o);
            }
            JsonObject o = s.order(r.get("trace_num"));
            if (o == null || !str(o, "merchantNum").equals(r.get("merchant_num"))) {
                return obj("result_code", "FAIL", "result_msg", "订单不存在");
            }
            JsonObject out = obj("merchant_num", str(o, "merchantNum"), "merchant_name", str(s.store(str(o, "merchantNum")), "merchant_name"),
                    "dynamic_type", str(o, "payClient"), "trace_num", str(o, "orderNum"), "trans_type", str(o, "orderType"),
                    "trans_amount", str(o, "totalFee"), "total_fee", str(o, "totalFee"), "trans_time", str(o, "transTime"),
                    "trans_card_num", str(o, "dynamicId"));
            status(out, o);
            return out;
        });
        // a dynamic QR code for an amount (dynamic_type 1 WeChat, 2 Alipay): an order waiting for the payer
        b.service("unipay.acquire.precreate", r -> {
            BigDecimal fee = yuan(r.get("total_fee"));
            String type = r.get("dynamic_type");
            if (fee == null || s.store(r.get("merchant_num")) == null || !("1".equals(type) || "2".equals(type))) {
                return obj("result_code", "FAIL", "result_msg", fee == null ? "金额错误" : "参数错误");
            }
            JsonObject o = order(r.get("merchant_num"), r.get("cashier_num"), fee, type);
            o.addProperty("status", "0");
            o.addProperty("qr_code", "https://papi.payments.example/unipay/qr/" + str(o, "orderNum"));
            s.addOrder(o);
            return obj("result_code", "SUCCESS", "result_msg", "下单成功", "qr_code", str(o, "qr_code"),
                    "trace_num", str(o, "orderNum"), "total_fee", str(o, "totalFee"), "merchant_num", str(o, "merchantNum"),
                    "merchant_name", str(s.store(str(o, "merchantNum")), "merchant_name"), "trans_time", str(o, "transTime"));
        });
    }

    /** The wallet that issued an 18-digit payment code: WeChat 10–15, Alipay 25–30; null when neither. */
    static String payClient(String code) {
        if (code == null || !code.matches("\\d{18}")) {
            return null;
        }
        int head = Integer.parseInt(code.substring(0, 2));
        return head >= 10 && head <= 15 ? "1" : head >= 25 && head <= 30 ? "2" : null;
    }

    static JsonObject order(String merchantNum, String cashierNum, BigDecimal fee, String payClient) {
        Date now = new Date();
        String num = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", SEQ.incrementAndGet() % 10000);
        return obj("orderNum", num, "merchantNum", merchantNum, "cashierNum", cashierNum, "totalFee", fee.toPlainString(),
                "refundFee", "0.00", "status", "1", "payClient", payClient, "orderType", "1",
                "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "remark", "");
    }

    /** An order as the v3 calls answer it (PayResult3; totalFee in fen). */
    static JsonObject result3(JsonObject o) {
        JsonObject out = obj("orderNum", str(o, "orderNum"), "totalFee", new BigDecimal(str(o, "totalFee")).movePointRight(2).toBigInteger(),
                "transTime", str(o, "transTime"), "payClient", str(o, "payClient"), "orderType", str(o, "orderType"));
        status(out, o);
        return out;
    }

    static void status(JsonObject out, JsonObject o) {
        switch (str(o, "status")) {
            case "0":
                out.addProperty("result_code", "PAYING");
                out.addProperty("result_msg", "等待用户输入支付密码");
                break;
            case "3":
                out.addProperty("result_code", "FAIL");
                out.addProperty("result_msg", "订单已关闭");
                break;
            default:
                out.addProperty("result_code", "SUCCESS");
                out.addProperty("result_msg", "支付成功");
        }
    }

    /** A positive amount in yuan with at most two decimals, as "0.00"; null otherwise. */
    static BigDecimal yuan(String fee) {
        try {
            BigDecimal v = new BigDecimal(fee);
            return v.signum() > 0 && v.scale() <= 2 ? v.setScale(2) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** sign = MD5 of the other fields sorted "k=v&…" + "&key=" + the merchant key. */
    static boolean signed(State s, Backend.Req r) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(r.fields).entrySet()) {
            if (!e.getKey().equals("sign")) {
                b.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        b.append("key=").append(str(s.merchant, "merchant_key"));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString().equalsIgnoreCase(r.get("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
