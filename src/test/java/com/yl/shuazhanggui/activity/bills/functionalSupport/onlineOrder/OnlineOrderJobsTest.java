/*
 * Checks online shop orders and Alipay rental orders as a cashier or the admin. It covers the
 * order list, limited to the logged-in store and to the kinds chosen in preferences, and an
 * order's detail and print on a Newland N900. For rentals it covers the list and the detail view,
 * and a QR scan leading to pickup and then completion. up() reseeds both the online orders and the
 * leases, since pickup and completion change the leases in the State, and takes earlier print
 * output.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Printed;
import standin.backend.State;
import standin.run.Driver;

/** Online shop orders (catering and shop: list, detail, print), Alipay rentals (list, view, scan, pickup, complete). */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderJobsTest {
    Driver d;
    State s;

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        s.reseed(s.onlineOrders, "onlineOrders"); // the backend outlives a test: the customers' orders as seeded
        s.reseed(s.leases, "leases");
        Printed.take();
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    int rows() {
        return ((ListView) d.find("content_view")).getAdapter().getCount();
    }

    void scan(String content) throws Exception {
        // Writes the content as a QR code into a temporary PNG, which the Driver's scan step then
        // reads.
        File f = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            BarCodeGenerateUtils.generateQRCode(content).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.must("click lease_sweep_code");
        d.waitFor(0);
        // Later scans in the same test find no permission dialog and skip this.
        if (Driver.openDialog() != null) {
            d.must("click ok"); // the first time: the camera is needed to read the order number
        }
        d.must("scan " + f);
        d.waitFor(0);
        // Any scanned content, even an unknown number, opens the lease detail screen, which shows
        // the outcome.
        assertEquals(LeaseOrderDetailsActivity.class, d.top().getClass());
    }

    @Test
    public void cateringOrdersOfTheStoreDetailAndPrint() throws Exception {
        d.must("device Newland N900");
        d.login("13800002222", "cashier123");
        d.must("click online_order");
        d.waitFor(0);
        assertEquals(1, rows()); // the store's catering order (another store has one too)
        d.must("item content_view 0");
        d.waitFor(0);
        assertEquals(OnlineOrderDetailsActivity.class, d.top().getClass());
        // The list's only row is the store's catering order CY202601.
        assertEquals("CY202601", text("order_no"));
        assertEquals("已支付", text("order_status"));
        d.must("click print_the_order");
        d.waitFor(1); // the printer thread
        String out = Printed.take().toString();
        assertTrue(out, out.contains("订单号:CY202601") && out.contains("宫保鸡丁    18.00    2份") && out.contains("合计：56.00元"));
    }

    @Test
    public void shopOrdersOfTheStoreKindChosenInTheEditor() throws Exception {
        d.must("device Newland N900");
        d.pref("repast_boolean", "false"); // as the list editor stores the kinds chosen
        d.pref("store_boolean", "true");
        d.login("13800002222", "cashier123");
        d.must("click online_order");
        d.waitFor(0);
        d.must("item content_view 0");
        d.waitFor(0);
        // With only the shop kind chosen, the first row is the shop order SC202601, whose detail
        // and print follow.
        assertEquals("已支付/未发货", text("order_status"));
        d.must("click print_the_order");
        d.waitFor(1);
        String out = Printed.take().toString();
        assertTrue(out, out.contains("订单号:SC202601") && out.contains("买家留言:请尽快发货"));
    }

    @Test
    public void noOrdersInTheStore() throws Exception {
        d.login("0960admin", "admin123"); // the head store sells nothing online
        d.must("click online_order");
        d.waitFor(0);
        // An empty list also raises a toast.
        assertEquals(0, rows());
        assertEquals("没有订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rentalListAndView() throws Exception {
        d.login("13800002222", "cashier123");
        d.must("click lease_order");
        d.waitFor(0);
        // Row 1 of the two seeded leases is ZL202601, waiting for pickup, with a 99.00 deposit.
        // Opened from the list, it offers no operation button.
        assertEquals(2, rows());
        d.must("item content_view 1");
        d.waitFor(0);
        assertEquals("ZL202601", text("order_number"));
        assertEquals("待领取", text("order_status"));
        assertEquals("￥99.00", text("deposit"));
        assertNull(d.shown("operation"));
    }

    @Test
    public void scanPickupThenComplete() throws Exception {
        d.login("13800002222", "cashier123");
        scan("ZL202601");
        // Scanned before pickup, the operation is pickup. Afterwards the State's order_take is 1,
        // and a second scan offers completion, which sets orderstatus to 4.
        assertEquals("取货", text("operation"));
        d.must("click operation");
        d.waitFor(0);
        assertEquals("取货成功", text("text"));
        assertEquals("1", State.str(s.lease("ZL202601"), "order_take"));
        d.must("back"); // the message, and with it the screen
        d.waitFor(0);
        scan("ZL202601");
        assertEquals("完成订单", text("operation"));
        d.must("click operation");
        d.waitFor(0);
        assertEquals("订单已完成", text("text"));
        assertEquals("4", State.str(s.lease("ZL202601"), "orderstatus"));
    }

    @Test
    public void scanOfAnUnknownOrderIsRefused() throws Exception {
        d.login("13800002222", "cashier123");
        scan("L404");
        // L404 matches no seeded lease.
        assertEquals("订单不存在", text("text"));
    }
}
