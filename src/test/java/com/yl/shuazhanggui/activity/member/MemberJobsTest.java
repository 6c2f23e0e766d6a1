/*
 * Drives the member features as the cashier account, starting on the member tab, and checks
 * screens, list rows and the platform's member record. Setup reseeds the members, clears member
 * records and coupons, and keeps the JsonObject for card 88000001. balance() and points() read
 * that object after each step, so the assertions expect it to reflect the platform's changes.
 * Balances are in cents: 10000 is 100.00 yuan and a 12.50 payment is 1250. enter, amount, pay and
 * password model the screens' flow: open an entry, pick tabs, type the card, key the amount on a
 * calculator, confirm, then answer the password dialog for recharges.
 */
package com.yl.shuazhanggui.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yl.shuazhanggui.activity.homePage.memberInformation.IncreasedMemberActivity;
import com.yl.shuazhanggui.json.IncreasedMemberResult;
import com.yl.shuazhanggui.json.RechagerResult;
import com.yl.shuazhanggui.json.WeChatCardListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.State;
import standin.run.Driver;

/** Member jobs: new members, member pay, recharge, points recharge, records, member list. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * The card typed in every test; its seeded balance is 10000 cents.
     */
    static final String CARD = "88000001";
    Driver d;
    State state;
    /**
     * The platform's record for CARD, which balance() and points() read.
     */
    JsonObject member;

    @Before
    public void up() throws Exception {
        d = new Driver();
        state = d.backend.state;
        // The State's monitor is held while its collections are rebuilt, so code that also
        // synchronizes on state never sees them half done.
        synchronized (state) { // the members as seeded (this card: 100.00 yuan, 120 points; two joined today), no records
            state.reseed(state.members, "members");
            member = state.memberByCard(CARD);
            state.memberRecords.clear();
            state.coupons.clear();
        }
        d.login("13800002222", "cashier123");
        d.must("click iv_LinearLayout_2"); // the member tab
    }

    /** Opens a Member_F entry (and on it the TABS); types the card and, on the calculator the amount field opens, the amount; taps confirm. */
    void enter(String entry, String amount, String... tabs) throws Exception {
        // waitFor(0) runs what the tap queued before tabs are tapped.
        d.must("click " + entry);
        d.waitFor(0);
        // The tabs are tapped in the given order before the card number is typed.
        for (String tab : tabs) {
            d.must("click " + tab);
        }
        d.must("type obtain_membership_number " + CARD);
        amount(amount);
    }

    /**
     * Keys the amount one character at a time: "12.5" taps button_1, button_2, button_point,
     * button_5. It then confirms the calculator and taps confirm on the following dialog.
     */
    void amount(String amount) throws Exception {
        d.must("click enter_amount");
        d.waitFor(0); // the calculator opens
        for (char c : amount.toCharArray()) {
            d.must("click button_" + (c == '.' ? "point" : String.valueOf(c)));
        }
        d.must("click button_confirm");
        // Without this wait the next confirm tap would fall within the one-tap-a-second limit.
        d.waitFor(1.1); // confirm takes one tap a second
        d.must("click confirm");
        d.waitFor(0);
    }

    /** A card payment of 12.50 (the WeChat card, or the card of the TABS); waits for its success dialog to close. */
    void pay(String... tabs) throws Exception {
        // 12.5 keyed is a 1250-cent payment.
        enter("consumption_recharge", "12.5", tabs);
        // 1.2 s covers the time the success dialog stays open.
        d.waitFor(1.2);
    }

    /** The password dialog of a recharge: types the operation password and confirms. */
    void password(String pwd) throws Exception {
        d.must("type password_input " + pwd);
        d.must("click confirm");
        d.waitFor(0);
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /**
     * Balance in cents.
     */
    long balance() {
        return member.get("balance").getAsLong();
    }

    /**
     * Points as a whole number.
     */
    long points() {
        return member.get("points").getAsLong();
    }

    /**
     * Returns adapter item n of content_view, cast to whatever type the caller assigns it to; a
     * wrong type throws ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    <T> T row(int n) {
        return (T) ((ListView) d.find("content_view")).getAdapter().getItem(n);
    }

    @Test
    public void todaysNewMembersAreListed() throws Exception {
        // The home tab, where the new-members entry sits.
        d.must("click iv_LinearLayout_0");
        d.must("click new_members_lin");
        d.waitFor(0);
        assertEquals(IncreasedMemberActivity.class, d.top().getClass());
        assertEquals("今日新增会员：2人", text("increased_member")); // the other two joined before today
        // The second row of today's new members.
        IncreasedMemberResult.IncreasedMember m = row(1);
        assertEquals("王五", m.getName());
        assertEquals("0", m.getStatus()); // not activated yet
    }

    @Test
    public void wechatCardPayTakesTheBalance() throws Exception {
        enter("consumption_recharge", "12.5");
        assertEquals("消费成功", text("state"));
        // 10000 − 1250 = 8750 cents.
        assertEquals(10000 - 1250, balance());
        // The card field is emptied after a successful payment.
        assertEquals("", text("obtain_membership_number"));
    }

    @Test
    public void payingMoreThanTheBalanceIsRefused() throws Exception {
        // 100.01 is 10001 cents, one more than the balance.
        enter("consumption_recharge", "100.01");
        assertEquals("消费失败", text("state"));
        assertEquals(10000, balance());
        // A refused payment writes no record.
        assertTrue(state.memberRecords.isEmpty());
    }

    @Test
    public void onlineCardPointsAreSpentButNotMoreThanTheMemberHas() throws Exception {
        d.must("click consumption_recharge");
        // The online card tab, then its points option, instead of paying from the balance.
        d.must("click online_membership_card");
        d.must("click choose_integral");
        d.must("type obtain_membership_number " + CARD);
        amount("20");
        assertEquals("消费成功", text("state"));
        // 120 − 20 = 100 points.
        assertEquals(100, points());
        d.must("type obtain_membership_number " + CARD);
        // 101 points is one more than the 100 left, so the balance of points stays unchanged.
        amount("101");
        assertEquals("消费失败", text("state"));
        assertEquals(100, points());
    }

    @Test
    public void rechargeAddsToTheBalanceAndShowsInTheRecords() throws Exception {
        enter("recharge_consumption", "50");
        password("000000"); // a wrong operation password is refused
        assertEquals("操作密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(10000, balance());
        // The wait keeps the second confirm, which reopens the password dialog, more than a second
        // after the first.
        d.waitFor(1.1);
        d.must("click confirm");
        d.waitFor(0);
        password("654321");
        assertEquals("充值成功", text("state"));
        // 50 yuan adds 5000 cents.
        assertEquals(10000 + 5000, balance());
        d.waitFor(1.2); // the success dialog closes itself
        // Back leaves the recharge screen for the entries where recharge_record is.
        d.must("back");
        d.must("click recharge_record");
        d.waitFor(0);
        WeChatCardListResult.Lists r = row(0);
        // Datatype "1" marks a recharge; the consumption record below has "0".
        assertEquals("1", r.getDatatype());
        assertEquals("50.00", r.getPrice());
        assertEquals(CARD, r.getCode());
    }

    @Test
    public void pointsRechargeAddsPoints() throws Exception {
        enter("ll_integral_recharge", "30");
        password("654321");
        assertEquals("充值成功", text("state"));
        // 120 + 30 = 150 points.
        assertEquals(150, points());
    }

    @Test
    public void onlineCardRecordsListConsumptionRechargeAndPoints() throws Exception {
        pay("online_membership_card"); // the online card's tab shows its records button
        d.must("click online_membership_card_list");
        d.waitFor(0);
        // The first record is the 12.50 payment just made with this card.
        RechagerResult.RechagerFields r = row(0);
        assertEquals(CARD, r.getNumber());
        assertEquals("12.50", r.getPrice());
        // The recharge tab of the same list.
        d.must("click radio_button1"); // recharge records: none yet
        d.waitFor(0);
        assertEquals(0, ((ListView) d.find("content_view")).getAdapter().getCount());
        d.must("click integral_list");
        d.waitFor(0);
        assertEquals(0, ((ListView) d.find("content_view")).getAdapter().getCount());
    }

    @Test
    public void wechatCardConsumptionRecordsShowNoRecharge() throws Exception {
        // A 50.00 recharge first, so the records hold two kinds of entry.
        enter("recharge_consumption", "50");
        password("654321");
        d.waitFor(1.2);
        d.must("back");
        pay();
        d.must("back");
        d.must("click consumption_record");
        d.waitFor(0);
        WeChatCardListResult.Lists r = row(0);
        assertEquals("0", r.getDatatype());
        assertEquals("12.50", r.getPrice());
        assertEquals("C2", r.getCashierNum());
        ListView list = (ListView) d.find("content_view");
        assertEquals(2, list.getAdapter().getCount()); // the list holds the recharge too, but shows only the payment
        // The payment row's amount view is visible and shows 12.50.
        assertEquals("12.50", shown(list.getAdapter().getView(0, null, list), "amount"));
        // The recharge row hides its amount, so shown returns null.
        assertEquals(null, shown(list.getAdapter().getView(1, null, list), "amount"));
    }

    /** The text of the row's view ID, or null when the row hides it. */
    String shown(View row, String id) {
        // Looks the id name up as an id resource of the app's package, then finds that view inside
        // the row.
        View v = row.findViewById(d.app().getResources().getIdentifier(id, "id", d.app().getPackageName()));
        // Walks from the view up to, but not including, the row; any ancestor that is not VISIBLE
        // means the text is hidden.
        for (View p = v; p != row; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) {
                return null;
            }
        }
        return ((TextView) v).getText().toString();
    }

    @Test
    public void memberListSearchAndSendACoupon() throws Exception {
        // A coupon with 20 left to send, added after setup cleared the coupons.
        state.coupons.add(JsonParser.parseString("{\"id\":\"1\",\"store\":\"2\",\"type\":\"friendcard\",\"title\":\"满100减10元券\",\"card_id\":\"p1\",\"total\":20}").getAsJsonObject());
        d.must("click membership_list");
        d.waitFor(0);
        // All four seeded members are counted.
        assertEquals("共计会员：4人", text("members_total_number"));
        d.must("click enter_room_number");
        // Searching by the member's phone number leaves CARD's member as the first row.
        d.must("type room_number 13900000001");
        d.must("click search_or_cancel");
        d.waitFor(0);
        d.must("item content_view 0");
        assertEquals("100.00元", text("balance"));
        d.must("click send_card");
        d.waitFor(0);
        // Confirming before any coupon is picked is refused with a toast.
        d.must("click confirm");
        assertEquals("请选择一张卡券！", ShadowToast.getTextOfLatestToast());
        d.must("item content_view 0");
        d.must("click confirm");
        d.waitFor(0);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Sending one coupon lowers its total from 20 to 19.
        assertEquals(19, state.coupons.get(0).get("total").getAsInt());
        // The member's coupons array now starts with the sent coupon's card_id.
        assertEquals("p1", State.str(member.getAsJsonArray("coupons").get(0).getAsJsonObject(), "card_id"));
    }
}
