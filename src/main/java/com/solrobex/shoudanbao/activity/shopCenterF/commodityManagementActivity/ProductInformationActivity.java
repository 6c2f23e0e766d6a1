/*
 * Shows one product's details: a one-page image carousel loaded over the network, price texts with
 * the original price struck through, colour and size grids, a collapsible block of further
 * settings and action buttons. onCreate inflates the layout and calls initView. initView looks up
 * every view, sets up the carousel through initViewPager, and registers this activity as click
 * listener on the back arrow, the settings arrow and the three action buttons. onClick dispatches
 * on the clicked view's id; the settings arrow flips the settings flag, which keeps the arrow icon
 * and the other_settings panel's visibility in step.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.SdbApplication;
import com.solrobex.shoudanbao.abView.AbOnItemClickListener;
import com.solrobex.shoudanbao.abView.AbSlidingPlayView;
import com.solrobex.shoudanbao.activity.MainActivity;
import com.solrobex.shoudanbao.adapter.AdapterGridViewColour;
import com.solrobex.shoudanbao.adapter.AdapterGridViewSize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description： 商品信息界面
 */
public class ProductInformationActivity extends Activity implements View.OnClickListener {

    //图片展示轮播
    private AbSlidingPlayView playViewPager;
    //轮播集合
    private ArrayList<View> allListView;

    private ArrayList<HashMap<String, Object>> listNames = new ArrayList<>();
    private GridView gridView_colour, gridView_size;
    private AdapterGridViewColour adapter_colour;
    private AdapterGridViewSize adapter_size;
    private ImageView image_get_back,image_goods1,image_goods2;
    //数据描述，价格，原价
    private TextView text_description,text_price,text_original_price;
    //运费，库存
    private TextView text_the_freight,text_inventory;
    //设置
    private ImageView image_settings;
    /**
     * Tracks whether other_settings is expanded and starts false, so the first tap on the settings
     * arrow opens the panel; onClick picks its branch from this flag alone, so it must stay in
     * step with the panel's real visibility.
     */
    private boolean settings = false;
    private LinearLayout other_settings;
    //选择品牌
    private TextView text_choose_the_brand,text_member_price,text_offline_price,
            text_commodity_barcodes,
            text_sorting,text_wechat_card_stock,text_pay_treasure_card_voucher;
    private Button button_delete,button_editor,button_shelves;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_information_activity);
        initView();
    }

    private void initView() {
        playViewPager = (AbSlidingPlayView) findViewById(R.id.viewPager_menu);
        // Play type and sleep time are set on the carousel before initViewPager adds its pages and
        // starts playback.
        playViewPager.setPlayType(1);
        playViewPager.setSleepTime(5000);
        // Must come after playViewPager is assigned, because initViewPager adds its pages to it
        // and calls startPlay on it.
        initViewPager();
        image_get_back = (ImageView) findViewById(R.id.image_get_back);
        image_get_back.setOnClickListener(this);
        text_description = (TextView) findViewById(R.id.text_description);
        text_price = (TextView) findViewById(R.id.text_price);
        // The original price is drawn struck through. The setFlags call below adds the strike-through
        // flag to the paint's existing flags.
        text_original_price = (TextView) findViewById(R.id.text_original_price);
        //给TextView的中间加一条横线
        text_original_price.getPaint().setFlags(text_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        text_the_freight = (TextView) findViewById(R.id.text_the_freight);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        gridView_colour = (GridView) findViewById(R.id.gridView_colour);
        // The colour and size adapters receive only the activity context, so this activity passes
        // no items of its own to either grid.
        adapter_colour = new AdapterGridViewColour(this);
        gridView_colour.setAdapter(adapter_colour);
        gridView_size = (GridView) findViewById(R.id.gridView_size);
        adapter_size = new AdapterGridViewSize(this);
        gridView_size.setAdapter(adapter_size);
        image_settings = (ImageView) findViewById(R.id.image_settings);
        image_settings.setOnClickListener(this);
        // The panel whose visibility onClick toggles together with the settings arrow icon.
        other_settings = (LinearLayout) findViewById(R.id.other_settings);

        //选择品牌
        text_choose_the_brand = (TextView) findViewById(R.id.text_choose_the_brand);
        text_member_price = (TextView) findViewById(R.id.text_member_price);
        text_offline_price = (TextView) findViewById(R.id.text_offline_price);
        text_commodity_barcodes = (TextView) findViewById(R.id.text_commodity_barcodes);
        text_sorting = (TextView) findViewById(R.id.text_sorting);
        text_wechat_card_stock = (TextView) findViewById(R.id.text_wechat_card_stock);
        text_pay_treasure_card_voucher = (TextView) findViewById(R.id.text_pay_treasure_card_voucher);
        image_goods1 = (ImageView) findViewById(R.id.image_goods1);
        image_goods2 = (ImageView) findViewById(R.id.image_goods2);
        // Each action button is routed to the same onClick dispatcher as the two arrows.
        button_delete = (Button) findViewById(R.id.button_delete);
        button_delete.setOnClickListener(this);
        button_editor = (Button) findViewById(R.id.button_editor);
        button_editor.setOnClickListener(this);
        button_shelves = (Button) findViewById(R.id.button_shelves);
        button_shelves.setOnClickListener(this);

    }

    /**
     * Builds the carousel's page list from scratch. It drops any earlier list, inflates a single
     * page from pic_item, loads its image with Glide, hands the list to playViewPager and then
     * starts auto-play.
     */
    private void initViewPager() {
        // Releases the previous page list if this method has run before; a fresh list is created
        // below either way, so pages from an earlier call are not carried over.
        if (allListView != null) {
            allListView.clear();
            allListView = null;
        }
        //轮播Item集合
        allListView = new ArrayList<>();
        // The carousel gets one page whose image is as wide as its parent and half as tall as
        // MainActivity.getScreenWidth; for example, a width of 1080 gives an image 540 tall.
        View view;
        // Glide shows the banner drawable while the image loads and again if loading fails, skips
        // the memory cache and keeps only the transformed result in its disk cache.
        ImageView image;
        //Item布局
        view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
        //获取Item布局的图片资源
        image = (ImageView) view.findViewById(R.id.pic_item);
        //设置Item的布局大小
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.getScreenWidth / 2));
        // Url地址不正确，会显示默认的Error（R.drawable.banner）图片
        Glide.with(this).
                load(SdbApplication.getInstance().
                        getLoadImageUrl("http://img1.shop.example/thumb/d/images/200905/source_img/1_P_1240904370647.jpg", 800, 800)).
                fitCenter().
                placeholder(R.drawable.banner).
                crossFade().skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                error(R.drawable.banner).
                into(image);
        //将Item添加到集合中
        allListView.add(view);
        //将布局添加进来
        playViewPager.addViews(allListView);
        //进行自动轮播
        playViewPager.startPlay();

        //播放Item点击事件
        playViewPager.setOnItemClickListener(new AbOnItemClickListener() {

            @Override
            public void onClick(int i) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_get_back:
                // The back arrow behaves like the system back key.
                onBackPressed();
                break;
            case R.id.image_settings:
                // First tap: settings is false, so the up arrow is shown, the panel becomes
                // visible and the flag turns true; the next tap reverses all three. GONE rather
                // than INVISIBLE lets the layout reclaim the panel's space when it is collapsed.
                if (!settings){
                    image_settings.setImageResource(R.drawable.arrow_on_grey);
                    other_settings.setVisibility(View.VISIBLE);
                    settings = true;
                }else {
                    image_settings.setImageResource(R.drawable.arrow_under_grey);
                    other_settings.setVisibility(View.GONE);
                    settings = false;
                }
                break;
        }
    }
}
