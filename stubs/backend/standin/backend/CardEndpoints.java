package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.BillEndpoints.cashier;
import static standin.backend.BillEndpoints.empty;
import static standin.backend.BillEndpoints.nz;
import static standin.backend.State.str;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in platform's endpoints for bank-card payments on POS terminals and their syncing.
 * A card order has payClient "7". preCreateOrder gives the order number before the terminal's card app runs (status "0"
 * until synced; a deposit's room is its transBizCode); what the card app did is recorded afterwards by OrdersDS/PlaceOrder
 * (a sale pays the order, or is recorded as a new one when the app started the card app without asking first)
 * or by posOrderInfoSync (the Postar voucher).
 * A card refund is an order of its own (orderType "2", relateOrderNum = the paid order), as in BillEndpoints.
 * A card deposit's completion or cancel (payType freezepay_0 / unfreeze_0) gets its order from preCreateOrder as well
 * (freezeOrderNum = the deposit, as PreauthEndpoints), synced by DeviceJobEndpoints.
 */
final class CardEndpoints {
    private CardEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // an order number for the card app: a sale or deposit, or (out_transaction_id = the paid order) a refund
        // of it, or (= the deposit) its completion or cancel
        b.path("unipay/preCreateOrder", r -> preCreate(s, r));
        // create_status 000: a refund order number as preCreateOrder; otherwise a card transaction recorded afterwards
        b.path("unipay/PlaceOrder", r -> "000".equals(r.get("create_status")) ? preCreate(s, r) : record(s, r));
        // the card app's result: the sale (or refund) is recorded
        b.path("unipay/OrdersDS", r -> record(s, r));
        // the store's HuiFu (斗拱) POS employee account, with which the Dg cashier app is logged in
        b.path("checkstand/v3/huifuDougongPosLogin", r -> {
            JsonObject store = s.store(r.get("merchantNum"));
            return store == null || !store.has("huifu_pos") ? obj("resultCode", "FAIL", "resultMsg", "未开通汇付POS")
                    : obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", store.get("huifu_pos"));
        });
        // the voucher of a card payment made in the Postar app (JSON, signed): the order is paid
        b.path("unipay/posOrderInfoSync", r -> {
            synchronized (s) {
                JsonObject o = s.order(r.get("orderNo"));
                if (!PayEndpoints.signed(s, r)) {
                    return obj("resultCode", "FAIL", "resultMsg", "签名错误");
                }
                if (o == null || !str(o, "merchantNum").equals(r.get("merchantNum"))) {
                    return obj("resultCode", "FAIL", "resultMsg", "订单不存在");
                }
                o.addProperty("voucherNo", r.get("voucherNo"));
                o.addProperty("referenceNo", r.get("referenceNo"));
                o.addProperty("status", "1");
                return obj("resultCode", "SUCCESS", "resultMsg", "同步成功");
            }
        });
    }

    static JsonObject preCreate(State s, Backend.Req r) {
        synchronized (s) {
            if (s.store(r.get("merchant_num")) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            String paidNum = r.get("out_transaction_id");
            JsonObject o;
            if (paidNum == null || paidNum.isEmpty()) {
                BigDecimal fee = PayEndpoints.yuan(r.get("total_fee"));
                if (fee == null) {
                    return obj("result_code", "FAIL", "result_msg", "金额错误");
                }
                o = PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, "7");
                o.addProperty("transBizCode", nz(r.get("room_num")));
            } else if (nz(r.get("payType")).matches("freezepay_0|unfreeze_0")) {
                JsonObject d = DeviceJobEndpoints.deposit(s, paidNum, r.get("merchant_num"));
                BigDecimal fee = PayEndpoints.yuan(r.get("total_fee"));
                if (d == null || fee == null || fee.compareTo(PreauthEndpoints.left(d)) > 0) {
                    return obj("result_code", "FAIL", "result_msg", d == null ? "预授权订单不存在" : "金额超过剩余冻结金额");
                }
                o = PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, "7");
                o.addProperty("freezeOrderNum", str(d, "orderNum"));
                o.addProperty("transBizCode", str(d, "transBizCode"));
            } else {
                JsonObject paid = s.order(paidNum), u = cashier(s, r.get("cashier_num"));
                if (paid == null || !str(paid, "merchantNum").equals(r.get("merchant_num")) || !"1".equals(str(paid, "status"))) {
                    return obj("result_code", "FAIL", "result_msg", "原订单不存在或未支付");
                }
                if ("3".equals(r.get("trans_status")) && (u == null || !str(u, "refund_pwd").equals(r.get("refund_pwd")))) {
                    return obj("result_code", "FAIL", "result_msg", "退款密码错误");
                }
                BigDecimal left = new BigDecimal(str(paid, "totalFee")).subtract(new BigDecimal(str(paid, "refundFee")));
                BigDecimal fee = empty(r.get("refund_fee")) ? left : PayEndpoints.yuan(r.get("refund_fee"));
                if (fee == null || fee.compareTo(left) > 0 || left.signum() <= 0) {
                    return obj("result_code", "FAIL", "result_msg", "退款金额超过可退金额");
                }
                o = PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, str(paid, "payClient"));
                o.addProperty("orderType", "2");
                o.addProperty("relateOrderNum", paidNum);
            }
            o.addProperty("status", "0");
            o.addProperty("termid", nz(r.get("termid")));
            o.addProperty("payType", nz(r.get("payType")));
            s.addOrder(o);
            return obj("result_code", "SUCCESS", "result_msg", "下单成功", "out_transaction_id", str(o, "orderNum"), "trace_num", str(o, "orderNum"));
        }
    }

    /**
     * A card transaction the terminal made: a refund (refund_fee given) finishes the refund order preCreateOrder made or
     * refunds the paid order named; a sale pays the order of that number (out_transaction_id or outOrderNo), or
     * is recorded as a new paid card order. Syncing the same transaction again changes nothing.
     */
    static JsonObject record(State s, Backend.Req r) {
        synchronized (s) {
            if (s.store(r.get("merchant_num")) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            JsonObject o = s.order(nz(r.get("out_transaction_id")));
            if (o == null && !empty(r.get("outOrderNo"))) {
                o = s.order(r.get("outOrderNo"));
            }
            if (o != null && !str(o, "merchantNum").equals(r.get("merchant_num"))) {
                return obj("result_code", "FAIL", "result_msg", "订单不存在");
            }
            BigDecimal refund = PayEndpoints.yuan(r.get("refund_fee"));
            if (refund != null) {
                if (o == null) {
                    return obj("result_code", "FAIL", "result_msg", "原订单不存在");
                }
                if (!str(o, "relateOrderNum").isEmpty() && !"0".equals(str(o, "status"))) {
                    return obj("result_code", "SUCCESS", "result_msg", "退款已同步", "out_transaction_id", str(o, "orderNum"));
                }
                if (str(o, "relateOrderNum").isEmpty()) { // the paid order itself: the refund is a new order
                    JsonObject paid = o;
                    o = s.addOrder(PayEndpoints.order(str(paid, "merchantNum"), r.get("cashier_num"), refund, str(paid, "payClient")));
                    o.addProperty("orderType", "2");
                    o.addProperty("relateOrderNum", str(paid, "orderNum"));
                }
                JsonObject paid = s.order(str(o, "relateOrderNum"));
                paid.addProperty("refundFee", new BigDecimal(str(paid, "refundFee")).add(refund).toPlainString());
                o.addProperty("totalFee", refund.toPlainString());
                o.addProperty("status", "2");
                card(o, r);
                return obj("result_code", "SUCCESS", "result_msg", "退款成功", "out_transaction_id", str(o, "orderNum"));
            }
            BigDecimal fee = PayEndpoints.yuan(r.get("total_fee"));
            if (o == null) {
                if (fee == null) {
                    return obj("result_code", "FAIL", "result_msg", "金额错误");
                }
                o = s.addOrder(PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, "7"));
                if (!empty(r.get("outOrderNo"))) {
                    o.addProperty("orderNum", r.get("outOrderNo"));
                }
            } else if (!"0".equals(str(o, "status"))) {
                return obj("result_code", "SUCCESS", "result_msg", "订单已同步", "out_transaction_id", str(o, "orderNum"));
            } else if (fee != null) {
                o.addProperty("totalFee", fee.toPlainString());
            }
            o.addProperty("status", "1");
            card(o, r);
            return obj("result_code", "SUCCESS", "result_msg", "刷卡支付成功", "out_transaction_id", str(o, "orderNum"));
        }
    }

    /** What the terminal reported: card number, voucher, terminal, card channel and time. */
    private static void card(JsonObject o, Backend.Req r) {
        o.addProperty("cardNo", nz(r.get("trans_card_num")));
        if (!str(o, "orderNum").equals(r.get("out_transaction_id"))) {
            o.addProperty("voucherNo", nz(r.get("out_transaction_id")));
        }
        o.addProperty("termid", nz(r.get("termid")));
        o.addProperty("mchType", nz(r.get("mch_type")));
        String t = nz(r.get("trans_time"));
        o.addProperty("transTime", t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? t
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }
}
