package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.backend.Backend.Json.obj;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** J52 online shop orders (catering list, detail, print), J54 Alipay rentals (list, view, scan, pickup, complete). */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderJobsTest {
    Driver d;
    State s;

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        s.onlineOrders.clear(); // the backend outlives a test
        s.leases.clear();
        Printed.take();
    }

    /** A customer orders two dishes in a store's online catering shop (store 2 is the cashier's). */
    void customerOrders(String store, String orderid, String paid) {
        JsonArray dishes = new JsonArray();
        dishes.add(obj("name", "宫保鸡丁", "price", "18.00", "num", 2));
        s.onlineOrders.add(obj("from", "repast", "store", store, "orderid", orderid, "takeaway", "2", "name", "张三",
                "tel", "13900000000", "address", "", "nums", "2", "price", "36.00", "paid", paid, "isuse", "0", "shiptype", "",
                "tablenames", "A3", "time", String.valueOf(System.currentTimeMillis() / 1000), "usetime", "0",
                "dishlist", obj("list", dishes)));
    }

    /** A customer rents a power bank with Alipay and pays the deposit (not yet taken). */
    void customerRents(String orderNum) {
        JsonArray goods = new JsonArray();
        goods.add(obj("rents_name", "充电宝", "rents_pic", "", "rents_price", "2.00", "rent_unit", "小时", "deposit", "99.00", "number", "1"));
        s.leases.add(obj("order_num", orderNum, "orderstatus", "1", "order_state", "2", "order_take", "2", "creat_time", "2026-12-15 10:00:00",
                "pay_time", "2026-12-15 10:00:05", "number_total", "1", "total_deposit", "99.00", "datainfos", goods));
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    int rows() {
        return ((ListView) d.find("content_view")).getAdapter().getCount();
    }

    void scan(String content) throws Exception {
        File f = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            BarCodeGenerateUtils.generateQRCode(content).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.must("click lease_sweep_code");
        d.waitFor(0);
        if (Driver.openDialog() != null) {
            d.must("click ok"); // the first time: the camera is needed to read the order number
        }
        d.must("scan " + f);
        d.waitFor(0);
        assertEquals(LeaseOrderDetailsActivity.class, d.top().getClass());
    }

    @Test
    public void j52_cateringOrdersOfTheStoreDetailAndPrint() throws Exception {
        d.must("device Newland N900");
        d.login("13800002222", "cashier123");
        customerOrders("2", "R1", "0");
        customerOrders("2", "R2", "1");
        customerOrders("3", "R3", "1"); // another store's
        d.must("click online_order");
        d.waitFor(0);
        assertEquals(2, rows());
        d.must("item content_view 0");
        d.waitFor(0);
        assertEquals(OnlineOrderDetailsActivity.class, d.top().getClass());
        assertEquals("R2", text("order_no"));
        assertEquals("已支付", text("order_status"));
        d.must("click print_the_order");
        d.waitFor(1); // the printer thread
        String out = Printed.take().toString();
        assertTrue(out, out.contains("订单号:R2") && out.contains("宫保鸡丁    18.00    2份") && out.contains("合计：36.00元"));
    }

    @Test
    public void j52_noOrdersInTheStore() throws Exception {
        d.login("13800002222", "cashier123");
        customerOrders("3", "R3", "1");
        d.must("click online_order");
        d.waitFor(0);
        assertEquals(0, rows());
        assertEquals("没有订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j54_rentalListAndView() throws Exception {
        d.login("13800002222", "cashier123");
        customerRents("L1");
        d.must("click lease_order");
        d.waitFor(0);
        assertEquals(1, rows());
        d.must("item content_view 0");
        d.waitFor(0);
        assertEquals("L1", text("order_number"));
        assertEquals("待领取", text("order_status"));
        assertEquals("￥99.00", text("deposit"));
        assertEquals(View.GONE, d.find("operation").getVisibility());
    }

    @Test
    public void j54_scanPickupThenComplete() throws Exception {
        d.login("13800002222", "cashier123");
        customerRents("L1");
        scan("L1");
        assertEquals("取货", text("operation"));
        d.must("click operation");
        d.waitFor(0);
        assertEquals("取货成功", text("text"));
        assertEquals("1", State.str(s.lease("L1"), "order_take"));
        d.must("back"); // the message, and with it the screen
        d.waitFor(0);
        scan("L1");
        assertEquals("完成订单", text("operation"));
        d.must("click operation");
        d.waitFor(0);
        assertEquals("订单已完成", text("text"));
        assertEquals("4", State.str(s.lease("L1"), "orderstatus"));
    }

    @Test
    public void j54_scanOfAnUnknownOrderIsRefused() throws Exception {
        d.login("13800002222", "cashier123");
        scan("L404");
        assertEquals("订单不存在", text("text"));
    }
}
