package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.BillEndpoints.cashier;
import static standin.backend.BillEndpoints.empty;
import static standin.backend.BillEndpoints.nz;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in platform's endpoints for pre-authorizations (deposits): freeze, query, charge, thaw, refund.
 * A deposit is an order of orderType "4" (押金冻结) whose totalFee is the frozen amount and whose refundFee is what
 * has been used of it (charged plus thawed; the app shows totalFee - refundFee as what is left). Charging part of it
 * makes an order of orderType "7" (押金支付, freezeOrderNum = the deposit) that can be refunded as the bills refund
 * (an order of its own, orderType "2", relateOrderNum); thawing makes an order of orderType "5" (押金解冻).
 * Above PayEndpoints.PASSWORD_FREE the customer confirms the freeze on the phone (status "0" until State.payerPays).
 * A remote pre-authorization sends the payer an SMS with a short link to the page of its order.
 */
final class PreauthEndpoints {
    private PreauthEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the cashier scanned the customer's code: the amount is frozen (or waits for the payer's password)
        b.service("Alipay.Fund.Auth.OrderFreeze", r -> {
            String client = PayEndpoints.payClient(r.get("dynamic_id"));
            BigDecimal fee = PayEndpoints.yuan(r.get("total_fee"));
            if (client == null || fee == null || s.store(r.get("merchant_num")) == null) {
                return obj("result_code", "FAIL", "result_msg", client == null ? "无效的付款码，请重新扫码" : fee == null ? "金额错误" : "商户不存在");
            }
            JsonObject o = PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, client);
            o.addProperty("orderType", "4");
            o.addProperty("dynamicId", r.get("dynamic_id"));
            o.addProperty("transBizCode", nz(r.get("room_num")));
            if (fee.compareTo(PayEndpoints.PASSWORD_FREE) > 0) {
                o.addProperty("status", "0");
            }
            return freeze(s, s.addOrder(o));
        });
        // the state of a freeze
        b.service("Alipay.Fund.Auth.OperationQuery", r -> {
            JsonObject o = deposit(s, r.get("trace_num"), r.get("merchant_num"));
            return o == null ? obj("result_code", "FAIL", "result_msg", "预授权订单不存在") : freeze(s, o);
        });
        // part (or all) of what is left frozen is charged: a payment order of its own
        b.service("Alipay.Fund.Auth.FreezeToPay", r -> use(s, r, r.get("total_fee"), "7", "支付金额超过剩余冻结金额"));
        // part (or all) of what is left frozen goes back to the customer
        b.service("Alipay.Fund.Auth.OrderUnfreeze", r -> use(s, r, r.get("unfreeze_fee"), "5", "解冻金额超过剩余冻结金额"));
        // refund of a charged deposit, with the refund password of the cashier asking
        b.service("Alipay.Fund.Auth.AuthOrderRefund", r -> {
            synchronized (s) {
                JsonObject o = s.order(r.get("trace_num")), u = cashier(s, r.get("cashier_num"));
                if (o == null || !str(o, "merchantNum").equals(r.get("merchant_num")) || !"7".equals(str(o, "orderType"))) {
                    return obj("result_code", "FAIL", "result_msg", "订单不存在");
                }
                if (u == null || "0".equals(str(u, "is_refund_auth")) || !str(s.storeOf(u), "merchant_num").equals(str(o, "merchantNum"))) {
                    return obj("result_code", "FAIL", "result_msg", "没有退款权限");
                }
                if (!str(u, "refund_pwd").equals(r.get("refund_pwd"))) {
                    return obj("result_code", "FAIL", "result_msg", "退款密码错误");
                }
                BigDecimal fee = PayEndpoints.yuan(r.get("refund_amount")), refunded = new BigDecimal(str(o, "refundFee"));
                if (fee == null || fee.add(refunded).compareTo(new BigDecimal(str(o, "totalFee"))) > 0) {
                    return obj("result_code", "FAIL", "result_msg", "退款金额超过可退金额");
                }
                o.addProperty("refundFee", fee.add(refunded).toPlainString());
                JsonObject refund = PayEndpoints.order(str(o, "merchantNum"), str(o, "cashierNum"), fee, str(o, "payClient"));
                refund.addProperty("orderNum", "R" + str(refund, "orderNum"));
                refund.addProperty("orderType", "2");
                refund.addProperty("status", "2");
                refund.addProperty("relateOrderNum", str(o, "orderNum"));
                refund.addProperty("refundCashierNum", str(u, "cashier_num"));
                s.addOrder(refund);
                return obj("result_code", "SUCCESS", "result_msg", "退款成功", "trace_num", str(o, "orderNum"),
                        "subOrderNum", str(refund, "orderNum"), "refund_fee", fee.toPlainString(),
                        "merchant_num", str(o, "merchantNum"), "dynamic_type", str(o, "payClient"));
            }
        });
        // the store's deposits with something left frozen, newest first; by room or by trace number
        b.path("unipay/AuthOrders", r -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    JsonObject o = s.orders.get(i);
                    if ("4".equals(str(o, "orderType")) && "1".equals(str(o, "status")) && str(o, "merchantNum").equals(r.get("merchant_num"))
                            && left(o).signum() > 0 && (empty(r.get("room_num")) || str(o, "transBizCode").equals(r.get("room_num")))
                            && (empty(r.get("trace_num")) || str(o, "orderNum").equals(r.get("trace_num")))) {
                        rows.add(o);
                    }
                }
            }
            int page = Integer.parseInt(empty(r.get("page")) ? "1" : r.get("page")), size = Integer.parseInt(empty(r.get("size")) ? "20" : r.get("size"));
            JsonArray out = new JsonArray();
            for (JsonObject o : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
                out.add(obj("trace_num", str(o, "orderNum"), "merchant_num", str(o, "merchantNum"),
                        "merchant_name", str(s.store(str(o, "merchantNum")), "merchant_name"), "cashier_num", str(o, "cashierNum"),
                        "total_fee", new BigDecimal(str(o, "totalFee")), "refund_fee", new BigDecimal(str(o, "refundFee")),
                        "trans_amount", str(o, "totalFee"), "dynamic_type", Integer.parseInt(str(o, "payClient")),
                        "dynamic_id", str(o, "dynamicId"), "room_num", str(o, "transBizCode"), "trans_type", "4",
                        "pos_freeze_txt", str(o, "posFreezeTxt"), "data_extra", o.has("dataExtra") ? str(o, "dataExtra") : null,
                        "trans_begin", str(o, "transTime"), "trans_time", str(o, "transTime")));
            }
            return obj("result_code", "SUCCESS", "result_msg", rows.isEmpty() ? "暂无预授权订单" : "成功", "count", rows.size(),
                    "page", String.valueOf(page), "orders", out);
        });
        // the short-link service (plain HTTP): the short code of the long address (the same code for the same address)
        b.path("short/init", r -> {
            if (empty(r.get("longUrl"))) {
                return obj("result_code", "FAIL", "result_msg", "长链接不能为空");
            }
            synchronized (s) {
                String code = Integer.toString(r.get("longUrl").hashCode() & 0x7fffffff, 36);
                s.shortLinks.put(code, r.get("longUrl"));
                return obj("result_code", "SUCCESS", "result_msg", code);
            }
        });
        // the SMS with the short link to the payer's phone (success is code "OK"); kept in State.sms
        b.path("checkstand/v3/sendBatchSms", r -> {
            synchronized (s) {
                if (!nz(r.get("PhoneNumbers")).matches("1\\d{10}")) {
                    return obj("code", "isv.MOBILE_NUMBER_ILLEGAL", "message", "手机号码格式错误");
                }
                if (!s.shortLinks.containsKey(r.get("code"))) {
                    return obj("code", "isv.INVALID_PARAMETERS", "message", "短链接不存在");
                }
                s.sms.add(obj("phone", r.get("PhoneNumbers"), "code", r.get("code"), "sign", r.get("SignName")));
                return obj("code", "OK", "message", "OK");
            }
        });
    }

    /** The deposit of this trace number of the store MERCHANT_NUM, or null. */
    static JsonObject deposit(State s, String traceNum, String merchantNum) {
        JsonObject o = s.order(traceNum);
        return o != null && "4".equals(str(o, "orderType")) && str(o, "merchantNum").equals(merchantNum) ? o : null;
    }

    static BigDecimal left(JsonObject deposit) {
        return new BigDecimal(str(deposit, "totalFee")).subtract(new BigDecimal(str(deposit, "refundFee")));
    }

    /** A freeze as the scan and the status query answer it (AlipayPreAuthorizationResult). */
    private static JsonObject freeze(State s, JsonObject o) {
        boolean done = "1".equals(str(o, "status"));
        return obj("result_code", done ? "SUCCESS" : "PAYING", "result_msg", done ? "预授权成功" : "等待用户输入支付密码",
                "trace_num", str(o, "orderNum"), "merchant_num", str(o, "merchantNum"), "cashier_num", str(o, "cashierNum"),
                "room_num", str(o, "transBizCode"), "trans_time", str(o, "transTime"), "dynamic_type", str(o, "payClient"));
    }

    /** AMOUNT of what is left frozen is charged (orderType "7") or thawed ("5"); never more than is left. */
    private static JsonObject use(State s, Backend.Req r, String amount, String type, String tooMuch) {
        synchronized (s) {
            JsonObject d = deposit(s, r.get("trace_num"), r.get("merchant_num"));
            if (d == null || !"1".equals(str(d, "status"))) {
                return obj("result_code", "FAIL", "result_msg", "预授权订单不存在或未冻结成功");
            }
            BigDecimal fee = PayEndpoints.yuan(amount);
            if (fee == null) {
                return obj("result_code", "FAIL", "result_msg", "金额错误");
            }
            if (fee.compareTo(left(d)) > 0) {
                return obj("result_code", "FAIL", "result_msg", tooMuch);
            }
            d.addProperty("refundFee", new BigDecimal(str(d, "refundFee")).add(fee).toPlainString());
            JsonObject o = PayEndpoints.order(str(d, "merchantNum"), nz(r.get("cashier_num")), fee, str(d, "payClient"));
            o.addProperty("orderType", type);
            o.addProperty("freezeOrderNum", str(d, "orderNum"));
            o.addProperty("transBizCode", str(d, "transBizCode"));
            s.addOrder(o);
            return obj("result_code", "SUCCESS", "result_msg", "7".equals(type) ? "支付成功" : "解冻成功",
                    "trace_num", str(d, "orderNum"), "subOrderNum", str(o, "orderNum"), "total_fee", fee.toPlainString(),
                    "refund_fee", str(d, "refundFee"), "cashier_num", str(o, "cashierNum"), "merchant_num", str(o, "merchantNum"),
                    "trans_time", str(o, "transTime"), "dynamic_type", str(o, "payClient"));
        }
    }
}
