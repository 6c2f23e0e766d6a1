package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in platform's in-memory state, seeded from seed.json (see Backend). */
public class State {
    public final JsonObject merchant;
    public final List<JsonObject> stores = new ArrayList<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> members = new ArrayList<>();
    /**
     * Orders, newest last: each a JSON object with at least orderNum (also the trace number), merchantNum,
     * cashierNum, totalFee and refundFee (yuan, "0.00"), status ("1" paid, "2" refunded, "0" paying, "3" closed),
     * payClient ("1" WeChat, "2" Alipay, "3" UnionPay QR, "4" card …), orderType, transTime ("yyyy-MM-dd HH:mm:ss"),
     * remark; endpoints may add their own fields (openid, dynamicId …).
     */
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> douyin = new ArrayList<>();
    public final List<JsonObject> ads = new ArrayList<>();

    State(JsonObject seed) {
        merchant = seed.getAsJsonObject("merchant");
        seed.getAsJsonArray("stores").forEach(e -> stores.add(e.getAsJsonObject()));
        seed.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        seed.getAsJsonArray("members").forEach(e -> members.add(e.getAsJsonObject()));
        seed.getAsJsonArray("ads").forEach(e -> ads.add(e.getAsJsonObject()));
    }

    public synchronized JsonObject user(String username) {
        for (JsonObject u : users) {
            if (u.get("username").getAsString().equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** The user when the password is right, else null. */
    public synchronized JsonObject login(String username, String password) {
        JsonObject u = user(username);
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    /** Changes a password, as the merchant would elsewhere (the app's sessions then end). */
    public synchronized void setPassword(String username, String password) {
        user(username).addProperty("password", password);
    }

    public synchronized JsonObject store(String idOrMerchantNum) {
        for (JsonObject s : stores) {
            if (str(s, "id").equals(idOrMerchantNum) || str(s, "merchant_num").equals(idOrMerchantNum)) {
                return s;
            }
        }
        return null;
    }

    public synchronized JsonObject storeOf(JsonObject user) {
        return store(str(user, "store"));
    }

    public synchronized JsonObject addOrder(JsonObject order) {
        orders.add(order);
        return order;
    }

    public synchronized JsonObject order(String orderNum) {
        for (JsonObject o : orders) {
            if (str(o, "orderNum").equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    /** Orders of a store (and cashier, when given) whose transTime ("yyyy-MM-dd HH:mm:ss") is in [from, to]. */
    public synchronized List<JsonObject> orders(String merchantNum, String cashierNum, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            String t = str(o, "transTime");
            if (str(o, "merchantNum").equals(merchantNum) && (cashierNum == null || cashierNum.isEmpty() || str(o, "cashierNum").equals(cashierNum))
                    && (from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0)) {
                out.add(o);
            }
        }
        return out;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // pay helper (PayEndpoints): the payer's side
    /**
     * The customer pays an order that waits for the payer: confirms a scanned payment with the password (by
     * orderNum) or scans the dynamic QR code shown by the cashier (by its qr_code). Returns the order, or null.
     */
    public synchronized JsonObject payerPays(String orderNumOrQrCode) {
        for (JsonObject o : orders) {
            if (str(o, "status").equals("0") && (str(o, "orderNum").equals(orderNumOrQrCode) || str(o, "qr_code").equals(orderNumOrQrCode))) {
                o.addProperty("status", "1");
                return o;
            }
        }
        return null;
    }

    // settings helper (SettingsEndpoints): cashier management
    /** Frozen cashiers (E121, account cancellation J08): out of the users until un-frozen, so no login finds them. */
    public final List<JsonObject> frozen = new ArrayList<>();
    /** Cashiers deleted so far (new cashier numbers stay unique). */
    public int deleted;

    /** The users and the frozen cashiers. */
    public synchronized List<JsonObject> cashiers() {
        List<JsonObject> all = new ArrayList<>(users);
        all.addAll(frozen);
        return all;
    }

    /** A user or frozen cashier by cashier_num (the platform's cashier id) or username, else null. */
    public synchronized JsonObject cashier(String idOrUsername) {
        for (JsonObject u : cashiers()) {
            if (str(u, "cashier_num").equals(idOrUsername) || str(u, "username").equals(idOrUsername)) {
                return u;
            }
        }
        return null;
    }

    /** Freezes (on) or un-freezes a cashier. */
    public synchronized void freeze(JsonObject u, boolean on) {
        if (on && users.remove(u)) {
            frozen.add(u);
        } else if (!on && frozen.remove(u)) {
            users.add(u);
        }
    }

    // members (MemberEndpoints): card records, the stores' card vouchers, members joining
    /**
     * Member card records, newest last: orderid, card_no, openid, merchantNum, cashierNum, datatype ("0" consumption,
     * "1" recharge, "2" points), price (yuan), score (points, + added / - spent), createtime ("yyyy-MM-dd HH:mm:ss").
     */
    public final List<JsonObject> memberRecords = new ArrayList<>();
    /** Card vouchers a store can send to members: id, store, type (friendcard, wxcard, voucherCard), title, card_id, total. */
    public final List<JsonObject> coupons = new ArrayList<>();

    /** The member of this card number, else null. */
    public synchronized JsonObject memberByCard(String cardNo) {
        for (JsonObject m : members) {
            if (str(m, "card_no").equals(cardNo)) {
                return m;
            }
        }
        return null;
    }

    /** A customer takes the store's WeChat member card now (not yet activated: status "0"). */
    public synchronized JsonObject memberJoins(String cardNo, String openid, String name, String phone, String store) {
        JsonObject m = new JsonObject();
        m.addProperty("card_no", cardNo);
        m.addProperty("openid", openid);
        m.addProperty("name", name);
        m.addProperty("phone", phone);
        m.addProperty("balance", 0);
        m.addProperty("points", 0);
        m.addProperty("store", store);
        m.addProperty("status", "0");
        m.addProperty("joined", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        members.add(m);
        return m;
    }

    // douyin helper (DouyinEndpoints): Douyin coupon verifications (all states, newest last; the verified ones also
    // have their State.douyin entry), pay-after-use codes already verified, hand bookkeeping entries (记账)
    public final List<JsonObject> douyinVerifications = new ArrayList<>();
    public final java.util.Set<String> usedVerificationCodes = new java.util.HashSet<>();
    public final List<JsonObject> accounts = new ArrayList<>();
}
