package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

/** The stand-in platform's endpoints for the self-service payment QR, remote collection and fixed-amount scanning. */
final class SelfQrEndpoints {
    /** The platform's pay pages (the payer's side, outside the app). */
    static final String PAY_PAGE = "https://pay.backend.example/index.php?g=Wap&m=CashierPayfreeApi&a=pay";
    private static int nextId;

    private SelfQrEndpoints() {
    }

    /** The self-service payment codes on the P2 host (index.php, added to ScreenEndpoints' map). */
    static void p2(State s, Map<String, Function<Backend.Req, Object>> p2) {
        // the store's general self-service code: the customer scans it and enters the amount
        p2.put("CashierPayfreeApi/codePay", r -> {
            JsonObject store = s.store(String.valueOf(r.get("merchant_num")));
            return store == null ? obj("result_code", "FAIL", "result_msg", "商户不存在")
                    : obj("result_code", "SUCCESS", "result_msg", "成功", "result_data",
                    obj("img", qrImage(PAY_PAGE + "&merchant_num=" + str(store, "merchant_num")), "company_name", str(store, "merchant_name")));
        });
        // the store's fixed-amount codes, pages of limitRows
        p2.put("FixedEwm/getListInfo", r -> {
            JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
            if (store == null) {
                return obj("result_code", "FAIL", "result_msg", "未授权");
            }
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject c : s.fixedCodes) {
                    if (str(c, "store").equals(str(store, "id"))) {
                        rows.add(obj("id", str(c, "id"), "money", str(c, "money"), "name", str(c, "name")));
                    }
                }
            }
            String size = r.get("limitRows");
            return obj("result_code", "SUCCESS", "result_msg", "成功", "lists", ScreenEndpoints.page(rows, r.get("pages"), size == null ? 10 : Integer.parseInt(size)));
        });
        // one fixed code of the store: its QR picture, the pay page it leads to, amount and name
        p2.put("FixedEwm/getInfoById", r -> {
            JsonObject c = fixedCode(s, r);
            if (c == null) {
                return obj("result_code", "FAIL", "result_msg", "收款码不存在");
            }
            String href = PAY_PAGE + "&fixed_id=" + str(c, "id");
            return obj("result_code", "SUCCESS", "result_msg", "成功",
                    "data", obj("ewm", qrImage(href), "href_url", href, "money", str(c, "money"), "name", str(c, "name")));
        });
        // adds a fixed code, or changes the one of id
        p2.put("FixedEwm/Add", r -> {
            JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
            BigDecimal money = PayEndpoints.yuan(r.get("money"));
            if (store == null || money == null) {
                return obj("result_code", "FAIL", "result_msg", store == null ? "未授权" : "金额错误");
            }
            synchronized (s) {
                JsonObject c = r.get("id") == null ? null : fixedCode(s, r);
                if (r.get("id") != null && c == null) {
                    return obj("result_code", "FAIL", "result_msg", "收款码不存在");
                }
                if (c == null) {
                    c = obj("id", String.valueOf(++nextId), "store", str(store, "id"));
                    s.fixedCodes.add(c);
                }
                c.addProperty("name", String.valueOf(r.get("name")));
                c.addProperty("money", money.toPlainString());
                return obj("result_code", "SUCCESS", "result_msg", r.get("id") == null ? "添加成功" : "修改成功");
            }
        });
        // deletes a fixed code of the store
        p2.put("FixedEwm/Del", r -> {
            synchronized (s) {
                JsonObject c = fixedCode(s, r);
                return c != null && s.fixedCodes.remove(c) ? obj("result_code", "SUCCESS", "result_msg", "删除成功")
                        : obj("result_code", "FAIL", "result_msg", "收款码不存在");
            }
        });
    }

    /** The fixed code id of the token's store, else null. */
    static JsonObject fixedCode(State s, Backend.Req r) {
        JsonObject store = ScreenEndpoints.storeOfToken(s, r.get("token"));
        synchronized (s) {
            for (JsonObject c : s.fixedCodes) {
                if (store != null && str(c, "store").equals(str(store, "id")) && str(c, "id").equals(r.get("id"))) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Where the platform serves the QR picture of a link. */
    static String qrImage(String link) {
        return "https://pay.backend.example/qrcode.php?text=" + java.net.URLEncoder.encode(link, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The QR picture of a text (PNG), as qrcode.php draws it. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A customer pays the store's self-service code LINK (PAY_PAGE with merchant_num, or with fixed_id of a fixed
     * code): a new paid WeChat order of AMOUNT (a fixed code: its own amount) for that store, with no cashier.
     * Null when the link names no store or code, or there is no amount.
     */
    static JsonObject selfPays(State s, String link, String amount) {
        String fixed = param(link, "fixed_id");
        synchronized (s) {
            JsonObject store = fixed == null ? s.store(String.valueOf(param(link, "merchant_num"))) : null;
            BigDecimal fee = PayEndpoints.yuan(amount);
            for (JsonObject c : s.fixedCodes) {
                if (str(c, "id").equals(fixed)) {
                    store = s.store(str(c, "store"));
                    fee = new BigDecimal(str(c, "money"));
                }
            }
            return store == null || fee == null ? null : s.addOrder(PayEndpoints.order(str(store, "merchant_num"), "", fee, "1"));
        }
    }

    /** A query field of a link, else null. */
    static String param(String link, String key) {
        int i = link.indexOf("&" + key + "=");
        return i < 0 ? null : link.substring(i + key.length() + 2).split("&")[0];
    }

    static void register(Backend b) {
        State s = b.state;
        // the store's remote collection settings: remark optional ("1"), and its rate
        b.path("business-platform/payment/business/merchant", r -> {
            JsonObject store = s.store(String.valueOf(r.get("merchant_num")));
            if (store == null) {
                return obj("code", "FAIL", "message", "商户不存在");
            }
            String rate;
            synchronized (s) {
                rate = s.remoteRates.getOrDefault(str(store, "merchant_num"), "0.0038");
            }
            return obj("code", "SUCCESS", "data", obj("merchant_num", str(store, "merchant_num"),
                    "remote_extend_config", obj("collection_remark", "1", "rate", rate)));
        });
        // a new key for one remote collection
        b.path("business-platform/payment/gateway/order/generate-key", r -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            synchronized (s) {
                s.remoteKeys.add(key);
            }
            return obj("code", "SUCCESS", "data", obj("key", key));
        });
        // the link of a key is shared: kept (once per key) as an unpaid remote order
        b.path("business-platform/payment/remote-collection/save-order-data", r -> {
            String key = String.valueOf(r.get("request_id"));
            synchronized (s) {
                for (JsonObject o : s.remoteOrders) {
                    if (str(o, "request_id").equals(key)) {
                        return obj("result_code", "SUCCESS", "result_msg", "成功", "trace_num", str(o, "remote_id"));
                    }
                }
                int fee;
                try {
                    fee = Integer.parseInt(r.get("pay_fee"));
                } catch (RuntimeException e) {
                    fee = 0;
                }
                if (!s.remoteKeys.remove(key) || s.store(String.valueOf(r.get("merchant_num"))) == null || fee <= 0) {
                    return obj("result_code", "FAIL", "result_msg", fee <= 0 ? "金额错误" : "无效的请求");
                }
                JsonObject o = obj("remote_id", s.remoteOrders.size() + 1, "request_id", key, "merchant_num", r.get("merchant_num"),
                        "cashier_num", r.get("cashier_num"), "share_nickname", r.get("share_nickname"), "pay_fee", String.valueOf(fee),
                        "share_remark", r.get("share_remark") == null ? "" : r.get("share_remark"), "share_id", r.get("share_id"),
                        "share_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "status", "0",
                        "pay_client", r.get("pay_client") == null ? 0 : Integer.parseInt(r.get("pay_client")),
                        "payer_nickname", "", "payer_remark", "", "orderNum", "", "transTime", "");
                s.remoteOrders.add(o);
                return obj("result_code", "SUCCESS", "result_msg", "成功", "trace_num", str(o, "remote_id"));
            }
        });
        // the remote orders of a cashier, store or group shared in a time range (or by id), or found by
        // order number or remark. The app asks for "//unipay2/…", which the request line reads as host unipay2.
        b.path("/remoteOrderStat", r -> remoteOrders(s, r));
        b.path("/queryRemoteOrder", r -> remoteOrders(s, r));
        // the QR picture of a link (the self-service codes hand out its address)
        b.path("qrcode.php", r -> qrPng(String.valueOf(r.get("text"))));
        // the heartbeat of a device's self-service print socket (PrintSocket): its state, answered back
        b.path("websocket/echo", r -> s.store(String.valueOf(r.get("merchant_num"))) == null ? obj("result_code", "FAIL", "result_msg", "商户不存在")
                : obj("result_code", "SUCCESS", "result_msg", String.valueOf(r.get("WebSocketClient_staus"))));
        // a device printed (code 0) or could not print (1) a self-service order: kept on the order
        b.path("mnsPush/result", r -> {
            synchronized (s) {
                JsonObject o = s.order(r.get("orderNum"));
                if (o == null || !str(o, "merchantNum").equals(r.get("merchantNum"))) {
                    return obj("result_code", "FAIL", "result_msg", "订单不存在");
                }
                o.addProperty("printReport", r.get("code"));
                return obj("result_code", "SUCCESS", "result_msg", "成功");
            }
        });
    }

    static JsonObject remoteOrders(State s, Backend.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        long fee = 0;
        int paid = 0;
        synchronized (s) {
            JsonObject cashier = r.get("cashierNum") == null ? null : s.user(r.get("cashierNum"));
            for (JsonObject o : s.remoteOrders) {
                JsonObject store = s.store(str(o, "merchant_num"));
                boolean found = r.get("id") != null ? str(o, "remote_id").equals(r.get("id"))
                        : (r.get("merchantNum") != null ? str(o, "merchant_num").equals(r.get("merchantNum"))
                        : r.get("businessId") != null && (str(store, "id").equals(r.get("businessId")) || str(store, "parentid").equals(r.get("businessId"))))
                        && (r.get("cashierNum") == null || str(o, "cashier_num").equals(str(cashier, "cashier_num")))
                        && str(o, "share_at").compareTo(String.valueOf(r.get("startTime"))) >= 0
                        && str(o, "share_at").compareTo(String.valueOf(r.get("endTime"))) <= 0
                        && (empty(r.get("status")) || str(o, "status").equals(r.get("status")))
                        && (empty(r.get("payClients")) || str(o, "pay_client").equals(r.get("payClients")))
                        && (empty(r.get("traceNum")) || str(o, "orderNum").equals(r.get("traceNum")) || str(o, "remote_id").equals(r.get("traceNum")))
                        && (empty(r.get("remark")) || str(o, "share_remark").contains(r.get("remark")));
                if (found) {
                    rows.add(0, o.deepCopy());
                    if (str(o, "status").equals("2")) {
                        paid++;
                        fee += Long.parseLong(str(o, "pay_fee"));
                    }
                }
            }
        }
        if (r.get("id") != null && rows.isEmpty()) {
            return obj("resultCode", "FAIL", "resultMsg", "订单不存在");
        }
        JsonArray list = ScreenEndpoints.page(rows, r.get("page"), 20);
        return obj("resultCode", "SUCCESS", "resultMsg", "成功",
                "resultData", obj("total", obj("totalCount", paid, "totalFee", fee), "orderList", list));
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
