package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in platform's endpoints for balances, withdrawals and the wealth account.
 * A store's withdrawable balance (新益付 and 汇付) is its paid receipts (totalFee less refundFee of the paid
 * orders) less its withdrawals (amount and fee, State.withdrawals). 余利宝: the store's receipts are swept
 * into it; its available amount is those receipts plus profits (State.yulibao type "15") less redemptions ("14").
 * 国通 D0: State.d0Open holds the stores whose D0 is open.
 */
final class WealthEndpoints {
    static final BigDecimal STAR_RATE = new BigDecimal("0.6"), HUIFU_RATE = new BigDecimal("0.005"), HUNDRED = new BigDecimal(100);
    static final long MIN = 100, MAX = 5000000; // 新益付 single withdrawal limits in fen
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd"), TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WealthEndpoints() {
    }

    static void register(Backend b) {
        State s = b.state;
        // 新益付 account: balance and limits in fen, fee rate in percent; FAIL while withdrawal is not open
        b.path("unipay/StarFundInfo", r -> {
            String m = r.get("merchant_num");
            if (s.store(BillEndpoints.nz(m)) == null || !s.withdrawOpen.contains(m)) {
                return obj("result_code", "FAIL", "result_msg", "未开通提现功能");
            }
            JsonObject card = card(m);
            JsonArray body = new JsonArray();
            body.add(obj("balance", balance(s, m), "opn_bnk_desc", str(card, "bank_name"), "stl_oac", str(card, "card_no"),
                    "service_fee", STAR_RATE.toPlainString(), "pay_day_min", MIN, "pay_sig_max", MAX));
            return obj("result_code", "SUCCESS", "result_msg", "成功", "respBody", body);
        });
        // 新益付 withdrawal on / off
        b.path("unipay/StarApplyWithDraw", r -> {
            if (s.store(BillEndpoints.nz(r.get("merchant_num"))) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            s.withdrawOpen.add(r.get("merchant_num"));
            return obj("result_code", "SUCCESS", "result_msg", "开通成功");
        });
        b.path("unipay/StarCloseApplyment", r -> {
            s.withdrawOpen.remove(r.get("merchant_num"));
            return obj("result_code", "SUCCESS", "result_msg", "关闭成功");
        });
        // 新益付 withdrawal of txn_amt fen, fee service_fee percent of it (at least 1 fen), within the balance
        b.path("unipay/StarComGetFund", r -> {
            String m = r.get("merchant_num");
            long amt = BillEndpoints.number(BillEndpoints.nz(r.get("txn_amt")), 0);
            long fee = Math.max(1, BigDecimal.valueOf(amt).multiply(STAR_RATE).divide(HUNDRED, 0, RoundingMode.HALF_UP).longValue());
            if (!s.withdrawOpen.contains(m)) {
                return obj("result_code", "FAIL", "result_msg", "未开通提现功能");
            } else if (amt < MIN || amt > MAX) {
                return obj("result_code", "FAIL", "result_msg", "单笔提现金额须在1-50000元之间");
            }
            return withdraw(s, m, "star", amt, fee);
        });
        // 汇付 balance (yuan), fee rate, the settlement card and today's cash-outs
        b.path("unipay/HuifAcountBalanceQuery", r -> {
            String m = r.get("merchant_num");
            if (s.store(BillEndpoints.nz(m)) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            JsonObject card = card(m);
            JsonArray acct = new JsonArray();
            acct.add(obj("balanceAmt", yuan(balance(s, m))));
            return obj("result_code", "SUCCESS", "result_msg", "成功", "acctInfoList", acct, "bank_name", str(card, "bank_name"),
                    "account_code", str(card, "card_no"), "service_fee", HUIFU_RATE.toPlainString(), "getcashlog", withdrawals(s, m, "huifu", LocalDate.now()).size());
        });
        // 汇付 cash-out of cashOutAmt yuan: three a day, within the balance
        b.path("unipay/HuifAcountGetCash", r -> {
            String m = r.get("merchant_num");
            BigDecimal yuan = PayEndpoints.yuan(r.get("cashOutAmt"));
            if (yuan == null) {
                return obj("result_code", "FAIL", "result_msg", "提现金额不正确");
            } else if (withdrawals(s, m, "huifu", LocalDate.now()).size() >= 3) {
                return obj("result_code", "FAIL", "result_msg", "已达今日取现次数上限");
            }
            long amt = yuan.multiply(HUNDRED).longValue();
            return withdraw(s, m, "huifu", amt, Math.max(1, BigDecimal.valueOf(amt).multiply(HUIFU_RATE).setScale(0, RoundingMode.HALF_UP).longValue()));
        });
        // the withdrawals of one day (ac_dt yyyyMMdd, trans_date yyyy-MM-dd)
        b.path("unipay/StarGetFundResult", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject w : withdrawals(s, r.get("merchant_num"), "star", LocalDate.parse(r.get("ac_dt"), DAY))) {
                long amt = w.get("amount").getAsLong(), fee = w.get("fee").getAsLong();
                rows.add(obj("ord_no", str(w, "orderNo"), "txn_amt", amt, "corg_fee", fee, "transfer_amt", amt, "sts", "S",
                        "opn_bnk_desc", str(w, "bank_name"), "stl_crp_no", str(w, "card_no"), "upt_tm", str(w, "transTime").replaceAll("\\D", "")));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "respBody", rows);
        });
        b.path("unipay/HuifGetCashQuery", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject w : withdrawals(s, r.get("merchant_num"), "huifu", LocalDate.parse(r.get("trans_date")))) {
                long amt = w.get("amount").getAsLong(), fee = w.get("fee").getAsLong();
                rows.add(obj("merOrdId", str(w, "orderNo"), "cashOutAmt", yuan(amt), "cashOutFee", yuan(fee), "relCashOutAmt", yuan(amt),
                        "cashOutStat", "SUCCESS", "bank_name", str(w, "bank_name"), "account_code", str(w, "card_no"), "trans_time", str(w, "transTime")));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "data", rows);
        });
        // 国通 D0 status (signed JSON): opType 开通 when open, else the platform knows no D0 merchant
        b.path("customWay/v3/xyfGuotong/queryD0", r -> {
            if (!PayEndpoints.signed(s, r)) {
                return obj("resultCode", "FAIL", "resultMsg", "签名错误");
            }
            return s.d0Open.contains(r.get("merchantNum"))
                    ? obj("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", obj("opType", "开通"))
                    : obj("resultCode", "FAIL", "resultMsg", "D0商户不存在");
        });
        // 余利宝 amounts in fen
        b.path("unipay/YulibaoAccountProfitQuery.htm", r -> {
            String m = r.get("merchant_num");
            if (s.store(BillEndpoints.nz(m)) == null) {
                return obj("result_code", "FAIL", "result_msg", "商户不存在");
            }
            long available = yulibao(s, m), day = 0, total = 0;
            String yesterday = LocalDate.now().minusDays(1).format(DAY);
            for (JsonObject t : yulibaoTrans(s, m, "15")) {
                total += t.get("amount").getAsLong();
                day += str(t, "date").equals(yesterday) ? t.get("amount").getAsLong() : 0;
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "AvailableAmount", available, "CurrentAmount", available,
                    "TotalAmount", available, "FreezeAmount", 0, "SysFreezeAmount", 0, "DayProfit", day, "TotalProfit", total, "Currency", "156");
        });
        // the fund's daily yield from QueryEndDate back to QueryStartDate (newest first)
        b.path("unipay/YulibaoPricePuery.htm", r -> {
            JsonArray rows = new JsonArray();
            LocalDate from = LocalDate.parse(r.get("QueryStartDate"), DAY);
            for (LocalDate d = LocalDate.parse(r.get("QueryEndDate"), DAY); !d.isBefore(from); d = d.minusDays(1)) {
                // The yield here comes from the date alone, as 0.0200 plus 0.0005 times the day of
                // year modulo 7, where a real fund's published yield does not follow the calendar.
                // For example, day 10 gives 10 % 7 = 3, so the rate is 0.0215 and tenThousandIncom
                // is 10000 × 0.0215 / 365 = 0.5890.
                BigDecimal rate = new BigDecimal("0.0200").add(new BigDecimal(d.getDayOfYear() % 7).multiply(new BigDecimal("0.0005")));
                rows.add(obj("priceDate", d.format(DAY), "yieldRate", rate.toPlainString(),
                        "tenThousandIncom", new BigDecimal(10000).multiply(rate).divide(new BigDecimal(365), 4, RoundingMode.HALF_UP).toPlainString()));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "Currency", "156", "PriceDetailInfoList", rows);
        });
        // SMS code for the redemption (BizType 05), kept for the store
        b.path("unipay/Sendsmscode.htm", r -> {
            if (!BillEndpoints.nz(r.get("Mobile")).matches("1\\d{10}")) {
                return obj("result_code", "FAIL", "result_msg", "手机号格式不正确");
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            // No text message goes out from here, though the reply says the code was sent. The
            // code is only kept in smsCodes, one per merchant_num, so a newer one replaces the
            // last. It is printed to standard output only when the standin.log system property is
            // true.
            s.smsCodes.put(r.get("merchant_num"), code);
            if (Boolean.getBoolean("standin.log")) {
                System.out.println("backend: SMS to " + r.get("Mobile") + ": 验证码 " + code);
            }
            return obj("result_code", "SUCCESS", "result_msg", "验证码已发送");
        });
        // redemption of Amount yuan to the settlement card, with the code last sent
        b.path("unipay/YulibaoRansom.htm", r -> {
            String m = r.get("merchant_num");
            BigDecimal yuan = PayEndpoints.yuan(r.get("Amount"));
            String code = s.smsCodes.get(m);
            if (code == null || !code.equals(r.get("AuthCode"))) {
                return obj("result_code", "FAIL", "result_msg", "验证码错误");
            } else if (yuan == null || yuan.multiply(HUNDRED).longValue() > yulibao(s, m)) {
                return obj("result_code", "FAIL", "result_msg", "转出金额超过可用余额");
            }
            s.smsCodes.remove(m);
            String no = "YLB" + System.nanoTime();
            synchronized (s) {
                s.yulibao.add(obj("merchantNum", m, "type", "14", "amount", yuan.multiply(HUNDRED).longValue(), "orderNo", no,
                        "date", LocalDate.now().format(DAY), "transTime", LocalDateTime.now().format(TIME)));
            }
            return obj("result_code", "SUCCESS", "result_msg", "转出成功", "OrderNo", no, "OutTradeNo", no);
        });
        // 余利宝 records of the types asked (14 redemption, 15 profit) in [QueryStartDate, QueryEndDate], newest first
        b.path("unipay/YulibaoHistoryTransQuery.htm", r -> {
            List<JsonObject> all = new ArrayList<>();
            String types = "," + BillEndpoints.nz(r.get("TransTypes")) + ",";
            for (JsonObject t : yulibaoTrans(s, r.get("merchant_num"), null)) {
                String d = str(t, "date");
                if (types.contains("," + str(t, "type") + ",") && d.compareTo(r.get("QueryStartDate")) >= 0 && d.compareTo(r.get("QueryEndDate")) <= 0) {
                    all.add(0, t);
                }
            }
            JsonArray rows = new JsonArray();
            int size = Integer.parseInt(r.get("PageSize")), page = Integer.parseInt(r.get("PageIndex"));
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                JsonObject t = all.get(i);
                boolean out = str(t, "type").equals("14");
                rows.add(obj("bussSeqNo", str(t, "orderNo"), "amount", t.get("amount").getAsLong(), "stmtNumber", str(t, "orderNo"),
                        "date", str(t, "transTime"), "doneDate", str(t, "date"), "memo", out ? "转出成功" : "收益", "status", "success",
                        "transType", str(t, "type"), "itemName", out ? "转出到银行卡" : "余利宝收益"));
            }
            return obj("result_code", "SUCCESS", "result_msg", "成功", "HasNextPage", all.size() > page * size ? "true" : "false", "TransHisList", rows);
        });
        // one record
        b.path("unipay/YulibaoTransdetailQuery.htm", r -> {
            String m = r.get("merchant_num");
            for (JsonObject t : yulibaoTrans(s, m, r.get("TransType"))) {
                if (str(t, "orderNo").equals(r.get("OrderNo"))) {
                    JsonObject card = card(m);
                    return obj("result_code", "SUCCESS", "result_msg", "成功", "Status", "success", "Amount", t.get("amount").getAsLong(),
                            "TransType", str(t, "type"), "CreateDate", str(t, "transTime"), "DoneDate", str(t, "transTime"), "BussSeqNo", str(t, "orderNo"),
                            "Memo", obj("oppoInst", str(card, "bank_name"), "oppoCardNo", str(card, "card_no").substring(str(card, "card_no").length() - 4)));
                }
            }
            return obj("result_code", "FAIL", "result_msg", "交易不存在");
        });
    }

    /** P2 PospBank/getBankInfo: the store's settlement card. */
    static Object bankInfo(State s, Backend.Req r) {
        String m = r.get("merchant_num");
        if (s.store(BillEndpoints.nz(m)) == null) {
            return obj("result_code", "FAIL", "result_msg", "商户不存在");
        }
        JsonObject card = card(m);
        String no = str(card, "card_no");
        return obj("result_code", "SUCCESS", "result_msg", "成功", "data", obj("bank_name", str(card, "bank_name"),
                "account_code", no.substring(no.length() - 4), "bank_logo", ""));
    }

    /** The store's settlement card: the stand-in gives every store one at the same bank, numbered after the store. */
    static JsonObject card(String m) {
        return obj("bank_name", "中国工商银行", "card_no", "62220210000" + BillEndpoints.nz(m).replaceAll("\\D", ""));
    }

    /** Withdrawable balance in fen: the store's paid receipts less its withdrawals with their fees. */
    static long balance(State s, String m) {
        synchronized (s) {
            long fen = receipts(s, m);
            for (JsonObject w : s.withdrawals) {
                fen -= str(w, "merchantNum").equals(m) ? w.get("amount").getAsLong() + w.get("fee").getAsLong() : 0;
            }
            return fen;
        }
    }

    /** The store's receipts (totalFee less refundFee of its payments and deposit charges) in fen. */
    static long receipts(State s, String m) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : s.orders(m, null, null, null)) {
            if (StatsEndpoints.isReceipt(o)) {
                sum = sum.add(new BigDecimal(str(o, "totalFee"))).subtract(new BigDecimal(StatsEndpoints.fee(o, "refundFee")));
            }
        }
        return sum.multiply(HUNDRED).longValue();
    }

    static Object withdraw(State s, String m, String channel, long amt, long fee) {
        synchronized (s) {
            if (amt + fee > balance(s, m)) {
                return obj("result_code", "FAIL", "result_msg", "提现金额超过账户余额");
            }
            JsonObject card = card(m);
            s.withdrawals.add(obj("merchantNum", m, "channel", channel, "amount", amt, "fee", fee, "orderNo", "TX" + System.nanoTime(),
                    "bank_name", str(card, "bank_name"), "card_no", str(card, "card_no"), "transTime", LocalDateTime.now().format(TIME)));
        }
        return obj("result_code", "SUCCESS", "result_msg", "提现申请已受理");
    }

    static List<JsonObject> withdrawals(State s, String m, String channel, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject w : s.withdrawals) {
                if (str(w, "merchantNum").equals(m) && str(w, "channel").equals(channel) && str(w, "transTime").startsWith(day.toString())) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    /** 余利宝 available amount in fen: receipts swept in, plus profits, less redemptions. */
    static long yulibao(State s, String m) {
        long fen = receipts(s, m);
        for (JsonObject t : yulibaoTrans(s, m, null)) {
            fen += (str(t, "type").equals("14") ? -1 : 1) * t.get("amount").getAsLong();
        }
        return fen;
    }

    static List<JsonObject> yulibaoTrans(State s, String m, String type) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject t : s.yulibao) {
                if (str(t, "merchantNum").equals(m) && (type == null || str(t, "type").equals(type))) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen).divide(HUNDRED, 2, RoundingMode.UNNECESSARY).toPlainString();
    }
}
