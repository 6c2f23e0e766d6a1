/*
 * Shows the details of one product and lets the user edit it, delete it or put it on the shelf.
 * onCreate reads goods_id and shelves from the starting intent, and initView binds the views and
 * adapters before getGoodsDetailsData posts the detail request. A successful response fills the
 * image carousel, the price texts, the spec grid, the category and brand, and the detail list;
 * each list is appended to in place, so a reload must clear the lists first. The edit buttons open
 * ModifyGoodsActivity with request code 9, and an OK result clears everything and reloads.
 * Deleting (after a confirm dialog) and shelving each post one request and, on success, leave
 * through onBackPressed, which reports RESULT_OK to the caller.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.RNTest.abView.AbOnItemClickListener;
import com.yl.shuazhanggui.activity.RNTest.abView.AbSlidingPlayView;
import com.yl.shuazhanggui.adapter.AdapterGridViewSpecifications;
import com.yl.shuazhanggui.adapter.AdapterListViewGraphicDetails;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 *    desc:      商品管理详情
 */
public class ProductInformationActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    private ArrayList<View> allListView;
    private AbSlidingPlayView playViewPager;
    /**
     * Image entries for the carousel; each detail load appends to this list and initViewPager
     * rebuilds the pages from all of it.
     */
    private ArrayList<GoodsDetailsResult.Img_info> listNames = new ArrayList<>();
    private TextView text_description, text_price, text_inventory, text_original_price, text_member_price;
    private GridView gridView_specifications;
    /**
     * The spec grid's adapter is built on this list object, so it has to be changed in place
     * (addAll, removeAll, clear) and never reassigned, or the grid stops seeing updates.
     */
    private ArrayList<GoodsDetailsResult.General> records = new ArrayList<>();
    /**
     * Holds the pieces of the intro_app text after it is split on '|'; it backs the detail
     * ListView the same way records backs the grid.
     */
    private ArrayList<String> records_graphic = new ArrayList<>();
    private AdapterGridViewSpecifications adapter;
    private AdapterListViewGraphicDetails adapter_graphic;
    private TextView category, choose_brand, virtual_sales, freight;
    private ListView listView_graphic_details;
    private ImageView image_settings, image_get_back;
    private LinearLayout other_settings_lin, not_shelves, has_shelves;
    private RelativeLayout other_settings_rel;
    private Button modify_not, delete_not, shelves_not, modify_has, delete_has;
    private String goods_id;
    /**
     * Defaults to 1 when the extra is missing, so only an explicit 0 selects the off-shelf button
     * bar.
     */
    private int shelves;
    /**
     * Tracks whether the other-settings panel is open; onClick flips it together with the arrow
     * icon.
     */
    private boolean settings = false;
    /**
     * A single Intent is reused by both edit buttons; each click sets the class and extras again,
     * so the values always match the current goods_id and shelves.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_information);
        mHttpHelper = OkHttpHelper.getInstance();
        goods_id = getIntent().getStringExtra("goods_id");
        shelves = getIntent().getIntExtra("shelves", 1);
        // Must run before getGoodsDetailsData, because the response callback writes to the views
        // and adapters created here.
        initView();
        getGoodsDetailsData();
    }

    private void initView() {
        playViewPager = (AbSlidingPlayView) findViewById(R.id.viewPager_menu);
        playViewPager.setPlayType(1);
        playViewPager.setSleepTime(5000);
        text_description = (TextView) findViewById(R.id.text_description);
        text_price = (TextView) findViewById(R.id.text_price);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        text_original_price = (TextView) findViewById(R.id.text_original_price);
        // ORs in the strike-through flag and keeps the existing paint flags, so the original price
        // is drawn crossed out.
        text_original_price.getPaint().setFlags(text_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        text_member_price = (TextView) findViewById(R.id.text_member_price);
        gridView_specifications = (GridView) findViewById(R.id.gridView_specifications);
        adapter = new AdapterGridViewSpecifications(this, records);
        gridView_specifications.setAdapter(adapter);
        category = (TextView) findViewById(R.id.category);
        other_settings_rel = (RelativeLayout) findViewById(R.id.other_settings_rel);
        other_settings_rel.setOnClickListener(this);
        image_settings = (ImageView) findViewById(R.id.image_settings);
        other_settings_lin = (LinearLayout) findViewById(R.id.other_settings_lin);
        choose_brand = (TextView) findViewById(R.id.choose_brand);
        virtual_sales = (TextView) findViewById(R.id.virtual_sales);
        freight = (TextView) findViewById(R.id.freight);
        listView_graphic_details = (ListView) findViewById(R.id.listView_graphic_details);
        adapter_graphic = new AdapterListViewGraphicDetails(this, records_graphic);
        listView_graphic_details.setAdapter(adapter_graphic);
        image_get_back = (ImageView) findViewById(R.id.image_get_back);
        image_get_back.setOnClickListener(this);
        not_shelves = (LinearLayout) findViewById(R.id.not_shelves);
        modify_not = (Button) findViewById(R.id.modify_not);
        modify_not.setOnClickListener(this);
        delete_not = (Button) findViewById(R.id.delete_not);
        delete_not.setOnClickListener(this);
        shelves_not = (Button) findViewById(R.id.shelves_not);
        shelves_not.setOnClickListener(this);
        has_shelves = (LinearLayout) findViewById(R.id.has_shelves);
        modify_has = (Button) findViewById(R.id.modify_has);
        modify_has.setOnClickListener(this);
        delete_has = (Button) findViewById(R.id.delete_has);
        delete_has.setOnClickListener(this);
        // shelves 0 shows the off-shelf bar (edit, delete, put on shelf); any other value shows
        // the on-shelf bar (edit, delete).
        if (shelves == 0) {
            not_shelves.setVisibility(View.VISIBLE);
            has_shelves.setVisibility(View.GONE);
        } else {
            not_shelves.setVisibility(View.GONE);
            has_shelves.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_get_back:
                onBackPressed();
                break;
            case R.id.other_settings_rel:
                // Each tap on the settings row flips between open (up arrow, panel visible) and
                // closed (down arrow, panel gone).
                if (settings == false) {
                    image_settings.setImageResource(R.drawable.arrow_on_grey);
                    other_settings_lin.setVisibility(View.VISIBLE);
                    settings = true;
                } else {
                    image_settings.setImageResource(R.drawable.arrow_under_grey);
                    other_settings_lin.setVisibility(View.GONE);
                    settings = false;
                }
                break;
            case R.id.delete_not:
                deleteAlertDialog();
                break;
            case R.id.delete_has:
                // Only the on-shelf delete passes through ClickIntervalUtils.isClickAllowed, and the
                // dialog opens only when it returns true. The off-shelf delete opens the dialog on
                // every tap.
                if (ClickIntervalUtils.isClickAllowed()) {
                    deleteAlertDialog();
                }
                break;
            case R.id.shelves_not:
                getShelvesData();
                break;
            // Both edit buttons behave the same way; request code 9 is the value onActivityResult
            // checks before it reloads.
            case R.id.modify_not:
                intent.setClass(this, ModifyGoodsActivity.class);
                intent.putExtra("shelves", shelves);
                intent.putExtra("goods_id", goods_id);
                startActivityForResult(intent, 9);
                break;
            case R.id.modify_has:
                intent.setClass(this, ModifyGoodsActivity.class);
                intent.putExtra("shelves", shelves);
                intent.putExtra("goods_id", goods_id);
                startActivityForResult(intent, 9);
                break;
        }
    }

    private void deleteAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle("提示");
        builder.setMessage("点击关闭将删除商品!");
        // Only the confirm button sends the delete request, after it closes the dialog; cancel
        // only closes the dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getDeleteGoodsData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one both modify buttons use. The image, spec and detail lists are emptied
        // first because the detail load appends to them, so a refresh would otherwise show each
        // entry twice.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            listNames.clear();
            // removeAll with the list itself empties it in place and keeps the adapter's reference
            // valid; the notify right after clears the grid before the reload arrives.
            records.removeAll(records);
            adapter.notifyDataSetChanged();
            records_graphic.clear();
            adapter_graphic.notifyDataSetChanged();
            getGoodsDetailsData();
        }
    }

    private void getGoodsDetailsData() {
        // Posts the cached login token and the product id as "pid" to the productDetail action on
        // the base address from HttpPath.httpPath2().
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productDetail";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("pid", goods_id);
        mHttpHelper.post(url, params, new FBSimpleCallBack<GoodsDetailsResult>(this) {
            @Override
            public void onSuccess(Response response, GoodsDetailsResult result) {
                // When is_success is false the screen is left as it is, with no message.
                if (result.is_success()) {
                    // The new images are appended, and initViewPager then rebuilds every page from
                    // the whole list.
                    listNames.addAll(result.getLists().getImg_info());
                    initViewPager();
                    text_description.setText(result.getLists().getName());
                    text_price.setText("￥" + result.getLists().getPrice());
                    text_inventory.setText("库存：" + result.getLists().getNum());
                    text_original_price.setText("原价：￥" + result.getLists().getOprice());
                    text_member_price.setText("会员价：￥" + result.getLists().getVprice());
                    // Specs are appended only when the response has at least one entry; otherwise
                    // the grid keeps whatever it held.
                    if (result.getLists().getGeneral().size() > 0) {//规格
                        records.addAll(result.getLists().getGeneral());
                        adapter.notifyDataSetChanged();
                    }
                    // With no second-level name only the first is shown; otherwise the two are
                    // joined, e.g. "Food" and "Snacks" give "Food > Snacks".
                    if (result.getLists().getSecond_cat_name() == null) {//商品分类
                        category.setText(result.getLists().getFirst_cat_name());
                    } else {
                        category.setText(result.getLists().getFirst_cat_name() + " > " + result.getLists().getSecond_cat_name());
                    }
                    // A non-empty brand name is shown in the gray text color; an empty one shows
                    // "未选择" in the layout's own color.
                    if (!result.getLists().getBrand_name().isEmpty()) {//选择品牌
                        choose_brand.setText(result.getLists().getBrand_name());
                        choose_brand.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    } else {
                        choose_brand.setText("未选择");
                    }
                    virtual_sales.setText(result.getLists().getSale());//虚拟销量
                    freight.setText(result.getLists().getMailprice());
                    // The pipe is escaped because a bare | is regex alternation. "a.jpg|b.jpg"
                    // gives two entries, "a|b|" also gives two because split drops trailing empty
                    // strings, and an empty intro gives one empty entry.
                    String[] strDetails = Pattern.compile("\\|").split(result.getLists().getIntro_app());
                    for (int i = 0; i < strDetails.length; i++) {
                        records_graphic.add(strDetails[i]);
                    }
                    adapter_graphic.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server-side errors show their message for 1000; onFail and onRequestBefore are
                // empty, so network failures show nothing.
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * Posts the token and the product id (as "id") to the productDel action. On success it shows
     * the server message and leaves through onBackPressed; on failure it shows the message and
     * stays on the screen.
     */
    private void getDeleteGoodsData() {
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productDel";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", goods_id);
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                    onBackPressed();
                } else {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * Same request pattern as deletion but for the toShelves action. Success leaves the screen so
     * the caller can refresh; failure only shows the server message.
     */
    private void getShelvesData() {
        String url = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=toShelves";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", goods_id);
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                    onBackPressed();
                } else {
                    CustomToast.showToast(ProductInformationActivity.this, result.getResult_msg(), 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ProductInformationActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    // 初始化数据
    private void initViewPager() {
        // A previous build is removed from the player and dropped first, so a reload replaces the
        // pages instead of stacking new ones after the old.
        if (allListView != null) {
            playViewPager.removeAllViews();
            allListView.clear();
            allListView = null;
        }
        allListView = new ArrayList<>();
        for (int i = 0; i < listNames.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
            // Each picture spans the full width and half of MainActivity.getScreenWidth in height,
            // e.g. 1080 gives 540.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainActivity.getScreenWidth / 2);
            imageView.setLayoutParams(linearParams);
            String url = listNames.get(i).getImage();
            // Loads through the application context, skips Glide's memory cache and keeps the
            // transformed result on disk; cache2 shows while loading and on error.
            Glide.with(getApplicationContext())
                    .load(url)
                    .fitCenter()
                    .placeholder(R.drawable.cache2)
                    .crossFade()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.cache2)
                    .into(imageView);
            allListView.add(view);
        }
        // The pages are handed over as one list before play starts; taps on a page do nothing.
        playViewPager.addViews(allListView);
        playViewPager.startPlay();
        playViewPager.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
    }

    @Override
    public void onBackPressed() {//按返回键  执行刷新
        // Every way out, including the back arrow and a successful delete or shelve, returns
        // RESULT_OK with the starting intent, so the caller always gets the signal to refresh.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the HTTP helper reference and empties the data lists before the activity is torn
        // down.
        mHttpHelper = null;
        records.clear();
        records_graphic.clear();
        super.onDestroy();
    }
}
