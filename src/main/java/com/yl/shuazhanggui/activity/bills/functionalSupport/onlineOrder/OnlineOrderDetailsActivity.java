/*
 * Shows one online order in detail and prints it as a receipt on the terminal the app runs on.
 * onCreate reads popPosition, orderid and isuse from the launching Intent. initView sets the
 * captions for that order kind, then getDate posts an orderinfo request. Its success callback
 * fills the header views, the details list and the goods list, and stores the receipt fields in
 * print_data. The print button picks one of five print routines by comparing CacheInstance model
 * and brand-model strings; each routine reads print_data and the goods lists, and all of them
 * print nothing while print_data is still null. onResume and onPause bind and unbind a device
 * service and build printer2 for four brand models, but only when neither Syt.hasSYT nor
 * Lakala.hasLakala is set.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.adapter.AdapterHotelsListGoods;
import com.yl.shuazhanggui.adapter.AdapterListOrderDetails;
import com.yl.shuazhanggui.adapter.AdapterRepastListGoods;
import com.yl.shuazhanggui.adapter.AdapterStoreListGoods;
import com.yl.shuazhanggui.adapter.AdapterWisdomListGoods;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.HotelsDetailsPageResult;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;
import com.yl.shuazhanggui.json.StoreDetailsPageResult;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that listens for clicks on both of its buttons. All work is keyed on popPosition, which
 * picks the captions, the fetch, the goods adapter, the layout of print_data and the receipt
 * template inside every print routine. A new order kind therefore needs a case in each of those
 * switches. The print routine is chosen per device from the CacheInstance.getmodel() and
 * getBrandModel() strings.
 */
public class OnlineOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initView gives show_text, information2, information3 and tv_total per-kind captions. The
     * success callbacks write order_no, order_status, place_the_order_of_time and tv_totalprice
     * from the response.
     */
    private TextView
            show_text,
            order_no,
            order_status,
            place_the_order_of_time,
            information2,
            information3,
            tv_total,
            tv_totalprice;
    /**
     * list_view_goods shows goods rows through the per-kind adapter set in getDate.
     * list_view_order_details shows details_of_the_data through an AdapterListOrderDetails that is
     * rebuilt on each successful fetch.
     */
    private ListView
            list_view_goods,
            list_view_order_details;
    /**
     * Both buttons share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private Button
            button_back,
            print_the_order;

    /**
     * Order kind as a string: "0" repast, "1" hotels, "2" store, "3" liverepast, matching the from
     * value each fetch posts. onCreate overwrites this default with the Intent extra before
     * initView or getDate reads it.
     */
    private String popPosition = "0";
    /**
     * Order id taken from the Intent extra and posted as the id parameter of every orderinfo
     * request.
     */
    private String orderid = "";
    /**
     * getDate creates only the adapter that matches popPosition, and each success callback
     * notifies only its own adapter, so the other three fields stay null throughout.
     */
    private AdapterRepastListGoods adapter_repast;
    private AdapterHotelsListGoods adapter_hotels;
    private AdapterStoreListGoods adapter_store;
    private AdapterWisdomListGoods adapter_wisdom;
    /**
     * The same list objects are passed to the adapter constructors. The callbacks add rows to
     * these lists and then call notifyDataSetChanged, and the print routines read the repast and
     * wisdom lists to build dish lines. onDestroy empties all four.
     */
    private ArrayList<RepastDetailsPageResult.RepastList> records_repast = new ArrayList<>();
    private ArrayList<HotelsDetailsPageResult.HotelsInfo> records_hotels = new ArrayList<>();
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records_store = new ArrayList<>();
    private ArrayList<WisdomDetailsPageResult.WisdomList> records_wisdom = new ArrayList<>();

    /**
     * Replaced with a new instance each time a fetch succeeds, built from popPosition and
     * details_of_the_data.
     */
    private AdapterListOrderDetails adapter_order_details;
    private ScrollView scrollview;
    /**
     * Rows for the details list. Its length and order differ per kind: 9 entries for repast and
     * liverepast, 6 for hotels and store. The array is handed to AdapterListOrderDetails together
     * with popPosition.
     */
    private String[] details_of_the_data = null;
    /**
     * Stays null until a fetch succeeds, which is why every print routine checks it first. Repast
     * and liverepast use 6 entries (cashier number, order id, ordering mode, count, paid label,
     * price), hotels uses 11 and store uses 13. The templates read entries by index, so the order
     * built in the callbacks and the order read by the templates must stay in step.
     */
    private String[] print_data = null;//小票打印
    /**
     * Value of the isuse extra. Only the hotels callback reads it, pairing it with the paid flag
     * from the response to build hotel_state.
     */
    private String Isuse;

    /**
     * Assigned only in onCreate, when getmodel() is N910 or N900. Those are the same models
     * onClick sends to goToPrintN900Data, the only routine that uses printer.
     */
    private N900Device n900Device;
    private Printer printer;

    /**
     * Built in onResume for the brand models listed there. goToPrintA8Data calls startPrint on it.
     */
    private PrinterImpl printer2;

    /**
     * OkHttpHelper instance used for the orderinfo post. onDestroy drops the reference.
     */
    private OkHttpHelper mHttpHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_details);

        // The helper has to exist before getDate, because each fetch posts through it.
        mHttpHelper = OkHttpHelper.getInstance();

        // All three extras are read before initView and getDate, which switch on popPosition and
        // post orderid.
        popPosition = getIntent().getStringExtra("popPosition");
        orderid = getIntent().getStringExtra("orderid");
        Isuse = getIntent().getStringExtra("isuse");

        // initView must run first: getDate attaches adapters to list_view_goods, and the fetch
        // callbacks write to the views that initView looks up.
        initView();
        getDate();

        // Terminals reporting model N910 or N900 get the device printer here, ahead of any click,
        // so the print thread in goToPrintN900Data can query its status.
        if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-V2")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if (!Syt.hasSYT && !Lakala.hasLakala){
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }

    }

    /**
     * Looks up every view, attaches this activity as the click listener of both buttons, and
     * relabels the captions for the chosen order kind.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        show_text = (TextView) findViewById(R.id.show_text);
        order_no = (TextView) findViewById(R.id.order_no);//订单号
        order_status = (TextView) findViewById(R.id.order_status);//订单状态
        place_the_order_of_time = (TextView) findViewById(R.id.place_the_order_of_time);//下单时间

        information2 = (TextView) findViewById(R.id.information2);
        list_view_goods = (ListView) findViewById(R.id.list_view_goods);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);

        information3 = (TextView) findViewById(R.id.information3);//贵宾信息
        list_view_order_details = (ListView) findViewById(R.id.list_view_order_details);//贵宾信息列表
        print_the_order = (Button) findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);

        //根据popPosition的值来判断显示什么界面
        switch (popPosition) {
            // Kind "0" keeps the captions from the layout file. The other kinds replace only the
            // captions that differ for them; store, for example, changes just the title and
            // information3.
            case "0":
                break;
            case "1":
                show_text.setText("云酒店");
                information2.setText("房间信息");
                tv_total.setText("总价：￥");
                information3.setText("入住信息");
                break;
            case "2":
                show_text.setText("云商城");
                information3.setText("顾客信息");
                break;
            case "3":
                show_text.setText("智慧点餐");
                break;
        }
    }

    /**
     * Starts the fetch for the current kind, then attaches the matching adapter. The adapter field
     * must be set by the time the success callback runs, because that callback calls
     * notifyDataSetChanged on it. A popPosition outside "0" to "3" matches no case, so nothing is
     * fetched or shown.
     */
    private void getDate() {
        //根据popPosition加载对应订单类型的数据
        switch (popPosition) {
            case "0":
                getDetailsPageRepastData();
                adapter_repast = new AdapterRepastListGoods(this, records_repast);
                list_view_goods.setAdapter(adapter_repast);
                break;
            case "1":
                getDetailsPageHotelsData();
                adapter_hotels = new AdapterHotelsListGoods(this, records_hotels);
                list_view_goods.setAdapter(adapter_hotels);
                break;
            case "2":
                getDetailsPageStoreData();
                adapter_store = new AdapterStoreListGoods(this, records_store);
                list_view_goods.setAdapter(adapter_store);
                break;
            case "3":
                getDetailsPageWisdomData();
                adapter_wisdom = new AdapterWisdomListGoods(this, records_wisdom);
                list_view_goods.setAdapter(adapter_wisdom);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The back button returns through onBackPressed. The print button dispatches on the device
        // strings below, which are tested in this order.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_the_order://打印
                // Printing runs only when isClickAllowed returns true.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // Tested first, so the A7 and A8 models, SUNMI-V2 and any brand model
                    // containing APOS take the printer2 route, even where a later test would also
                    // match.
                    if (CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel().equals("APOS A8")||CacheInstance.getBrandModel().equals("SUNMI-V2")||CacheInstance.getBrandModel().indexOf("APOS")>=0){
                        goToPrintA8Data();
                    }else if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                        goToPrintV1Data();
                    }else if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")){
                        goToPrintN900Data();
                    }else if (CacheInstance.getmodel().equals("P2000L")){
                        goToPrintP2000LData();
                    } else {
                        goToPrintData();
                    }

                }
                break;
        }
    }

    //A8等打印机调用的打印
    private void goToPrintA8Data() {
        // Returns before building any text until a fetch has filled print_data.
        if (print_data == null) return;
        switch (popPosition) {
            case "0":
                // Each dish becomes one line of name, price and count, separated by four spaces.
                // For a dish "A" priced 12 with count 2, the line is "A    12    2份".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < records_repast.size(); i++) {
                    buffer.append(records_repast.get(i).getName() + "    ");
                    buffer.append(records_repast.get(i).getPrice() + "    ");
                    buffer.append(records_repast.get(i).getNum() + "份\n");
                }
                // Repast receipt: cashier number, order id, ordering mode, count and paid label
                // from indexes 0 to 4, the dish lines between two dashed separators, then the
                // total from index 5. The trailing blank lines come after the total.
                String foods_data = "欢迎您订餐\n\n"
                        + "收银编号:" + print_data[0] + "\n"
                        + "订单号:" + print_data[1] + "\n"
                        + "点餐方式:" + print_data[2] + "\n"
                        + "就餐人数:" + print_data[3] + "\n"
                        + "付款状态:" + print_data[4] + "\n"
                        + "\n-------------------------------\n"
                        + "菜品     单价（元）    数量\n-------------------------------\n"
                        + buffer
                        + "\n-------------------------------\n\n"
                        + "合计：" + print_data[5] + "元\n\n\n\n\n";
                printer2.startPrint(foods_data);
                break;
            case "1":
                // Hotel receipt reads all 11 entries: order id, name, phone, room type, room
                // count, total, check-in, check-out, pay mode label, combined state and channel.
                String hotelss_data = "收单宝云酒店订单详情(商户存根)\n"
                        + "订单号:" + print_data[0] + "\n"
                        + "姓名:" + print_data[1] + "\n"
                        + "电话:" + print_data[2] + "\n"
                        + "房间类型:" + print_data[3] + "\n"
                        + "房间数量:" + print_data[4] + "\n"
                        + "总价:" + print_data[5] + "\n"
                        + "入住时间:" + print_data[6] + "\n"
                        + "退房时间:" + print_data[7] + "\n"
                        + "付款方式:" + print_data[8] + "\n"
                        + "状态:" + print_data[9] + "\n"
                        + "下单渠道:" + print_data[10] + "\n"
                        + "\n-------------------------\n\n\n\n\n";
                printer2.startPrint(hotelss_data);
                break;
            case "2":
                // Store receipt reads all 13 entries built in the store callback, including the
                // buyer message at [10], the order time at [11] and the ship time or its
                // placeholder at [12].
                String store_data = "收单宝云商城订单详情(商户存根)\n"
                        + "订单号:" + print_data[0] + "\n"
                        + "姓名:" + print_data[1] + "\n"
                        + "电话:" + print_data[2] + "\n"
                        + "数量:" + print_data[3] + "\n"
                        + "总价:" + print_data[4] + "\n"
                        + "付款状态:" + print_data[5] + "\n"
                        + "发货状态:" + print_data[6] + "\n"
                        + "付款方式:" + print_data[7] + "\n"
                        + "取货方式:" + print_data[8] + "\n"
                        + "状态:" + print_data[9] + "\n"
                        + "买家留言:" + print_data[10] + "\n"
                        + "下单时间：" + print_data[11] + "\n"
                        + "发货时间:" + print_data[12] + "\n"
                        + "\n-------------------------\n\n\n\n\n";
                printer2.startPrint(store_data);
                break;
            case "3":
                // Same template as case "0", but the dish lines come from records_wisdom. The
                // liverepast callback fills print_data in the same 6-entry layout.
                StringBuffer dishlist = new StringBuffer();
                for (int i = 0; i < records_wisdom.size(); i++) {
                    dishlist.append(records_wisdom.get(i).getName() + "    ");
                    dishlist.append(records_wisdom.get(i).getPrice() + "    ");
                    dishlist.append(records_wisdom.get(i).getNum() + "份\n");
                }
                String wisdom_foods_data = "欢迎您订餐\n\n"
                        + "收银编号:" + print_data[0] + "\n"
                        + "订单号:" + print_data[1] + "\n"
                        + "点餐方式:" + print_data[2] + "\n"
                        + "就餐人数:" + print_data[3] + "\n"
                        + "付款状态:" + print_data[4] + "\n"
                        + "\n-------------------------------\n"
                        + "菜品     单价（元）    数量\n-------------------------------\n"
                        + dishlist
                        + "\n-------------------------------\n\n"
                        + "合计：" + print_data[5] + "元\n\n\n\n\n";
                printer2.startPrint(wisdom_foods_data);
                break;
        }
    }

    //打印sdk提供的text文本内容
    private void goToPrintData() {
        // Each case passes print_data to a static FormatTextActivity helper. The repast and
        // liverepast helpers also receive the goods list; the hotel and store helpers receive only
        // the array.
        switch (popPosition) {
            case "0":
                if (print_data != null) {
                    FormatTextActivity.goToPrintRepastData(print_data, records_repast);
                }
                break;
            case "1":
                if (print_data != null) {
                    FormatTextActivity.goToPrintHotelData(print_data);
                }
                break;
            case "2":
                if (print_data != null) {
                    FormatTextActivity.goToPrintStoreData(print_data);
                }
                break;
            case "3":
                if (print_data != null) {
                    FormatTextActivity.goToPrintWisdomData(print_data,records_wisdom);
                }
                break;
        }
    }

    //V1打印
    private void goToPrintV1Data() {
        // Prints through woyouService one call per line or row, passing mCallback to every call,
        // instead of sending one prebuilt text block.
        switch (popPosition) {
            case "0":
                if (print_data != null) {
                    // A RemoteException from any call is only logged, and the remaining calls in
                    // this try block are skipped, so part of a receipt may already have been
                    // printed.
                    try {
                        // Only the title is printed after setAlignment(1, ...). A second
                        // printerInit call follows the title, before the body lines.
                        woyouService.printerInit(mCallback);
                        woyouService.setAlignment(1,mCallback);
                        woyouService.printText("欢迎您订餐\n",mCallback);
                        woyouService.printerInit(mCallback);

                        woyouService.printText("\n收银编号:"+print_data[0],mCallback);
                        woyouService.printText("\n订单号:"+print_data[1],mCallback);
                        woyouService.printText("\n点餐方式:"+print_data[2],mCallback);
                        woyouService.printText("\n就餐人数:"+print_data[3],mCallback);
                        woyouService.printText("\n付款状态:"+print_data[4],mCallback);
                        woyouService.printText("\n\n-------------------------------\n",mCallback);
                        // The column header and every dish row go through printColumnsText with
                        // widths 12, 12 and 10 and alignment 0 in all three columns.
                        String[] text = {"菜品","单价（元）","数量"};
                        int[] width = {12,12,10};
                        int[] align = {0,0,0};
                        woyouService.printColumnsText(text,width,align,mCallback);
                        woyouService.printText("-------------------------------\n",mCallback);
                        // One row per dish: name, price and count with the 份 suffix. The text
                        // array is overwritten in place for each row, and fresh width and align
                        // arrays are passed each time.
                        for (int i = 0;i<records_repast.size();i++){
                            text[0] = records_repast.get(i).getName();
                            text[1] = records_repast.get(i).getPrice();
                            text[2] = records_repast.get(i).getNum()+"份";
                            width = new int[]{12,12,10};
                            align = new int[]{0,0,0};
                            woyouService.printColumnsText(text,width,align,mCallback);
                        }
                        woyouService.printText("-------------------------------\n\n",mCallback);
                        woyouService.printText("合计:"+print_data[5]+"元",mCallback);
                        // lineWrap(4, ...) feeds four lines after the total.
                        woyouService.lineWrap(4,mCallback);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }
                }
                break;
            case "1":
                if (print_data != null) {
                    try {
                        // Hotel receipt: each field after the first starts with a newline so it
                        // sits on its own line. Here the four-line feed comes before the closing
                        // dashed line, not after it.
                        woyouService.printerInit(mCallback);
                        woyouService.printText("收单宝云酒店订单详情(商户存根)\n",mCallback);
                        woyouService.printText("订单号:"+print_data[0],mCallback);
                        woyouService.printText("\n姓名:"+print_data[1],mCallback);
                        woyouService.printText("\n电话:"+print_data[2],mCallback);
                        woyouService.printText("\n房间类型:"+print_data[3],mCallback);
                        woyouService.printText("\n房间数量:"+print_data[4],mCallback);
                        woyouService.printText("\n总价:"+print_data[5],mCallback);
                        woyouService.printText("\n入住时间:"+print_data[6],mCallback);
                        woyouService.printText("\n退房时间:"+print_data[7],mCallback);
                        woyouService.printText("\n付款方式:"+print_data[8],mCallback);
                        woyouService.printText("\n状态:"+print_data[9],mCallback);
                        woyouService.printText("\n下单渠道:"+print_data[10],mCallback);
                        woyouService.lineWrap(4,mCallback);
                        woyouService.printText("-------------------------\n",mCallback);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }
                }
                break;
            case "2":
                if (print_data != null) {
                    try {
                        // Store receipt, field by field in the same order as print_data, 13
                        // entries, followed by the four-line feed and then the dashed line.
                        woyouService.printerInit(mCallback);

                        woyouService.printText("收单宝云商城订单详情(商户存根)\n",mCallback);
                        woyouService.printText("订单号:"+print_data[0],mCallback);
                        woyouService.printText("\n姓名:"+print_data[1],mCallback);
                        woyouService.printText("\n电话:"+print_data[2],mCallback);
                        woyouService.printText("\n数量:"+print_data[3],mCallback);
                        woyouService.printText("\n总价:"+print_data[4],mCallback);
                        woyouService.printText("\n付款状态:"+print_data[5],mCallback);
                        woyouService.printText("\n发货状态:"+print_data[6],mCallback);
                        woyouService.printText("\n付款方式:"+print_data[7],mCallback);
                        woyouService.printText("\n取货方式:"+print_data[8],mCallback);
                        woyouService.printText("\n状态:"+print_data[9],mCallback);
                        woyouService.printText("\n买家留言:"+print_data[10],mCallback);
                        woyouService.printText("\n下单时间："+print_data[11],mCallback);
                        woyouService.printText("\n发货时间:"+print_data[12],mCallback);
                        woyouService.lineWrap(4,mCallback);
                        woyouService.printText("-------------------------\n",mCallback);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }
                }
                break;
            case "3":
                // Same sequence as case "0", with the rows read from records_wisdom.
                if (print_data != null) {
                    try {
                        woyouService.printerInit(mCallback);
                        woyouService.setAlignment(1,mCallback);
                        woyouService.printText("欢迎您订餐\n",mCallback);
                        woyouService.printerInit(mCallback);

                        woyouService.printText("\n收银编号:"+print_data[0],mCallback);
                        woyouService.printText("\n订单号:"+print_data[1],mCallback);
                        woyouService.printText("\n点餐方式:"+print_data[2],mCallback);
                        woyouService.printText("\n就餐人数:"+print_data[3],mCallback);
                        woyouService.printText("\n付款状态:"+print_data[4],mCallback);
                        woyouService.printText("\n\n-------------------------------\n",mCallback);
                        String[] text = {"菜品","单价（元）","数量"};
                        int[] width = {12,12,10};
                        int[] align = {0,0,0};
                        woyouService.printColumnsText(text,width,align,mCallback);
                        woyouService.printText("-------------------------------\n",mCallback);
                        for (int i = 0;i<records_wisdom.size();i++){
                            text[0] = records_wisdom.get(i).getName();
                            text[1] = records_wisdom.get(i).getPrice();
                            text[2] = records_wisdom.get(i).getNum()+"份";
                            width = new int[]{12,12,10};
                            align = new int[]{0,0,0};
                            woyouService.printColumnsText(text,width,align,mCallback);
                        }
                        woyouService.printText("-------------------------------\n\n",mCallback);
                        woyouService.printText("合计:"+print_data[5]+"元",mCallback);
                        woyouService.lineWrap(4,mCallback);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //N900打印
    private void goToPrintN900Data() {
        // Each case starts a new Thread because printer.print waits up to 60 seconds for a result.
        // The status check, the messages and the print call all run on that thread.
        switch (popPosition) {
            case "0"://餐饮
                if (print_data!=null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than PrinterStatus.NORMAL stops here with a failure
                            // message, before any text is built.
                            if (printer.getStatus()!= PrinterStatus.NORMAL){
                                showMessage("打印失败！打印机状态不正常",1);
                            }else {
                                try {
                                    showMessage("打印中......",0);
                                    // Dish lines use the same four-space format as
                                    // goToPrintA8Data, but this text begins with a newline and
                                    // ends with four newlines.
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < records_repast.size(); i++) {
                                        buffer.append(records_repast.get(i).getName() + "    ");
                                        buffer.append(records_repast.get(i).getPrice() + "    ");
                                        buffer.append(records_repast.get(i).getNum() + "份\n");
                                    }
                                    String foods_data = "\n欢迎您订餐\n\n"
                                            + "收银编号:" + print_data[0] + "\n"
                                            + "订单号:" + print_data[1] + "\n"
                                            + "点餐方式:" + print_data[2] + "\n"
                                            + "就餐人数:" + print_data[3] + "\n"
                                            + "付款状态:" + print_data[4] + "\n"
                                            + "\n-------------------------------\n"
                                            + "菜品     单价（元）    数量\n-------------------------------\n"
                                            + buffer
                                            + "\n-------------------------------\n"
                                            + "\n合计：" + print_data[5] + "元\n\n\n\n";

                                    // init runs before each print. The PrinterResult is shown
                                    // through showMessage, and paperThrow(ThrowType.BY_LINE, 2)
                                    // comes after that message.
                                    printer.init();// 重置参数
                                    PrinterResult result = printer.print(foods_data, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(),3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常："+e,1);
                                }
                            }
                        }
                    }).start();
                }
                break;
            case "1"://酒店
                if (print_data!=null){
                    // Hotel receipt with the same status check and print steps as case "0". Here
                    // the dashed line comes after the blank lines.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getStatus()!= PrinterStatus.NORMAL){
                                showMessage("打印失败！打印机状态不正常",1);
                            }else {
                                try {
                                    showMessage("打印中......",0);
                                    String hotels_data = "\n收单宝云酒店订单详情(商户存根)\n"
                                            + "订单号:" + print_data[0] + "\n"
                                            + "姓名:" + print_data[1] + "\n"
                                            + "电话:" + print_data[2] + "\n"
                                            + "房间类型:" + print_data[3] + "\n"
                                            + "房间数量:" + print_data[4] + "\n"
                                            + "总价:" + print_data[5] + "\n"
                                            + "入住时间:" + print_data[6] + "\n"
                                            + "退房时间:" + print_data[7] + "\n"
                                            + "付款方式:" + print_data[8] + "\n"
                                            + "状态:" + print_data[9] + "\n"
                                            + "下单渠道:" + print_data[10] + "\n\n\n\n"
                                            + "-------------------------\n";
                                    printer.init();// 重置参数
                                    PrinterResult result = printer.print(hotels_data, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(),3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常："+e,1);
                                }
                            }
                        }
                    }).start();
                }
                break;
            case "2"://商城
                if (print_data!=null){
                    // Store receipt with the same steps, reading all 13 print_data entries.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getStatus()!= PrinterStatus.NORMAL){
                                showMessage("打印失败！打印机状态不正常",1);
                            }else {
                                try {
                                    showMessage("打印中......",0);
                                    String store_data = "\n收单宝云商城订单详情(商户存根)\n"
                                            + "订单号:" + print_data[0] + "\n"
                                            + "姓名:" + print_data[1] + "\n"
                                            + "电话:" + print_data[2] + "\n"
                                            + "数量:" + print_data[3] + "\n"
                                            + "总价:" + print_data[4] + "\n"
                                            + "付款状态:" + print_data[5] + "\n"
                                            + "发货状态:" + print_data[6] + "\n"
                                            + "付款方式:" + print_data[7] + "\n"
                                            + "取货方式:" + print_data[8] + "\n"
                                            + "状态:" + print_data[9] + "\n"
                                            + "买家留言:" + print_data[10] + "\n"
                                            + "下单时间:" + print_data[11] + "\n"
                                            + "发货时间:" + print_data[12] + "\n\n\n\n"
                                            + "-------------------------\n";
                                    printer.init();// 重置参数
                                    PrinterResult result = printer.print(store_data, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(),3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常："+e,1);
                                }
                            }
                        }
                    }).start();
                }
                break;
            case "3"://智慧点餐
                if (print_data!=null){
                    // Liverepast receipt, identical to case "0" except that the dish lines come
                    // from records_wisdom.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getStatus()!= PrinterStatus.NORMAL){
                                showMessage("打印失败！打印机状态不正常",1);
                            }else {
                                try {
                                    showMessage("打印中......",0);
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < records_wisdom.size(); i++) {
                                        buffer.append(records_wisdom.get(i).getName() + "    ");
                                        buffer.append(records_wisdom.get(i).getPrice() + "    ");
                                        buffer.append(records_wisdom.get(i).getNum() + "份\n");
                                    }
                                    String foods_data = "\n欢迎您订餐\n\n"
                                            + "收银编号:" + print_data[0] + "\n"
                                            + "订单号:" + print_data[1] + "\n"
                                            + "点餐方式:" + print_data[2] + "\n"
                                            + "就餐人数:" + print_data[3] + "\n"
                                            + "付款状态:" + print_data[4] + "\n"
                                            + "\n-------------------------------\n"
                                            + "菜品     单价（元）    数量\n-------------------------------\n"
                                            + buffer
                                            + "\n-------------------------------\n"
                                            + "\n合计：" + print_data[5] + "元\n\n\n\n";

                                    printer.init();// 重置参数
                                    PrinterResult result = printer.print(foods_data, 60, TimeUnit.SECONDS);
                                    showMessage("打印结果：" + result.toString(),3);
                                    printer.paperThrow(ThrowType.BY_LINE, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessage("打印异常："+e,1);
                                }
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    //P2000L打印
    private void goToPrintP2000LData() {
        // Stays empty if popPosition matches no case, and in that case the empty text is still
        // wrapped and sent.
        String foods_data = "";
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // Returns before any receipt text is built while print_data is null.
        if (print_data == null) return;
        switch (popPosition) {
            // The four templates produce the same text as in goToPrintA8Data. Here they are only
            // assigned to foods_data, and one send after the switch covers every kind.
            case "0":
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < records_repast.size(); i++) {
                    buffer.append(records_repast.get(i).getName() + "    ");
                    buffer.append(records_repast.get(i).getPrice() + "    ");
                    buffer.append(records_repast.get(i).getNum() + "份\n");
                }
                foods_data = "欢迎您订餐\n\n"
                        + "收银编号:" + print_data[0] + "\n"
                        + "订单号:" + print_data[1] + "\n"
                        + "点餐方式:" + print_data[2] + "\n"
                        + "就餐人数:" + print_data[3] + "\n"
                        + "付款状态:" + print_data[4] + "\n"
                        + "\n-------------------------------\n"
                        + "菜品     单价（元）    数量\n-------------------------------\n"
                        + buffer
                        + "\n-------------------------------\n\n"
                        + "合计：" + print_data[5] + "元\n\n\n\n\n";
                break;
            case "1":
                foods_data = "收单宝云酒店订单详情(商户存根)\n"
                        + "订单号:" + print_data[0] + "\n"
                        + "姓名:" + print_data[1] + "\n"
                        + "电话:" + print_data[2] + "\n"
                        + "房间类型:" + print_data[3] + "\n"
                        + "房间数量:" + print_data[4] + "\n"
                        + "总价:" + print_data[5] + "\n"
                        + "入住时间:" + print_data[6] + "\n"
                        + "退房时间:" + print_data[7] + "\n"
                        + "付款方式:" + print_data[8] + "\n"
                        + "状态:" + print_data[9] + "\n"
                        + "下单渠道:" + print_data[10] + "\n"
                        + "\n-------------------------\n\n\n\n\n";
                break;
            case "2":
                foods_data = "收单宝云商城订单详情(商户存根)\n"
                        + "订单号:" + print_data[0] + "\n"
                        + "姓名:" + print_data[1] + "\n"
                        + "电话:" + print_data[2] + "\n"
                        + "数量:" + print_data[3] + "\n"
                        + "总价:" + print_data[4] + "\n"
                        + "付款状态:" + print_data[5] + "\n"
                        + "发货状态:" + print_data[6] + "\n"
                        + "付款方式:" + print_data[7] + "\n"
                        + "取货方式:" + print_data[8] + "\n"
                        + "状态:" + print_data[9] + "\n"
                        + "买家留言:" + print_data[10] + "\n"
                        + "下单时间：" + print_data[11] + "\n"
                        + "发货时间:" + print_data[12] + "\n"
                        + "\n-------------------------\n\n\n\n\n";
                break;
            case "3":
                StringBuffer dishlist = new StringBuffer();
                for (int i = 0; i < records_wisdom.size(); i++) {
                    dishlist.append(records_wisdom.get(i).getName() + "    ");
                    dishlist.append(records_wisdom.get(i).getPrice() + "    ");
                    dishlist.append(records_wisdom.get(i).getNum() + "份\n");
                }
                foods_data = "欢迎您订餐\n\n"
                        + "收银编号:" + print_data[0] + "\n"
                        + "订单号:" + print_data[1] + "\n"
                        + "点餐方式:" + print_data[2] + "\n"
                        + "就餐人数:" + print_data[3] + "\n"
                        + "付款状态:" + print_data[4] + "\n"
                        + "\n-------------------------------\n"
                        + "菜品     单价（元）    数量\n-------------------------------\n"
                        + dishlist
                        + "\n-------------------------------\n\n"
                        + "合计：" + print_data[5] + "元\n\n\n\n\n";
                break;
        }
        try {
            // The payload sent to DallaNex is a JSON object whose "spos" array holds one text block
            // containing the whole receipt. If building it throws, the exception is only logged
            // and json is sent as it stands.
            array.put(PrintUtils.setStringContent(foods_data, 1, 2));
            json.put("spos", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Print settings handed to DallaNex alongside the JSON: no image, the simsun.ttc font,
        // line spacing 4 and printGary 0.
        PrintInfo pInfo = new PrintInfo();
        pInfo.imagePath = null;
        pInfo.fontType = "simsun.ttc";
        pInfo.lineSpace = 4;
        pInfo.printGary = 0;

        // The callback only writes the event name to standard output, so neither a finished print
        // nor an error shows anything on screen.
        DallaNex.getInstance().print(json.toString(),pInfo, new BasePrintCallback() {
            @Override
            public void onReBind(int i, String s) {
                System.out.println("onReBind");
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int i, String s) {
                System.out.println("onError");
            }
        });
    }

    /**
     * 获取餐饮详情界面的数据
     */
    private void getDetailsPageRepastData() {
        // Every fetch posts to the same OrderApi URL with a=orderinfo, the login token and the
        // order id. Only the from value differs per kind.
        String httpUrl = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> map = new HashMap<>();
        map.put("a", "orderinfo");
        map.put("from", "repast");//repast餐饮，hotels酒店，store商城
        map.put("token", CacheInstance.getInstance().getToken());//登录成功后的token
        map.put("id", orderid);//上一个页面传入
        // The callback is typed with RepastDetailsPageResult, which is the object onSuccess
        // receives.
        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<RepastDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RepastDetailsPageResult o) {
                // Status 1 is the only accepted result. Any other status leaves the views empty
                // and print_data null, so the print button prints nothing.
                if (null != o && o.getStatus() == 1) {
                    order_no.setText(o.getInfo().getOrderid());
                    String order_time = "";
                    String print_paid = "";
                    // Paid "1" and "0" get different wording on screen and on the receipt. Any
                    // other value leaves order_status unchanged and print_paid empty.
                    if (o.getInfo().getPaid().equals("1")) {
                        order_status.setText("已支付");
                        print_paid = "已付款";
                    } else if (o.getInfo().getPaid().equals("0")) {
                        order_status.setText("未支付");
                        print_paid = "未付款";
                    }
                    // A time of "0" means the order has no timestamp. The field is cleared, and
                    // order_time stays empty in the details list.
                    if (o.getInfo().getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        order_time = TimeStamp.getStrTime(o.getInfo().getTime());
                        place_the_order_of_time.setText(order_time);
                    }
                    tv_totalprice.setText(o.getInfo().getPrice());
                    if (null != o.getInfo()) {
                        String preferredSeat = "";
                        String shipType = "";
                        String dish = "";
                        // The isuse, shiptype and takeaway codes map to labels. An unknown code
                        // leaves its label empty.
                        if (o.getInfo().getIsuse().equals("0")) {
                            preferredSeat = "未就餐";

                        } else if (o.getInfo().getIsuse().equals("1")) {
                            preferredSeat = "已就餐";
                        }
                        if (o.getInfo().getShiptype().equals("1")) {
                            shipType = "商家发货";
                        } else if (o.getInfo().getShiptype().equals("2")) {
                            shipType = "上门自提";
                        }
                        // Takeaway "0" maps to online booking, "1" to takeaway and "2" to on-site
                        // ordering; any other code leaves dish empty.
                        switch (o.getInfo().getTakeaway()) {
                            case "0":
                                dish = "在线预订";
                                break;
                            case "1":
                                dish = "外卖";
                                break;
                            case "2":
                                dish = "现场点餐";
                                break;
                        }
                        // Example: takeaway "1" with paid "1" gives {cashier number, order id, 外卖,
                        // count, 已付款, price}. Indexes 0 to 5 are the ones the repast templates
                        // read.
                        print_data = new String[]{CacheInstance.getInstance().getCashier_num(), o.getInfo().getOrderid(),dish, o.getInfo().getNums(), print_paid, o.getInfo().getPrice()};
                        // Nine detail rows. order_time is empty when the response time was "0".
                        details_of_the_data = new String[]{
                                o.getInfo().getName(), o.getInfo().getTel(), o.getInfo().getAddress(), o.getInfo().getNums(), dish, preferredSeat, shipType, o.getInfo().getTablenames(), order_time};
                        adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                        list_view_order_details.setAdapter(adapter_order_details);//贵宾信息列表

                        // Dishes are appended to records_repast, the list handed to
                        // adapter_repast, and the notify redraws the goods list.
                        if (o.getInfo().getDishlist() != null) {
                            records_repast.addAll(o.getInfo().getDishlist().getList());
                            adapter_repast.notifyDataSetChanged();
                        }
                    }
                }
            }

            // An error reported to the callback shows msg as a toast with duration 1000.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, msg,1000);
            }

            // A network failure ends here with no message and no change to the page.
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取酒店详情界面的数据
     */
    private void getDetailsPageHotelsData() {
        // Same request as the repast fetch, with from=hotels.
        String httpUrl = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> map = new HashMap<>();
        map.put("a", "orderinfo");
        map.put("from", "hotels");//repast餐饮，hotels酒店，store商城
        map.put("token", CacheInstance.getInstance().getToken());//登录成功后的token
        map.put("id", orderid);//上一个页面传入
        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<HotelsDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, HotelsDetailsPageResult o) {
                if (null != o && o.getStatus() == 1) {
                    order_no.setText(o.getInfo().getOrderid());
                    // The paid flag only sets the on-screen status here. The receipt uses the
                    // combined hotel_state instead.
                    if (o.getInfo().getPaid().equals("1")) {
                        order_status.setText("已支付");
                    } else if (o.getInfo().getPaid().equals("0")) {
                        order_status.setText("未支付");
                    }
                    if (o.getInfo().getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        String order_time = TimeStamp.getStrTime(o.getInfo().getTime());
                        place_the_order_of_time.setText(order_time);
                    }
                    tv_totalprice.setText(o.getInfo().getPrice());

                    String hotels_paymode = "";
                    // Pay mode codes "1", "4" and "5" get labels. Any other code leaves
                    // hotels_paymode empty on the receipt and in the details.
                    switch (o.getInfo().getPaymode()) {
                        case "1":
                            hotels_paymode = "支付宝";
                            break;
                        case "4":
                            hotels_paymode = "会员卡";
                            break;
                        case "5":
                            hotels_paymode = "微信";
                            break;
                    }
                    String hotel_state = "";
                    // hotel_state combines the paid flag from the response with Isuse from the
                    // Intent. For example, paid "1" with Isuse "0" gives 已支付/未入住. Any combination
                    // outside "0" and "1" leaves it empty.
                    if (o.getInfo().getPaid().equals("0") && Isuse.equals("0")) {
                        hotel_state = "未支付/未入住";
                    } else if (o.getInfo().getPaid().equals("1") && Isuse.equals("0")) {
                        hotel_state = "已支付/未入住";
                    } else if (o.getInfo().getPaid().equals("0") && Isuse.equals("1")) {
                        hotel_state = "未支付/已入住";
                    } else if (o.getInfo().getPaid().equals("1") && Isuse.equals("1")) {
                        hotel_state = "已支付/已入住";
                    }
                    // Eleven receipt fields in the order the hotel templates read them. [8] is the
                    // pay mode label and [9] the combined state.
                    print_data = new String[]{o.getInfo().getOrderid(), o.getInfo().getName(), o.getInfo().getTel(), o.getInfo().getHousename(),
                            o.getInfo().getNums(), o.getInfo().getPrice(), o.getInfo().getStartdate(), o.getInfo().getEnddate(), hotels_paymode,
                            hotel_state, o.getInfo().getChannel_way()};
                    // Six detail rows: name, phone, start date, end date, pay mode label and
                    // channel.
                    details_of_the_data = new String[]{
                            o.getInfo().getName(), o.getInfo().getTel(), o.getInfo().getStartdate(), o.getInfo().getEnddate(), hotels_paymode, o.getInfo().getChannel_way()};
                    adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                    list_view_order_details.setAdapter(adapter_order_details);//贵宾信息列表

                    // The order info object itself becomes the single row of the hotel goods list.
                    if (o.getInfo() != null) {
                        records_hotels.add(o.getInfo());
                        adapter_hotels.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }


    /**
     * 获取商城详情界面的数据
     */
    private void getDetailsPageStoreData() {
        // Same request as the repast fetch, with from=store.
        String httpUrl = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> map = new HashMap<>();
        map.put("a", "orderinfo");
        map.put("from", "store");//repast餐饮，hotels酒店，store商城
        map.put("token", CacheInstance.getInstance().getToken());//登录成功后的token
        map.put("id", orderid);//上一个页面传入
        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<StoreDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, StoreDetailsPageResult o) {
                if (null != o && o.getStatus() == 1) {
                    order_no.setText(o.getInfo().getOrderid());
                    // The on-screen status shows paid and sent together. For example, paid "1"
                    // with sent "0" gives 已支付/未发货.
                    if (o.getInfo().getPaid().equals("1") && o.getInfo().getSent().equals("1")) {
                        order_status.setText("已支付/已发货");
                    } else if (o.getInfo().getPaid().equals("0") && o.getInfo().getSent().equals("1")) {
                        order_status.setText("未支付/已发货");
                    } else if (o.getInfo().getPaid().equals("1") && o.getInfo().getSent().equals("0")) {
                        order_status.setText("已支付/未发货");
                    } else if (o.getInfo().getPaid().equals("0") && o.getInfo().getSent().equals("0")) {
                        order_status.setText("未支付/未发货");
                    }
                    // order_time stays empty when the time is
                    // "0". It becomes print_data[11].
                    String order_time = "";
                    if (o.getInfo().getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        order_time = TimeStamp.getStrTime(o.getInfo().getTime());
                        place_the_order_of_time.setText(order_time);
                    }
                    tv_totalprice.setText(o.getInfo().getPrice());
                    String mode = "";
                    // Unlike the hotel mapping, this switch has a default, so an unlisted code
                    // such as "2" yields 未知 on the receipt and in the details.
                    switch (o.getInfo().getPaymode()) {
                        case "1":
                            mode = "支付宝支付";
                            break;
                        case "3":
                            mode = "货到付款";
                            break;
                        case "4":
                            mode = "会员卡支付";
                            break;
                        case "5":
                            mode = "微信支付";
                            break;
                        case "6":
                            mode = "自助支付";
                            break;
                        default:
                            mode = "未知";
                            break;
                    }
                    String method = "";
                    if (o.getInfo().getShiptype().equals("1")) {
                        method = "商家发货";
                    } else if (o.getInfo().getShiptype().equals("2")) {
                        method = "上门自提";
                    }
                    // state, state2 and state3 hold the paid, sent and handled labels that fill
                    // receipt slots [5], [6] and [9].
                    String state = "";
                    String state2 = "";
                    String state3 = "";
                    if (o.getInfo().getPaid().equals("1")) {
                        state = "已支付";
                    } else if (o.getInfo().getPaid().equals("0")) {
                        state = "未支付";
                    }
                    if (o.getInfo().getSent().equals("1")) {
                        state2 = "已发货";
                    } else if (o.getInfo().getSent().equals("0")) {
                        state2 = "未发货";
                    }
                    if (o.getInfo().getHandled().equals("0")) {
                        state3 = "未处理";
                    } else if (o.getInfo().getHandled().equals("1")) {
                        state3 = "已处理";
                    }
                    // A send time of "0" puts the 未发货 text in slot [12] instead of a formatted
                    // time.
                    String send_time = "未发货";
                    String timeData;
                    if (!o.getInfo().getSendtime().equals("0")) {
                        timeData = TimeStamp.getStrTime(o.getInfo().getSendtime());
                    }else {
                        timeData = send_time;
                    }
                    // Thirteen fields. [3] is getTotal, printed under the count caption, and [4]
                    // is getPrice, printed under the total caption.
                    print_data = new String[]{o.getInfo().getOrderid(), o.getInfo().getTruename(), o.getInfo().getTel(), o.getInfo().getTotal(),
                            o.getInfo().getPrice(), state, state2, mode, method, state3, o.getInfo().getSellermsg(), order_time,timeData};
                    // Six detail rows: real name, phone, pay mode label, shipping method, address
                    // and buyer message.
                    details_of_the_data = new String[]{
                            o.getInfo().getTruename(), o.getInfo().getTel(), mode, method, o.getInfo().getAddress(), o.getInfo().getSellermsg()};
                    adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                    list_view_order_details.setAdapter(adapter_order_details);//贵宾信息列表

                    // Goods rows come from getListinfo and are appended to records_store.
                    if (o.getInfo().getListinfo() != null) {
                        records_store.addAll(o.getInfo().getListinfo());
                        adapter_store.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    /**
     * 获取智慧点餐详情界面的数据
     */
    private void getDetailsPageWisdomData() {
        // Posts from=liverepast. The response handling mirrors the repast fetch, so print_data
        // keeps the 6-entry layout that case "3" of every print routine reads.
        String httpUrl = HttpPath.httpPath2() + "?g=User&m=OrderApi";
        Map<String, String> map = new HashMap<>();
        map.put("a", "orderinfo");
        map.put("from", "liverepast");//repast餐饮，hotels酒店，store商城 liverepast智慧点餐
        map.put("token", CacheInstance.getInstance().getToken());//登录成功后的token
        map.put("id", orderid);//上一个页面传入
        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<WisdomDetailsPageResult>(OnlineOrderDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WisdomDetailsPageResult o) {
                if (null != o && o.getStatus() == 1) {
                    order_no.setText(o.getInfo().getOrderid());
                    String order_time = "";
                    String print_paid = "";
                    if (o.getInfo().getPaid().equals("1")) {
                        order_status.setText("已支付");
                        print_paid = "已付款";
                    } else if (o.getInfo().getPaid().equals("0")) {
                        order_status.setText("未支付");
                        print_paid = "未付款";
                    }
                    if (o.getInfo().getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        order_time = TimeStamp.getStrTime(o.getInfo().getTime());
                        place_the_order_of_time.setText(order_time);
                    }
                    tv_totalprice.setText(o.getInfo().getPrice());
                    if (null != o.getInfo()) {
                        String preferredSeat = "";
                        String shipType = "";
                        String dish = "";
                        if (o.getInfo().getIsuse().equals("0")) {
                            preferredSeat = "未就餐";

                        } else if (o.getInfo().getIsuse().equals("1")) {
                            preferredSeat = "已就餐";
                        }
                        if (o.getInfo().getShiptype().equals("1")) {
                            shipType = "商家发货";
                        } else if (o.getInfo().getShiptype().equals("2")) {
                            shipType = "上门自提";
                        }
                        switch (o.getInfo().getTakeaway()) {
                            case "0":
                                dish = "在线预订";
                                break;
                            case "1":
                                dish = "外卖";
                                break;
                            case "2":
                                dish = "现场点餐";
                                break;
                        }
                        // Same six-entry layout as the repast callback: cashier number, order id,
                        // ordering mode, count, paid label and price.
                        print_data = new String[]{CacheInstance.getInstance().getCashier_num(), o.getInfo().getOrderid(),dish, o.getInfo().getNums(), print_paid, o.getInfo().getPrice()};
                        details_of_the_data = new String[]{
                                o.getInfo().getName(), o.getInfo().getTel(), o.getInfo().getAddress(), o.getInfo().getNums(), dish, preferredSeat, shipType, o.getInfo().getTablenames(), order_time};
                        adapter_order_details = new AdapterListOrderDetails(OnlineOrderDetailsActivity.this, popPosition, details_of_the_data);
                        list_view_order_details.setAdapter(adapter_order_details);//贵宾信息列表

                        // Dishes are appended to records_wisdom. These are the rows that the case
                        // "3" templates print.
                        if (o.getInfo().getDishlist() != null) {
                            records_wisdom.addAll(o.getInfo().getDishlist().getList());
                            adapter_wisdom.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(OnlineOrderDetailsActivity.this, msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference and empties the four goods lists before the superclass
        // teardown.
        mHttpHelper = null;
        records_repast.clear();
        records_hotels.clear();
        records_store.clear();
        records_wisdom.clear();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume for four brand models when neither Syt nor Lakala is set. It binds
        // the device service, builds a new PrinterImpl whose displayInfo and onDeviceServiceCrash
        // overrides do nothing, and calls init on it.
        if (!Syt.hasSYT && !Lakala.hasLakala){
            if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                bindDeviceService();//绑定设备服务
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void displayInfo(String message) {

                    }

                    @Override
                    protected void onDeviceServiceCrash() {

                    }
                };
                printer2.init();//初始化设备
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same flag and model checks as onResume, so any unbind here matches a bind made
        // there.
        if (!Syt.hasSYT && !Lakala.hasLakala){
            if (CacheInstance.getBrandModel().equals("SUNMI-V1")||CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getBrandModel().equals("SUNMI-P1")||CacheInstance.getBrandModel().equals("SUNMI-P1N")){
                //未存储自助支付语音设置时才解绑设备服务
                if (CacheInstance.getInstance().getStoredData(this,"self_help_pay_voice").isEmpty()){
                    unbindDeviceService();
                }
            }
        }

    }
}
