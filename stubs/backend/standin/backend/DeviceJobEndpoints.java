package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.BillEndpoints.empty;
import static standin.backend.BillEndpoints.nz;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The stand-in platform's endpoints for NFC tap payment and POS card pre-authorization.
 * (The NFC tap pays through endpoints answered by PayEndpoints/BillEndpoints.)
 * A card pre-auth transaction the terminal's card app made is synced by synchronorder (APOS) or synchronorder2 (N910, with the
 * order CardEndpoints' preCreateOrder made first) and kept as a card order (payClient "7") with preauthType = the app's client_type
 * ("1" pre-auth, "2" completion, "3" cancel, "4" completion cancel) and the orderType of the deposit model
 * (PreauthEndpoints): "4" frozen, "7" charged, "5" thawed, "2" charge reversed. The card app's trace/auth
 * number is voucherNo; syncing the same transaction twice changes nothing. A pre-auth keeps what the card app
 * gave for its completion or cancel: the auth code, reference and trace numbers (dataExtra pos_authorize_code,
 * pos_reference_number, pos_flow_id) and the transaction (message, Base64 as the app sends and reads it:
 * posFreezeTxt). A completion or cancel of a deposit (its order from preCreateOrder, or the deposit named as the app names it
 * outside: merchant number + order number) uses up that much of it.
 * synorders lists them.
 */
final class DeviceJobEndpoints {
    private DeviceJobEndpoints() {
    }

    private static final String[] ORDER_TYPE = {"", "4", "7", "5", "2"};

    static void register(Backend b) {
        State s = b.state;
        // an APOS card app's pre-auth transaction
        b.path("unipay/synchronorder", r -> sync(s, r, r.get("total_fee"), null));
        // an N910 card app's pre-auth transaction, for the order preCreateOrder made (out_trade_no)
        b.path("unipay/synchronorder2", r -> sync(s, r, r.get("consume_fee"), r.get("out_trade_no")));
        // the store's card pre-auth transactions between two days, newest first
        b.path("unipay/synorders", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String from = nz(r.get("start_time")), to = nz(r.get("end_time"));
            synchronized (s) {
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    JsonObject o = s.orders.get(i);
                    String day = str(o, "transTime").length() >= 10 ? str(o, "transTime").substring(0, 10) : "";
                    if (!str(o, "preauthType").isEmpty() && str(o, "merchantNum").equals(r.get("merchant_num"))
                            && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        rows.add(o);
                    }
                }
            }
            int page = BillEndpoints.number(r.get("page"), 1), size = BillEndpoints.number(r.get("page_size"), 10);
            JsonArray items = new JsonArray();
            for (JsonObject o : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
                // as the records list reads them: freeze_1 a pre-auth (trans_status 0) or its completion (3),
                // freeze_3 a cancel (what was frozen goes back: refund_fee)
                String type = str(o, "preauthType");
                boolean cancel = "3".equals(type) || "4".equals(type);
                items.add(obj("cashier_num", str(o, "cashierNum"), "client_type", cancel ? "freeze_3" : "freeze_1",
                        "merchant_name", str(s.store(str(o, "merchantNum")), "merchant_name"), "out_trans_no", str(o, "voucherNo"),
                        "total_fee", new BigDecimal(str(o, "totalFee")), "refund_fee", new BigDecimal(cancel ? str(o, "totalFee") : "0"),
                        "trans_card_num", str(o, "cardNo"), "trans_status", "2".equals(type) ? 3 : cancel ? 1 : 0, "trans_time", str(o, "transTime")));
            }
            return obj("result_code", "SUCCESS", "result_msg", rows.isEmpty() ? "暂无记录" : "成功", "items", items);
        });
    }

    private static JsonObject sync(State s, Backend.Req r, String amount, String orderNum) {
        synchronized (s) {
            String type = nz(r.get("client_type"));
            if (s.store(r.get("merchant_num")) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            if (!type.matches("[1-4]")) {
                return obj("result_code", "FAIL", "result_msg", "交易类型错误");
            }
            BigDecimal fee = PayEndpoints.yuan(amount);
            if (fee == null || empty(r.get("out_transaction_id"))) {
                return obj("result_code", "FAIL", "result_msg", fee == null ? "金额错误" : "缺少交易流水号");
            }
            JsonObject o = empty(orderNum) ? null : s.order(orderNum), d = type.matches("[23]") ? deposit(s, nz(orderNum), r.get("merchant_num")) : null;
            if (d != null) { // the deposit named: its completion or cancel is the order preCreateOrder made for it last
                o = null;
                for (JsonObject e : s.orders) {
                    if (str(d, "orderNum").equals(str(e, "freezeOrderNum")) && "0".equals(str(e, "status"))) {
                        o = e;
                    }
                }
            }
            boolean pending = o != null && "0".equals(str(o, "status"));
            for (JsonObject e : s.orders) {
                if (!pending && type.equals(str(e, "preauthType")) && str(e, "voucherNo").equals(r.get("out_transaction_id"))
                        && str(e, "merchantNum").equals(r.get("merchant_num"))) {
                    return obj("result_code", "SUCCESS", "result_msg", "已同步");
                }
            }
            if (o != null && (!str(o, "merchantNum").equals(r.get("merchant_num")) || !"0".equals(str(o, "status")))) {
                return obj("result_code", "FAIL", "result_msg", "订单不存在或已同步");
            }
            if (o != null) { // the deposit the pre-created order was made for, if any
                d = deposit(s, str(o, "freezeOrderNum"), r.get("merchant_num"));
            }
            if (d != null && fee.compareTo(PreauthEndpoints.left(d)) > 0) {
                return obj("result_code", "FAIL", "result_msg", "金额超过剩余冻结金额");
            }
            if (o == null) {
                o = s.addOrder(PayEndpoints.order(r.get("merchant_num"), r.get("cashier_num"), fee, "7"));
            }
            if (d != null) {
                d.addProperty("refundFee", new BigDecimal(str(d, "refundFee")).add(fee).toPlainString());
                o.addProperty("freezeOrderNum", str(d, "orderNum"));
                o.addProperty("transBizCode", str(d, "transBizCode"));
            }
            if ("1".equals(type)) {
                JsonObject txn = txn(r.get("message"));
                o.addProperty("dataExtra", obj("pos_reference_number", str(txn, "refernumber"), "pos_flow_id", str(txn, "systraceno"),
                        "pos_authorize_code", r.get("out_transaction_id")).toString());
                o.addProperty("posFreezeTxt", nz(r.get("message")));
            }
            o.addProperty("totalFee", fee.toPlainString());
            o.addProperty("status", "4".equals(type) ? "2" : "1");
            o.addProperty("orderType", ORDER_TYPE[Integer.parseInt(type)]);
            o.addProperty("preauthType", type);
            o.addProperty("voucherNo", r.get("out_transaction_id"));
            o.addProperty("cardNo", nz(r.get("trans_card_num")));
            o.addProperty("termid", nz(r.get("termid")));
            o.addProperty("mchType", nz(r.get("mch_type")));
            return obj("result_code", "SUCCESS", "result_msg", "同步成功");
        }
    }

    /** The transaction as the card app gave it in its message (Base64 of its JSON), or an empty one. */
    private static JsonObject txn(String message) {
        try {
            return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(nz(message)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The store's frozen deposit named by its order number, or as the app names it outside (merchant number + order number). */
    static JsonObject deposit(State s, String num, String merchantNum) {
        boolean outside = s.order(num) == null && merchantNum != null && num.startsWith(merchantNum);
        JsonObject d = PreauthEndpoints.deposit(s, outside ? num.substring(merchantNum.length()) : num, merchantNum);
        return d != null && "1".equals(str(d, "status")) ? d : null;
    }
}
