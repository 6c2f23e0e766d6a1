package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in platform's endpoints for members and member cards: consumption, recharge, points, records, lists.
 * A member's card (seed.json members: balance in fen, points) serves as the WeChat card and as the online card;
 * every consumption, recharge and points change is a record in State.memberRecords.
 * The P2 member list and card-voucher endpoints are in ScreenEndpoints (one index.php handler).
 */
final class MemberEndpoints {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private MemberEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // the stores' card vouchers, when the seed has them ("coupons": id, store, type, title, card_id, total)
        try (Reader r = Files.newBufferedReader(Paths.get(Backend.SEED), StandardCharsets.UTF_8)) {
            JsonArray c = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("coupons");
            if (c != null) {
                c.forEach(e -> s.coupons.add(e.getAsJsonObject()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // today's new WeChat-card members of a store (merchant_num "all": of every store), page by page
        b.path("unipay/wxCardRecord", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject m : s.members) {
                    JsonObject home = s.store(str(m, "store"));
                    if (str(m, "joined").startsWith(today) && ("all".equals(r.get("merchant_num")) || str(home, "merchant_num").equals(r.get("merchant_num")))) {
                        rows.add(obj("name", str(m, "name"), "status", status(m)));
                    }
                }
            }
            return obj("result_code", "SUCCESS", "recordcount", rows.size(),
                    "lists", ScreenEndpoints.page(rows, r.get("page"), BillEndpoints.number(String.valueOf(r.get("page_size")), 10)));
        });
        // WeChat card and online card consumption: the amount (yuan) comes off the card's balance
        b.service("unipay.wxmember.pay", r -> money(s, r, "0"));
        b.service("unipay.acquire.resume", r -> money(s, r, "0"));
        // member recharge, with the cashier's operation password
        b.service("unipay.wxmember.recharge", r -> money(s, r, "1"));
        // spend points (score_type 1), add points (score_type 2, operation password)
        b.service("unipay.acquire.score", r -> points(s, r));
        b.service("unipay.wxmember.points", r -> points(s, r));
        // consumption, recharge and points records of the store between two dates
        b.service("unipay.checkstand.resume", r -> records(s, r, "0"));
        b.service("unipay.checkstand.recharge", r -> records(s, r, "1"));
        b.service("unipay.checkstand.score", r -> records(s, r, "2"));
    }

    /**
     * The order statistics' memberStat of a store for times in [from, to]: members who joined, card vouchers sent to its members and
     * the sum of member recharges (yuan).
     */
    static JsonObject memberStat(State s, String merchantNum, String from, String to) {
        int joined = 0, cards = 0;
        BigDecimal recharge = BigDecimal.ZERO;
        synchronized (s) {
            for (JsonObject m : s.members) {
                if (str(s.store(str(m, "store")), "merchant_num").equals(merchantNum)) {
                    joined += between(str(m, "joined"), from, to) ? 1 : 0;
                    JsonArray sent = m.has("coupons") ? m.getAsJsonArray("coupons") : new JsonArray();
                    for (int i = 0; i < sent.size(); i++) {
                        cards += between(str(sent.get(i).getAsJsonObject(), "time"), from, to) ? 1 : 0;
                    }
                }
            }
            for (JsonObject rec : s.memberRecords) {
                if ("1".equals(str(rec, "datatype")) && str(rec, "merchantNum").equals(merchantNum) && between(str(rec, "createtime"), from, to)) {
                    recharge = recharge.add(new BigDecimal(str(rec, "price")));
                }
            }
        }
        return obj("memberCount", joined, "cardCount", cards, "memberRecharge", recharge);
    }

    static boolean between(String t, String from, String to) {
        return !t.isEmpty() && (from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0);
    }

    /** "1" activated, "0" not yet (members seeded without a status are activated). */
    static String status(JsonObject m) {
        return str(m, "status").isEmpty() ? "1" : str(m, "status");
    }

    /** The member of the card when it belongs to the store (or a store under it), else null. */
    static JsonObject member(State s, String merchantNum, String cardNo) {
        JsonObject store = s.store(merchantNum), m = s.memberByCard(cardNo);
        return store == null || m == null || !ScreenEndpoints.members(s, store, null).contains(m) ? null : m;
    }

    /** A wrong operation password (action_pwd, the cashier's refund password) when one is sent; else null. */
    static JsonObject refusedPassword(State s, Backend.Req r) {
        JsonObject u = BillEndpoints.cashier(s, r.get("cashier_num"));
        return r.get("action_pwd") == null || (u != null && str(u, "refund_pwd").equals(r.get("action_pwd"))) ? null
                : obj("result_code", "FAIL", "result_msg", "操作密码错误");
    }

    /** Consumption (datatype "0") or recharge ("1") of total_fee yuan on card cardid. */
    static JsonObject money(State s, Backend.Req r, String datatype) {
        synchronized (s) {
            JsonObject m = member(s, r.get("merchant_num"), r.get("cardid")), refused = refusedPassword(s, r);
            BigDecimal fee = PayEndpoints.yuan(String.valueOf(r.get("total_fee")));
            if (refused != null) {
                return refused;
            }
            if (m == null) {
                return obj("result_code", "FAIL", "result_msg", "会员卡不存在");
            }
            if (fee == null) {
                return obj("result_code", "FAIL", "result_msg", "金额错误");
            }
            long fen = fee.movePointRight(2).longValueExact(), balance = m.get("balance").getAsLong();
            if ("0".equals(datatype) && fen > balance) {
                return obj("result_code", "FAIL", "result_msg", "会员卡余额不足");
            }
            m.addProperty("balance", "0".equals(datatype) ? balance - fen : balance + fen);
            JsonObject rec = record(s, r, m, datatype);
            rec.addProperty("price", fee.toPlainString());
            return obj("result_code", "SUCCESS", "result_msg", "0".equals(datatype) ? "消费成功" : "充值成功",
                    "orderid", str(rec, "orderid"), "balance", ScreenEndpoints.yuan(m.get("balance").getAsString()));
        }
    }

    /** Points spent (score_type 1) or added (2) on card cardid. */
    static JsonObject points(State s, Backend.Req r) {
        synchronized (s) {
            JsonObject m = member(s, r.get("merchant_num"), r.get("cardid")), refused = refusedPassword(s, r);
            String score = String.valueOf(r.get("score"));
            boolean add = "2".equals(r.get("score_type"));
            if (refused != null) {
                return refused;
            }
            if (m == null) {
                return obj("result_code", "FAIL", "result_msg", "会员卡不存在");
            }
            if (!score.matches("[0-9]{1,7}") || Long.parseLong(score) == 0) {
                return obj("result_code", "FAIL", "result_msg", "积分错误");
            }
            long n = Long.parseLong(score), have = m.get("points").getAsLong();
            if (!add && n > have) {
                return obj("result_code", "FAIL", "result_msg", "积分不足");
            }
            m.addProperty("points", add ? have + n : have - n);
            JsonObject rec = record(s, r, m, "2");
            rec.addProperty("score", add ? n : -n);
            rec.addProperty("cat", add ? "积分充值" : "积分消费");
            return obj("result_code", "SUCCESS", "result_msg", add ? "充值成功" : "消费成功", "points", m.get("points").getAsLong());
        }
    }

    static JsonObject record(State s, Backend.Req r, JsonObject m, String datatype) {
        Date now = new Date();
        JsonObject rec = obj("orderid", "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", SEQ.incrementAndGet() % 10000),
                "card_no", str(m, "card_no"), "openid", str(m, "openid"), "merchantNum", r.get("merchant_num"),
                "cashierNum", r.get("cashier_num"), "datatype", datatype, "price", "0.00", "score", 0,
                "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        s.memberRecords.add(rec);
        return rec;
    }

    /** The store's records of one datatype whose day is in [start_date, end_date], newest first (RechagerResult). */
    static JsonObject records(State s, Backend.Req r, String datatype) {
        List<JsonObject> rows = new ArrayList<>();
        String from = String.valueOf(r.get("start_date")), to = r.get("end_date") + " 99";
        synchronized (s) {
            for (int i = s.memberRecords.size() - 1; i >= 0; i--) {
                JsonObject rec = s.memberRecords.get(i);
                String t = str(rec, "createtime");
                if (str(rec, "datatype").equals(datatype) && str(rec, "merchantNum").equals(r.get("merchant_num"))
                        && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
                    rows.add(obj("orderid", str(rec, "orderid"), "number", str(rec, "card_no"), "price", str(rec, "price"),
                            "createtime", t, "time", t, "paytime", t, "score", str(rec, "score"), "cat", str(rec, "cat"),
                            "paid", "0".equals(datatype) ? "消费成功" : "充值成功"));
                }
            }
        }
        return obj("result_code", "SUCCESS", "result_msg", "成功",
                "lists", ScreenEndpoints.page(rows, r.get("page"), BillEndpoints.number(String.valueOf(r.get("page_size")), 20)));
    }
}
