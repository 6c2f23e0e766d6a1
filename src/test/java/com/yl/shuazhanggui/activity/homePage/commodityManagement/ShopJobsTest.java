package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yl.shuazhanggui.json.ListGoodsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.backend.State;
import standin.run.Driver;

/** Online shop: the store's goods on and off the shelf; new goods with category, brand and two pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    Driver d;
    State s;

    @Before
    public void up() throws Exception {
        d = new Driver();
        s = d.backend.state;
        synchronized (s) { // the backend outlives a test: the shop starts without goods
            s.products.clear();
        }
        d.login("13800002222", "cashier123");
        d.must("click online_shop");
        d.waitFor(0);
        assertEquals(CommodityManagementActivity.class, d.top().getClass());
    }

    int rows() {
        return ((ListView) d.find("content_view")).getAdapter().getCount();
    }

    /** The picture tile's plus, "拍照" in the menu it opens; the camera app takes the photo. */
    void photo(int tile) throws Exception {
        d.must("item gridView_prompt_images " + tile);
        d.must("click takePhotoBtn");
        assertEquals("content", ((Uri) d.asked().get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        d.must("result -1");
        d.waitFor(0);
    }

    /** The upload screen's name, price and stock. */
    void fill(String name) throws Exception {
        d.must("click add_product");
        d.waitFor(0);
        d.must("type name_commodity " + name);
        d.must("type selling_price 49.50");
        d.must("type inventory 20");
    }

    @Test
    public void newGoodsOnTheShelfAppearInTheList() throws Exception {
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, d.find("isRecode").getVisibility());
        fill("保温杯");
        d.must("click choose_classification");
        d.waitFor(0);
        d.must("item primary_classification 0"); // 日用百货, then its second level
        d.waitFor(0);
        d.must("item secondary_classification 0"); // 杯壶
        d.must("type product_specifications 500ml");
        d.must("click complete");
        d.waitFor(0);
        d.must("click add_other_settings"); // 其他设置 opens, with the brand row
        d.must("click choose_brand");
        d.waitFor(0);
        d.must("item listview_choose_brand 1"); // 本店自营
        d.waitFor(0);
        d.must("click more_value");
        d.must("type original_price_edit 60"); // an original price, then its row deleted
        d.must("click delete_price");
        photo(0);
        photo(1);
        d.waitFor(1.1); // the buttons take one tap a second
        d.must("click submit_shelves");
        d.waitFor(0);
        assertEquals("商品添加成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(CommodityManagementActivity.class, d.top().getClass());
        JsonObject g = s.products.get(0);
        assertEquals("保温杯 49.50 20 11 500ml 2 1", String.join(" ", State.str(g, "name"), State.str(g, "price"), State.str(g, "num"),
                State.str(g, "catid"), State.str(g, "general"), State.str(g, "brand_id"), State.str(g, "shangjia")));
        assertEquals("", State.str(g, "oprice"));
        assertEquals(1, g.getAsJsonArray("images").size());
        assertEquals(1, rows()); // the list is loaded again on return
        ListGoodsResult.Lists row = (ListGoodsResult.Lists) ((ListView) d.find("content_view")).getAdapter().getItem(0);
        assertEquals("保温杯 49.50 20", row.getName() + " " + row.getPrice() + " " + row.getNum());
        d.must("click radio_button1"); // off the shelf: none
        d.waitFor(0);
        assertEquals(0, rows());
    }

    @Test
    public void pullingUpLoadsTheNextPageOfGoods() throws Exception {
        JsonObject store = s.storeOf(s.users.stream().filter(u -> "13800002222".equals(State.str(u, "username"))).findFirst().get());
        for (int i = 1; i <= 12; i++) {
            s.products.add(Backend.Json.obj("id", String.valueOf(900 + i), "store", State.str(store, "id"), "name", "货品" + i,
                    "price", "1.00", "num", "5", "shangjia", "1", "logourl", ""));
        }
        d.must("pull refresh_view");
        d.waitFor(0);
        assertEquals(10, rows()); // a page holds ten
        for (int i = 0; i < 2; i++) { // up the list to its end
            d.must("swipe content_view up");
            d.waitFor(1.1);
        }
        d.must("swipe refresh_view up"); // and on past it
        d.waitFor(0);
        assertEquals(12, rows());
    }

    @Test
    public void goodsWithoutANameAreNotSent() throws Exception {
        fill("");
        d.waitFor(1.1);
        d.must("click submit_shelves");
        d.waitFor(0);
        assertEquals("请填写商品名称！", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadGoodsActivity.class, d.top().getClass());
        assertTrue(s.products.isEmpty());
    }
}
