package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in platform's in-memory state, seeded from seed.json (see Backend). */
public class State {
    public final JsonObject merchant;
    public final List<JsonObject> stores = new ArrayList<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> members = new ArrayList<>();
    /**
     * Orders, newest last: each a JSON object with at least orderNum (also the trace number), merchantNum,
     * cashierNum, totalFee and refundFee (yuan, "0.00"), status ("1" paid, "2" refunded, "0" paying, "3" closed),
     * payClient ("1" WeChat, "2" Alipay, "3" UnionPay QR, "7" card …), orderType, transTime ("yyyy-MM-dd HH:mm:ss"),
     * remark; endpoints may add their own fields (openid, dynamicId …).
     */
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> douyin = new ArrayList<>();
    public final List<JsonObject> ads = new ArrayList<>();
    /** Short links: code → long address; SMS sent: phone, code (of the short link), sign. */
    public final Map<String, String> shortLinks = new HashMap<>();
    public final List<JsonObject> sms = new ArrayList<>();
    /** Versions of the app the platform holds: package, apk_version; the newest is offered for update. */
    public final List<JsonObject> appVersions = new ArrayList<>();

    State(JsonObject seed) {
        this.seed = seed;
        merchant = seed.getAsJsonObject("merchant");
        seed.getAsJsonArray("stores").forEach(e -> stores.add(e.getAsJsonObject()));
        seed.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        reseed(members, "members");
        reseed(onlineOrders, "onlineOrders");
        reseed(leases, "leases");
        reseed(brands, "brands");
        reseed(categories, "categories");
        seed.getAsJsonArray("ads").forEach(e -> ads.add(e.getAsJsonObject()));
        seed.getAsJsonArray("app_versions").forEach(e -> appVersions.add(e.getAsJsonObject()));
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
    /** Frozen cashiers (and cancelled accounts): out of the users until un-frozen, so no login finds them. */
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

    // douyin helper (DouyinEndpoints): Douyin coupon verifications (all states, newest last; the verified ones also
    // have their State.douyin entry), pay-after-use codes already verified, hand bookkeeping entries (记账)
    public final List<JsonObject> douyinVerifications = new ArrayList<>();
    public final java.util.Set<String> usedVerificationCodes = new java.util.HashSet<>();
    public final List<JsonObject> accounts = new ArrayList<>();

    // self-service QR and remote collection (SelfQrEndpoints)
    /** The stores' fixed-amount payment codes: id, store, name, money (yuan, "0.00"). */
    public final List<JsonObject> fixedCodes = new ArrayList<>();
    /** Remote collection links, oldest first: remote_id, request_id, merchant_num, cashier_num,
     * share_nickname, pay_fee (fen), share_remark, share_at, status ("0" unpaid, "2" paid), pay_client, payer_nickname,
     * orderNum, transTime. Keys handed out and not yet used are in remoteKeys. */
    public final List<JsonObject> remoteOrders = new ArrayList<>();
    public final java.util.Set<String> remoteKeys = new java.util.HashSet<>();
    /** Remote collection rate of a store by merchant_num (a store not listed has the platform's 0.0038). */
    public final java.util.Map<String, String> remoteRates = new java.util.HashMap<>();

    /** The customer opens the remote payment link (request_id) and pays with WeChat ("1") or Alipay ("2"): the link is
     * paid and the store has the order. Returns the link, or null when there is no unpaid link of that key. */
    public synchronized JsonObject remotePays(String requestId, String payClient, String payer) {
        for (JsonObject r : remoteOrders) {
            if (str(r, "request_id").equals(requestId) && str(r, "status").equals("0")) {
                JsonObject o = addOrder(PayEndpoints.order(str(r, "merchant_num"), str(r, "cashier_num"),
                        new java.math.BigDecimal(str(r, "pay_fee")).movePointLeft(2), payClient));
                o.addProperty("remark", str(r, "share_remark"));
                r.addProperty("status", "2");
                r.addProperty("pay_client", Integer.parseInt(payClient));
                r.addProperty("payer_nickname", payer);
                r.addProperty("orderNum", str(o, "orderNum"));
                r.addProperty("transTime", str(o, "transTime"));
                return r;
            }
        }
        return null;
    }

    // online helper (OnlineOrderEndpoints): orders customers place on the platform
    /**
     * Online shop orders, newest last: from (repast, hotels, store, liverepast), store (id), orderid, takeaway, and
     * the shop's own fields as its list and detail show them (name, tel, price, paid, isuse, time, dishlist …).
     */
    public final List<JsonObject> onlineOrders = new ArrayList<>();
    /**
     * Alipay rental orders, newest last: order_num, orderstatus ("1" to take … "5" overdue, as the lease tabs),
     * order_state ("2" deposit paid), order_take ("2" not yet taken, "1" taken), creat_time, pay_time,
     * number_total, total_deposit, datainfos [{rents_name, rents_pic, rents_price, rent_unit, deposit, number}].
     */
    public final List<JsonObject> leases = new ArrayList<>();

    public synchronized JsonObject onlineOrder(String orderid) {
        for (JsonObject o : onlineOrders) {
            if (str(o, "orderid").equals(orderid)) {
                return o;
            }
        }
        return null;
    }

    public synchronized JsonObject lease(String orderNum) {
        for (JsonObject o : leases) {
            if (str(o, "order_num").equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    // wealth helper (WealthEndpoints): withdrawals (merchantNum, channel "star" 新益付 / "huifu" 汇付, amount and fee in
    // fen, orderNo, transTime), stores whose 新益付 withdrawal is open, stores whose 国通 D0 is open, 余利宝 records
    // (merchantNum, type "14" redemption / "15" profit, amount in fen, orderNo, date yyyyMMdd, transTime), the SMS
    // code last sent to each store for a 余利宝 redemption
    public final List<JsonObject> withdrawals = new ArrayList<>();
    public final java.util.Set<String> withdrawOpen = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final java.util.Set<String> d0Open = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final List<JsonObject> yulibao = new ArrayList<>();
    public final java.util.Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();

    // seeded lists: the seed's dates are relative to the day the stand-in starts ("today 09:30:00", "today-1 …" the day
    // before, "unix today …" in epoch seconds); a test puts a list back as seeded with reseed
    private final JsonObject seed;
    private static final Pattern DAY = Pattern.compile("(unix )?today(?:-(\\d+))? (\\d\\d:\\d\\d:\\d\\d)");

    /** Puts the seed's list KEY back into LIST (copies, dates resolved). */
    public synchronized void reseed(List<JsonObject> list, String key) {
        list.clear();
        if (seed.has(key)) {
            seed.getAsJsonArray(key).forEach(e -> list.add(dated(e.getAsJsonObject().deepCopy())));
        }
    }

    private static JsonObject dated(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Matcher m = DAY.matcher(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
            if (m.matches()) {
                LocalDateTime t = LocalDate.now().minusDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2))).atTime(LocalTime.parse(m.group(3)));
                e.setValue(new JsonPrimitive(m.group(1) == null ? t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        : String.valueOf(t.atZone(ZoneId.systemDefault()).toEpochSecond())));
            }
        }
        return o;
    }

    // online shop goods (ShopEndpoints): the stores' goods (id, store, name, price, oprice, vprice, num, catid, general,
    // intro, brand_id, sale, mailprice, shangjia "1" on the shelf / "0" off, logourl, images), the platform's brands
    // (id, name) and goods categories (id, name, pid: "0" first level, else its first level's id); feedback texts sent
    public final List<JsonObject> products = new ArrayList<>();
    public final List<JsonObject> brands = new ArrayList<>();
    public final List<JsonObject> categories = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
}
