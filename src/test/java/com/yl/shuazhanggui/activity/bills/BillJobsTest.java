/*
 * Checks the bill tab and what it leads to: the list and its totals for each role, the type
 * filter, search by order number, the order detail, reprints on a phone's paired Bluetooth printer
 * and on a SUNMI, and refunds. paid() adds orders to the backend's State after the login and
 * before the bill tab opens, so the tab loads them fresh. Refunds go through the detail screen's
 * order_enquiry button and ConfirmRefundActivity. The tests then read both the screens and the
 * State.
 */
package com.yl.shuazhanggui.activity.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.json.RecordsResult2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Printed;
import standin.backend.Backend;
import standin.backend.State;
import standin.run.Driver;

/** Bills, bill detail, reprint, refund, on orders that earlier payments left on the platform. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    /**
     * billsAs() is given the matching password with each of these accounts.
     */
    static final String CASHIER = "13800002222", MANAGER = "13800001111";
    Driver d;
    State s;

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        // Takes earlier print output, so the reprint tests read only their own.
        Printed.take();
    }

    /** An earlier payment (the State's order model), made today. */
    JsonObject paid(String num, String cashier, String fee, String client) {
        // The store is always M1002, with order type 1, status 1 and refundFee 0.00, stamped now.
        // The detail screen shows the remark.
        return s.addOrder(Backend.Json.obj("orderNum", num, "merchantNum", "M1002", "cashierNum", cashier, "totalFee", fee,
                "refundFee", "0.00", "status", "1", "payClient", client, "orderType", "1",
                "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "remark", "午餐"));
    }

    /** Logs in; the orders are made after the home page has loaded, then the bill tab is opened. */
    void billsAs(String account, String password, String... orders) throws Exception {
        d.login(account, password);
        // Orders come in triples (number, fee, pay client).
        for (int i = 0; i < orders.length; i += 3) {
            // B2 goes to cashier C1 and every other number to C2, which is why the cashier's list
            // drops B2.
            paid(orders[i], orders[i].equals("B2") ? "C1" : "C2", orders[i + 1], orders[i + 2]);
        }
        d.must("click iv_LinearLayout_0"); // the bill tab's filters start anew (Bill_F.resetfil)
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
    }

    /** A text of the bill tab (the home tab, hidden, has views of the same ids). */
    String bill(String id) {
        // Walks the top activity's fragments for the Bill_F and looks the id up by name inside
        // that fragment's view, so the hidden home tab's view of the same id is never read.
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof Bill_F) {
                return ((TextView) f.getView().findViewById(d.app().getResources().getIdentifier(id, "id", d.app().getPackageName())))
                        .getText().toString();
            }
        }
        // No Bill_F means the bill tab was never opened.
        throw new IllegalStateException("no bill tab");
    }

    /** A finger on row N's "查看详情" (the row's own click handler). */
    void openRow(int n) throws Exception {
        ListView list = (ListView) d.find("content_view");
        // Builds row N's view from the adapter and clicks its layout_onItemClick, so the row's own
        // handler runs rather than the list's item click.
        View row = list.getAdapter().getView(n, null, list);
        row.findViewById(d.app().getResources().getIdentifier("layout_onItemClick", "id", d.app().getPackageName())).performClick();
        d.follow();
        d.waitFor(0);
    }

    void refund(String amount, String password) throws Exception {
        d.must("click order_enquiry");
        d.waitFor(0);
        // order_enquiry must open the refund confirmation before the amount and password are
        // typed.
        assertEquals(ConfirmRefundActivity.class, d.top().getClass());
        d.must("type refund_amount " + amount);
        d.must("type password " + password);
        d.must("click confirm");
        d.waitFor(0);
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    RecordsResult2.ResultDataBean.OrderListBean row(int n) {
        return (RecordsResult2.ResultDataBean.OrderListBean) ((ListView) d.find("content_view")).getAdapter().getItem(n);
    }

    @Test
    public void cashierSeesHerOwnBillsAndTotals() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1", "B2", "88.80", "2", "B3", "5.50", "2");
        // Only C2's B1 and B3 remain, and B3, added last, is row 0. Their 25.00 + 5.50 = 30.50 is
        // both total and income, over two orders.
        assertEquals(2, ((ListView) d.find("content_view")).getAdapter().getCount());
        assertEquals("B3", row(0).getOrderNum());
        assertEquals("30.50", bill("total_amount"));
        assertEquals("2", bill("number_paid_pens"));
        assertEquals("30.50", bill("income_amount"));
    }

    @Test
    public void typePopupShowsOnlyThatKind() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1", "B3", "5.50", "2");
        // Set after the tab loaded. Choosing the filter below loads the list again, so it sees the
        // change.
        s.order("B3").addProperty("status", "0"); // its payer never paid
        d.must("click rl_choose_order_type");
        d.must("item pop_list 1"); // 未支付
        d.waitFor(0);
        assertEquals(1, ((ListView) d.find("content_view")).getAdapter().getCount());
        assertEquals("B3", row(0).getOrderNum());
        // The popup closes once a kind is chosen.
        assertNull(d.openPopup());
    }

    @Test
    public void managerSeesTheWholeStore() throws Exception {
        billsAs(MANAGER, "manager123", "B1", "25.00", "1", "B2", "88.80", "2");
        assertEquals(2, ((ListView) d.find("content_view")).getAdapter().getCount());
        // 25.00 + 88.80 = 113.80 for both cashiers of the store.
        assertEquals("113.80", bill("total_amount"));
    }

    @Test
    public void keyboardSearchKeyFindsTheBill() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1", "B3", "5.50", "2");
        d.must("click button_search");
        d.waitFor(0);
        d.must("click enter_order_number");
        d.must("type order_no B1");
        ((TextView) d.find("order_no")).onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's key: no KeyEvent
        d.waitFor(0);
        // Only B1 matches the typed number.
        assertEquals(1, ((ListView) d.find("lv_search_bill")).getAdapter().getCount());
    }

    @Test
    public void detailOfAnOrder() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        openRow(0);
        assertEquals(OfflineChargeSheetDetailsActivity.class, d.top().getClass());
        // Pay client 1 shows as WeChat pay, and while nothing is refunded the button offers a
        // refund.
        assertEquals("￥25.00", text("amount"));
        assertEquals("B1", text("order_number"));
        assertEquals("微信支付", text("payment_method"));
        assertEquals("午餐", text("remark"));
        assertEquals("退款", text("order_enquiry"));
    }

    @Test
    public void reprintOnPhoneGoesToThePairedBluetoothPrinter() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        // Chooses the first paired Bluetooth device in settings, then goes back to the bill tab
        // before opening the row.
        d.must("click iv_LinearLayout_4");
        d.must("click booth_btn");
        d.must("click bt_choose");
        d.must("item bt_paired_list 0");
        d.waitFor(0);
        d.must("back");
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        openRow(0);
        d.must("click print_the_order");
        d.waitFor(0);
        String out = Printed.take().toString();
        assertTrue(out, out.contains("text: 补打小票") && out.contains("订单号:B1") && out.contains("交易金额(元):25.00"));
        // The reprint carries the order number both as text and as a QR code.
        assertTrue(out, out.contains("qr: B1"));
    }

    @Test
    public void reprintOnSunmiGoesToItsPrinter() throws Exception {
        // Nothing is paired on the SUNMI V2, yet the reprint still reaches Printed.
        d.must("device SUNMI V2");
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        openRow(0);
        d.must("click print_the_order");
        d.waitFor(0);
        String out = Printed.take().toString();
        assertTrue(out, out.contains("补打小票") && out.contains("订单号:B1") && out.contains("交易金额(元):25.00"));
    }

    @Test
    public void refundPartThenTheRest() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        openRow(0);
        // The backend accepts 654321 as the refund password and refuses 123456 (see
        // wrongRefundPasswordIsRefused).
        refund("10.00", "654321");
        assertEquals("退款成功", text("success_or_fail"));
        // B1's refundFee in the State is now 10.00, which leaves 15.00 refundable.
        assertEquals("10.00", State.str(s.order("B1"), "refundFee"));
        d.must("back"); // the success popup, then the screen
        d.waitFor(0);
        assertEquals("10.00", text("refund_amount"));
        d.waitFor(1); // the detail's buttons take one tap a second
        // 15.00 is the rest of 25.00, after which the detail hides its refund button.
        refund("15.00", "654321");
        d.must("back");
        d.waitFor(0);
        assertNull(d.shown("order_enquiry"));
        d.must("back");
        d.must("click iv_LinearLayout_0"); // the bill tab is made anew when opened again
        d.must("click iv_LinearLayout_1");
        d.waitFor(0);
        // Refunds of 10.00 + 15.00 = 25.00 leave 0.00 income, and the list shows B1 with its two
        // refund orders.
        assertEquals("25.00", bill("refund_amount"));
        assertEquals("0.00", bill("income_amount"));
        assertEquals(3, ((ListView) d.find("content_view")).getAdapter().getCount());
    }

    @Test
    public void wrongRefundPasswordIsRefused() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        openRow(0);
        refund("10.00", "123456");
        assertEquals("退款失败", text("success_or_fail"));
        assertEquals("退款密码错误", ShadowToast.getTextOfLatestToast());
        // Nothing was refunded in the State.
        assertEquals("0.00", State.str(s.order("B1"), "refundFee"));
    }

    @Test
    public void aLonePointIsAskedAgain() throws Exception {
        billsAs(CASHIER, "cashier123", "B1", "25.00", "1");
        openRow(0);
        refund(".", "654321");
        // An amount that is only a point is refused on the screen, and no refund order is added.
        assertEquals("退款金额错误，无法退款", text("text"));
        assertEquals(1, s.orders.size()); // no refund order made
    }

    @Test
    public void moreThanIsLeftIsRefused() throws Exception {
        billsAs(MANAGER, "manager123", "B1", "25.00", "1");
        openRow(0);
        // Changed after the detail opened. The backend then sees only 5.00 left and refuses 10.00,
        // leaving refundFee and the order count as they were.
        s.order("B1").addProperty("refundFee", "20.00"); // refunded meanwhile on another terminal
        refund("10.00", "123456");
        assertEquals("退款金额超过可退金额", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", State.str(s.order("B1"), "refundFee"));
        assertEquals(1, s.orders.size()); // no refund order made
    }
}
