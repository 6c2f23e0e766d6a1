/*
 * Shows the details of one order of one of four kinds and prints it on the terminal's printer,
 * with the kind chosen by the popPosition extra ("0" to "3"). initView picks the kind, starts one
 * asynchronous POST to the shared OrderApi endpoint with a different "from" value, and binds an
 * empty goods adapter whose list the response fills later. Each success handler fills the header
 * views and builds the string arrays details_of_the_data and, for kinds 0 and 3, print_repast; the
 * detail list adapter and the print code both read these arrays by fixed index. The print button,
 * kept only below SDK 23, routes by CacheInstance.getmodel() to FormatTextActivity helpers, to the
 * V1 print service bound in onCreate, or to the N900 Printer on a worker thread. Until a
 * successful response has built the matching array, a tap on print produces nothing.
 */
package com.solrobex.shoudanbao.activity.orderRecordF;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.adapter.AdapterHotelsListGoods;
import com.yl.shuazhanggui.adapter.AdapterListOrderDetails;
import com.yl.shuazhanggui.adapter.AdapterRepastListGoods;
import com.yl.shuazhanggui.adapter.AdapterStoreListGoods;
import com.yl.shuazhanggui.adapter.AdapterWisdomListGoods;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.HotelsDetailsPageResult;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;
import com.yl.shuazhanggui.json.StoreDetailsPageResult;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 四种订单详情页
 * 0,   本地订餐详情数据      AdapterRepastListGoods
 * 1,   云酒店详情数据        AdapterHotelsListGoods
 * 2,   云商城详情数据        AdapterStoreListGoods
 * 3,   智慧点餐详情数据      AdapterWisdomListGoods
 */

public class CloudCateringActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollview;
    private TextView show_text, order_no, order_status, place_the_order_of_time, tv_totalprice;
    /**
     * Order kind: "0" local catering, "1" cloud hotel, "2" cloud store, "3" wisdom ordering.
     * onCreate overwrites this default with the "popPosition" extra before initView compares it
     * against those four strings.
     */
    private String popPosition = "0";
    /**
     * Order id sent as the "id" parameter of the single detail request; onCreate replaces it with
     * the "orderid" extra.
     */
    private String orderid = "";
    /**
     * Holds "0" or "1" from the "isuse" extra. Only the hotel handler reads it, to build the
     * combined payment and check-in text, so that part of the hotel status comes from the intent
     * and not from the response.
     */
    private String Isuse;                                                   //是否入住
    private ListView list_view_goods, list_view_order_details;
    private Button button_back, print_the_order;
    /**
     * Shared OkHttpHelper instance used for the detail request; onDestroy drops the reference.
     */
    private OkHttpHelper mHttpHelper;
    /**
     * Of these four goods adapters, initView creates only the one that matches popPosition and
     * leaves the rest null. Each success handler calls notifyDataSetChanged only on the adapter of
     * its own kind.
     */
    private AdapterRepastListGoods adapter_repast;                      //本地订餐
    private AdapterHotelsListGoods adapter_hotels;                      //云酒店
    private AdapterStoreListGoods adapter_store;                        //云商城
    private AdapterWisdomListGoods adapter_wisdom;                      //智慧点餐
    /**
     * Receipt-style list of the order's fields. Each success handler creates it anew from
     * details_of_the_data, because that array only exists once a response has arrived.
     */
    private AdapterListOrderDetails adapter_order_details;              //订单仿小票列表
    /**
     * Goods rows, one list per kind. initView hands each list to its adapter, and the matching
     * handler fills the same list object in place with add or addAll, so notifyDataSetChanged is
     * enough to show the rows without building a new adapter.
     */
    private ArrayList<RepastDetailsPageResult.RepastList> records_repast = new ArrayList<RepastDetailsPageResult.RepastList>();
    private ArrayList<HotelsDetailsPageResult.HotelsInfo> records_hotels = new ArrayList<HotelsDetailsPageResult.HotelsInfo>();
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records_store = new ArrayList<StoreDetailsPageResult.StoreListinfo>();
    private ArrayList<WisdomDetailsPageResult.WisdomList> records_wisdom = new ArrayList<WisdomDetailsPageResult.WisdomList>();
    /**
     * Display strings of the current order, read by position. Length and field order depend on the
     * kind: 12 entries for kinds 0 and 3, 11 for hotels and 14 for the store.
     * AdapterListOrderDetails and every receipt layout depend on that order. The field stays null
     * until a successful response has been handled.
     */
    private String[] details_of_the_data = null;    //打印四种原始数据
    /**
     * Six receipt header values for kinds 0 and 3, in this order: cashier number, order id,
     * ordering method, diner count, payment text, total price. Hotel and store orders never set
     * this array, so their receipts read details_of_the_data instead.
     */
    private String[] print_repast = null;          //打印本地订餐原始数据
    /**
     * Set in onCreate only when the model is "N900", and used only by the N900 print branch.
     */
    private Printer printer;//新大陆打印机
    /**
     * Device wrapper obtained with getInstance(this) for the N900 model; it serves only to get the
     * printer handle.
     */
    private N900Device n900Device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_catering_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        // The extras must be read before initView runs, because initView branches on popPosition
        // and the request it starts sends orderid.
        popPosition = getIntent().getStringExtra("popPosition");
        orderid = getIntent().getStringExtra("orderid");
        Isuse = getIntent().getStringExtra("isuse");
        initView();
        //新大陆
        if (CacheInstance.getmodel().equals("N900")) {
            // The printer handle is fetched once here. The N900 print branch later uses it from
            // worker threads.
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }
        //V1打印机
        if (CacheInstance.getmodel().equals("V1")) {
            // The print service is addressed by package and action rather than by class. It is
            // both started and bound, with connService as the connection callback, and the V1
            // print branch in onClick calls the bound service.
            Intent intent = new Intent();                  //先启动打印服务
            intent.setPackage("woyou.aidlservice.jiuiv5"); //设置包名
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");  //设置服务名
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);     //绑定服务
        }
    }

    /**
     * Finds the views and hides the print button from SDK 23 up. For the popPosition value it then
     * sets the title, starts that kind's detail request and attaches that kind's goods adapter.
     * The request is asynchronous, so the adapter is attached to the still empty list first and
     * the success handler fills the list later. The handler's notifyDataSetChanged call relies on
     * the adapter field being set by that time. Kind 0 leaves the layout's title text as it is. A
     * value outside "0" to "3" starts no request and leaves the goods list without an adapter.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Scrolls the page to 20 pixels below the top when it opens.
        scrollview.smoothScrollTo(0, 20);
        show_text = (TextView) findViewById(R.id.show_text);
        button_back = (Button) findViewById(R.id.button_back);
        order_no = (TextView) findViewById(R.id.order_no);
        list_view_goods = (ListView) findViewById(R.id.list_view_goods);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        list_view_order_details = (ListView) findViewById(R.id.list_view_order_details);
        order_status = (TextView) findViewById(R.id.order_status);
        place_the_order_of_time = (TextView) findViewById(R.id.place_the_order_of_time);
        print_the_order = (Button) findViewById(R.id.print_the_order);
        // This works together with the SDK check in onClick. From SDK 23 up the button is gone,
        // and the click branch would not print either.
        if (Build.VERSION.SDK_INT >= 23) {    //6.0代表sdk是23，6.0及以上隐藏打印按钮
            print_the_order.setVisibility(View.GONE);
        }
        button_back.setOnClickListener(this);
        print_the_order.setOnClickListener(this);
        // The four checks are separate ifs on the same string, so at most one of them matches. For
        // example, "2" only starts the store request and binds AdapterStoreListGoods.
        if (popPosition.equals("0")) {
            getDetailsPageRepastData();
            adapter_repast = new AdapterRepastListGoods(this, records_repast);
            list_view_goods.setAdapter(adapter_repast);
        }
        if (popPosition.equals("1")) {
            show_text.setText("云酒店");
            getDetailsPageHotelsData();
            adapter_hotels = new AdapterHotelsListGoods(this, popPosition, records_hotels);
            list_view_goods.setAdapter(adapter_hotels);
        }
        if (popPosition.equals("2")) {
            show_text.setText("云商城");
            getDetailsPageStoreData();
            adapter_store = new AdapterStoreListGoods(this, records_store);
            list_view_goods.setAdapter(adapter_store);
        }
        if (popPosition.equals("3")) {
            show_text.setText("智慧点餐");
            getDetailsPageWisdomData();
            adapter_wisdom = new AdapterWisdomListGoods(this, records_wisdom);
            list_view_goods.setAdapter(adapter_wisdom);
        }
    }

    /**
     * Handles the back and print buttons. Below SDK 23, printing picks a route from
     * CacheInstance.getmodel(): any model other than "V1" and "N900" goes to FormatTextActivity,
     * "V1" goes to the bound print service, and "N900" goes to the Newland printer on a new
     * thread. Within each route, popPosition picks the receipt layout. A receipt is produced only
     * when its source array is non-null; otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_the_order:           //仅在6.0以下版本打印
                if (Build.VERSION.SDK_INT < 23) {//6.0代表sdk是23
                    //其他机型打印
                    if (!CacheInstance.getmodel().equals("V1") && !CacheInstance.getmodel().equals("N900")) {
                        // Generic route. Kinds 0 and 3 pass the six header values together with
                        // their goods list, because the dishes are printed as a table. Kinds 1 and
                        // 2 pass only the detail array, because those receipts have no goods rows.
                        switch (popPosition) {
                            case "0":   //本地订餐
                                if (print_repast != null) {
                                    FormatTextActivity.goToPrintRepastData(print_repast, records_repast);
                                }
                                break;
                            case "1":   //云酒店
                                if (details_of_the_data != null) {
                                    FormatTextActivity.goToPrintHotelData(details_of_the_data);
                                }
                                break;
                            case "2":   //云商城
                                if (details_of_the_data != null) {
                                    FormatTextActivity.goToPrintStoreData(details_of_the_data);
                                }
                                break;
                            case "3":   //智慧点餐
                                if (print_repast != null) {
                                    FormatTextActivity.goToPrintWisdomData(print_repast, records_wisdom);
                                }
                                break;
                        }
                        // The return ends the click after the generic route. Since that route
                        // already excludes both names, the checks below see only "V1" and "N900".
                        return;
                    }
                    //V1打印
                    if (CacheInstance.getmodel().equals("V1")) {
                        // V1 route. Each call is a separate request to the bound service, and any
                        // of them can throw RemoteException. The catch then skips the rest of that
                        // receipt, so the lines sent before the exception stay printed.
                        switch (popPosition) {
                            case "0":   //本地订餐
                                if (print_repast != null) {
                                    try {
                                        woyouService.printerInit(mCallback);
                                        // Alignment code 1 applies to the greeting line only.
                                        woyouService.setAlignment(1, mCallback);
                                        woyouService.printText("欢迎您订餐\n", mCallback);
                                        // printerInit runs again after the greeting, so the header
                                        // fields start from freshly initialized settings instead
                                        // of the greeting's alignment.
                                        woyouService.printerInit(mCallback);
                                        // Header fields come from print_repast by index: 0 cashier
                                        // number, 1 order id, 2 ordering method, 3 diner count, 4
                                        // payment text. Index 5, the total, is printed after the
                                        // goods table.
                                        woyouService.printText("\n收银编号:" + print_repast[0], mCallback);
                                        woyouService.printText("\n订单号:" + print_repast[1], mCallback);
                                        woyouService.printText("\n点餐方式:" + print_repast[2], mCallback);
                                        woyouService.printText("\n就餐人数:" + print_repast[3], mCallback);
                                        woyouService.printText("\n付款状态:" + print_repast[4], mCallback);
                                        woyouService.printText("\n\n-------------------------------\n", mCallback);
                                        String[] text = new String[]{"菜品", "单价（元）", "数量"};
                                        // The column widths are 12 + 12 + 10 = 34 per row. The
                                        // alignment argument passed is align, so the name is
                                        // left-aligned and price and quantity are right-aligned.
                                        int[] width = new int[]{12, 12, 10};
                                        int[] align = new int[]{0, 2, 2};
                                        woyouService.printColumnsText(text, width, align, mCallback);
                                        woyouService.printText("-------------------------------\n", mCallback);
                                        // Prints one three-column row per dish, using the
                                        // heading's widths and alignment. The quantity gets the
                                        // "份" suffix, so a dish with num 2 shows "2份" in the
                                        // right-aligned third column.
                                        for (int i = 0; i < records_repast.size(); i++) {
                                            text = new String[]{records_repast.get(i).getName(), records_repast.get(i).getPrice(), records_repast.get(i).getNum() + "份"};
                                            woyouService.printColumnsText(text, width, align, mCallback);
                                        }
                                        woyouService.printText("-------------------------------\n\n", mCallback);
                                        // The total is print_repast[5], the order price from the
                                        // response; it is not a sum of the printed rows.
                                        // lineWrap(4) then feeds four lines.
                                        woyouService.printText("合计:" + print_repast[5] + "元", mCallback);
                                        woyouService.lineWrap(4, mCallback);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "1":   //云酒店
                                if (details_of_the_data != null) {
                                    try {
                                        // Hotel receipt: prints fields 0 to 10 of the 11-entry
                                        // hotel array in array order, with no goods table.
                                        woyouService.printerInit(mCallback);
                                        woyouService.printText("收单宝云酒店订单详情(商户存根)\n", mCallback);
                                        woyouService.printText("订单号:" + details_of_the_data[0], mCallback);
                                        woyouService.printText("\n姓名:" + details_of_the_data[1], mCallback);
                                        woyouService.printText("\n电话:" + details_of_the_data[2], mCallback);
                                        woyouService.printText("\n房间类型:" + details_of_the_data[3], mCallback);
                                        woyouService.printText("\n房间数量:" + details_of_the_data[4], mCallback);
                                        woyouService.printText("\n总价:" + details_of_the_data[5], mCallback);
                                        woyouService.printText("\n入住时间:" + details_of_the_data[6], mCallback);
                                        woyouService.printText("\n退房时间:" + details_of_the_data[7], mCallback);
                                        woyouService.printText("\n付款方式:" + details_of_the_data[8], mCallback);
                                        woyouService.printText("\n状态:" + details_of_the_data[9], mCallback);
                                        woyouService.printText("\n下单渠道:" + details_of_the_data[10], mCallback);
                                        // The four-line feed comes before the closing dashes here,
                                        // so the dashed line is the last thing printed.
                                        woyouService.lineWrap(4, mCallback);
                                        woyouService.printText("-------------------------\n", mCallback);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "2":   //云商城
                                // Store receipt built the same way as the hotel one, but from the
                                // 14-entry store layout of details_of_the_data.
                                if (details_of_the_data != null) {
                                    try {
                                        woyouService.printerInit(mCallback);
                                        woyouService.printText("收单宝云商城订单详情(商户存根)\n", mCallback);
                                        // Store receipt fields read indices 0 to 10, 12 and 13 of
                                        // the 14-entry array built in getDetailsPageStoreData.
                                        woyouService.printText("订单号:" + details_of_the_data[0], mCallback);
                                        woyouService.printText("\n姓名:" + details_of_the_data[1], mCallback);
                                        woyouService.printText("\n电话:" + details_of_the_data[2], mCallback);
                                        woyouService.printText("\n数量:" + details_of_the_data[3], mCallback);
                                        woyouService.printText("\n总价:" + details_of_the_data[4], mCallback);
                                        woyouService.printText("\n付款状态:" + details_of_the_data[5], mCallback);
                                        woyouService.printText("\n发货状态:" + details_of_the_data[6], mCallback);
                                        woyouService.printText("\n付款方式:" + details_of_the_data[7], mCallback);
                                        woyouService.printText("\n取货方式:" + details_of_the_data[8], mCallback);
                                        woyouService.printText("\n状态:" + details_of_the_data[9], mCallback);
                                        woyouService.printText("\n买家留言:" + details_of_the_data[10], mCallback);
                                        // The order time is empty when the response time was "0".
                                        // The ship time reads "未发货" when the response ship time
                                        // was "0".
                                        woyouService.printText("\n下单时间：" + details_of_the_data[12], mCallback);
                                        woyouService.printText("\n发货时间:" + details_of_the_data[13], mCallback);
                                        woyouService.lineWrap(4, mCallback);
                                        woyouService.printText("-------------------------\n", mCallback);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // Same layout as kind 0, but the rows come from records_wisdom. The
                            // wisdom handler builds print_repast in the same six-entry order, so
                            // the same indices apply.
                            case "3":   //智慧点餐
                                if (print_repast != null) {
                                    try {
                                        woyouService.printerInit(mCallback);
                                        woyouService.setAlignment(1, mCallback);
                                        woyouService.printText("欢迎您订餐\n", mCallback);
                                        woyouService.printerInit(mCallback);
                                        woyouService.printText("\n收银编号:" + print_repast[0], mCallback);
                                        woyouService.printText("\n订单号:" + print_repast[1], mCallback);
                                        woyouService.printText("\n点餐方式:" + print_repast[2], mCallback);
                                        woyouService.printText("\n就餐人数:" + print_repast[3], mCallback);
                                        woyouService.printText("\n付款状态:" + print_repast[4], mCallback);
                                        woyouService.printText("\n\n-------------------------------\n", mCallback);
                                        String[] text = new String[]{"菜品", "单价（元）", "数量"};
                                        int[] width = new int[]{12, 12, 10};
                                        int[] align = new int[]{0, 2, 2};
                                        woyouService.printColumnsText(text, width, align, mCallback);
                                        woyouService.printText("-------------------------------\n", mCallback);
                                        for (int i = 0; i < records_wisdom.size(); i++) {
                                            // Each wisdom dish row has the same three columns as
                                            // the catering table: name, price, quantity with "份".
                                            text = new String[]{records_wisdom.get(i).getName(), records_wisdom.get(i).getPrice(), records_wisdom.get(i).getNum() + "份"};
                                            woyouService.printColumnsText(text, width, align, mCallback);
                                        }
                                        woyouService.printText("-------------------------------\n\n", mCallback);
                                        woyouService.printText("合计:" + print_repast[5] + "元", mCallback);
                                        woyouService.lineWrap(4, mCallback);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                        return;
                    }
                    //新大陆
                    if (CacheInstance.getmodel().equals("N900")) {
                        // N900 route. Each kind starts its own worker thread, because the status
                        // query and the print call block, the print call for up to 30 seconds, and
                        // the UI thread must not wait on them.
                        switch (popPosition) {
                            case "0":   //本地订餐
                                if (print_repast != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // processingLock is matched by processingUnLock on
                                            // each way out of run: the bad-status return, the
                                            // normal end and the exception path.
                                            processingLock();
                                            PrinterStatus ps = printer.getStatus();
                                            // The printer must report NORMAL before any text is
                                            // built or sent. Any other status ends the job with an
                                            // error message.
                                            if (ps != PrinterStatus.NORMAL) {
                                                showMessage("打印失败！打印机状态不正常\r\n", 1);
                                                processingUnLock();
                                                return;
                                            }
                                            try {
                                                // Each dish becomes one text line of name, price and
                                                // quantity, separated by four spaces. For example,
                                                // name A, price 12 and num 2 give "A    12    2份"
                                                // followed by a newline.
                                                StringBuffer buffer = new StringBuffer();
                                                for (int i = 0; i < records_repast.size(); i++) {
                                                    buffer.append(records_repast.get(i).getName() + "    ");
                                                    buffer.append(records_repast.get(i).getPrice() + "    ");
                                                    buffer.append(records_repast.get(i).getNum() + "份\n");
                                                }
                                                showMessage("打印中......\r\n", 0);
                                                // Integer.parseInt("1") gives line spacing 1, set
                                                // before the text is sent.
                                                printer.setLineSpace(Integer.parseInt("1"));
                                                String bill = "\n欢迎您订餐\n";
                                                // This text uses print_repast indices 0, 1, 2, 4 and
                                                // 5. It leaves out index 3, the diner count, which
                                                // the V1 receipt includes.
                                                bill = bill + "\n收银编号:" + print_repast[0];
                                                bill = bill + "\n订单号:" + print_repast[1];
                                                bill = bill + "\n点餐方式:" + print_repast[2];
                                                bill = bill + "\n付款状态:" + print_repast[4];
                                                bill = bill + "\n\n-------------------------------\n";
                                                // The heading is plain text with spaces, so the
                                                // columns line up only as far as the values' widths
                                                // allow.
                                                bill = bill + "菜品     单元（元）    数量";
                                                bill = bill + "\n-------------------------------\n";
                                                bill = bill + buffer;
                                                bill = bill + "\n-------------------------------\n";
                                                bill = bill + "\n合计：" + print_repast[5] + "元\n\n\n\n";
                                                // The print call waits at most 30 seconds. Its
                                                // result is reported through showMessage, and then
                                                // processingUnLock is called, also after an exception.
                                                PrinterResult result = printer.print(bill, 30, TimeUnit.SECONDS);
                                                showMessage("打印结果：" + result.toString() + "\r\n", 3);
                                                processingUnLock();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showMessage("打印异常：" + e, 1);
                                                processingUnLock();
                                            }
                                        }
                                    }).start();
                                }
                                break;
                            case "1":   //云酒店
                                if (details_of_the_data != null) {
                                    // Same thread pattern as the catering job: lock, status check,
                                    // build the text, one print call, report, unlock.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            processingLock();
                                            PrinterStatus ps = printer.getStatus();
                                            if (ps != PrinterStatus.NORMAL) {
                                                showMessage("打印失败！打印机状态不正常\r\n", 1);
                                                processingUnLock();
                                                return;
                                            }
                                            try {
                                                showMessage("打印中......\r\n", 0);
                                                printer.setLineSpace(Integer.parseInt("1"));
                                                // The hotel text has the same fields as the V1 hotel
                                                // receipt. Here the four blank lines and the dashes
                                                // are appended to the string, and everything goes
                                                // out in one print call.
                                                String bill = "\n收单宝云酒店订单详情(商户存根)\n";
                                                bill = bill + "订单号:" + details_of_the_data[0];
                                                bill = bill + "\n姓名:" + details_of_the_data[1];
                                                bill = bill + "\n电话:" + details_of_the_data[2];
                                                bill = bill + "\n房间类型:" + details_of_the_data[3];
                                                bill = bill + "\n房间数量:" + details_of_the_data[4];
                                                bill = bill + "\n总价:" + details_of_the_data[5];
                                                bill = bill + "\n入住时间:" + details_of_the_data[6];
                                                bill = bill + "\n退房时间:" + details_of_the_data[7];
                                                bill = bill + "\n付款方式:" + details_of_the_data[8];
                                                bill = bill + "\n状态:" + details_of_the_data[9];
                                                bill = bill + "\n下单渠道:" + details_of_the_data[10] + "\n\n\n\n";
                                                bill = bill + "-------------------------\n";
                                                PrinterResult result = printer.print(bill, 30, TimeUnit.SECONDS);
                                                showMessage("打印结果：" + result.toString() + "\r\n", 3);
                                                processingUnLock();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showMessage("打印异常：" + e, 1);
                                                processingUnLock();
                                            }
                                        }
                                    }).start();
                                }
                                break;
                            case "2":   //云商城
                                if (details_of_the_data != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            processingLock();
                                            PrinterStatus ps = printer.getStatus();
                                            if (ps != PrinterStatus.NORMAL) {
                                                showMessage("打印失败！打印机状态不正常\r\n", 1);
                                                processingUnLock();
                                                return;
                                            }
                                            try {
                                                showMessage("打印中......\r\n", 0);
                                                printer.setLineSpace(Integer.parseInt("1"));
                                                // The store text reads the same indices as the V1
                                                // store receipt, skipping index 11, and is sent in
                                                // one print call.
                                                String bill = "\n收单宝云商城订单详情(商户存根)\n";
                                                bill = bill + "订单号:" + details_of_the_data[0];
                                                bill = bill + "\n姓名:" + details_of_the_data[1];
                                                bill = bill + "\n电话:" + details_of_the_data[2];
                                                bill = bill + "\n数量:" + details_of_the_data[3];
                                                bill = bill + "\n总价:" + details_of_the_data[4];
                                                bill = bill + "\n付款状态:" + details_of_the_data[5];
                                                bill = bill + "\n发货状态:" + details_of_the_data[6];
                                                bill = bill + "\n付款方式:" + details_of_the_data[7];
                                                bill = bill + "\n取货方式:" + details_of_the_data[8];
                                                bill = bill + "\n状态:" + details_of_the_data[9];
                                                bill = bill + "\n买家留言:" + details_of_the_data[10];
                                                bill = bill + "\n下单时间:" + details_of_the_data[12];
                                                bill = bill + "\n发货时间:" + details_of_the_data[13] + "\n\n\n\n";
                                                bill = bill + "-------------------------\n";
                                                PrinterResult result = printer.print(bill, 30, TimeUnit.SECONDS);
                                                showMessage("打印结果：" + result.toString() + "\r\n", 3);
                                                processingUnLock();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showMessage("打印异常：" + e, 1);
                                                processingUnLock();
                                            }
                                        }
                                    }).start();
                                }
                                break;
                            case "3":   //智慧点餐
                                if (print_repast != null) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            processingLock();
                                            PrinterStatus ps = printer.getStatus();
                                            if (ps != PrinterStatus.NORMAL) {
                                                showMessage("打印失败！打印机状态不正常\r\n", 1);
                                                processingUnLock();
                                                return;
                                            }
                                            try {
                                                // Same text as kind 0, with rows from records_wisdom
                                                // and header values from the wisdom order's
                                                // print_repast.
                                                StringBuffer buffer = new StringBuffer();
                                                for (int i = 0; i < records_wisdom.size(); i++) {
                                                    buffer.append(records_wisdom.get(i).getName() + "    ");
                                                    buffer.append(records_wisdom.get(i).getPrice() + "    ");
                                                    buffer.append(records_wisdom.get(i).getNum() + "份\n");
                                                }
                                                showMessage("打印中......\r\n", 0);
                                                printer.setLineSpace(Integer.parseInt("1"));

                                                String bill = "\n欢迎您订餐\n";
                                                bill = bill + "\n收银编号:" + print_repast[0];
                                                bill = bill + "\n订单号:" + print_repast[1];
                                                bill = bill + "\n点餐方式:" + print_repast[2];
                                                bill = bill + "\n付款状态:" + print_repast[4];
                                                bill = bill + "\n\n-------------------------------\n";
                                                bill = bill + "菜品     单元（元）    数量";
                                                bill = bill + "\n-------------------------------\n";
                                                bill = bill + buffer;
                                                bill = bill + "\n-------------------------------\n";
                                                bill = bill + "\n合计：" + print_repast[5] + "元\n\n\n\n";
                                                PrinterResult result = printer.print(bill, 30, TimeUnit.SECONDS);
                                                showMessage("打印结果：" + result.toString() + "\r\n", 3);
                                                processingUnLock();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showMessage("打印异常：" + e, 1);
                                                processingUnLock();
                                            }
                                        }
                                    }).start();
                                }
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests a local catering order's details. On status 1 it fills the header views, builds
     * print_repast and the 12-entry details_of_the_data, attaches a new AdapterListOrderDetails
     * and appends the dishes to records_repast. The arrays and the goods are built only when the
     * response includes a dish list. Without one, a "没有订单" toast appears after the header views
     * have already been set.
     */
    private void getDetailsPageRepastData() {  //本地点餐详情数据
        // All four detail requests post to this OrderApi path with a="orderinfo"; only the "from"
        // value selects the kind of order the server returns.
        String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "repast");
        // The token comes from the shared CacheInstance, and the id is the order id taken from the
        // intent.
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        // The callback sets views and notifies the adapter directly, so it must be delivered on
        // the main thread.
        mHttpHelper.post(url, params, new FBSimpleCallBack<RepastDetailsPageResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            // A network failure reaches onFail, which does nothing, so the page stays empty and
            // shows no message.
            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, RepastDetailsPageResult result) {
                // A result other than status 1 is ignored, leaving the views with their layout
                // defaults.
                if (result != null && result.getStatus() == 1) {
                    RepastDetailsPageResult.RepastInfo r = result.getInfo();
                    order_no.setText(r.getOrderid());
                    // data starts as "0" and keeps that value when the response time is "0". The
                    // time view is then cleared, but details_of_the_data[10] holds "0" instead of
                    // a date.
                    String data = "0";
                    if (r.getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        data = TimeStamp.getStrTime(r.getTime());
                        place_the_order_of_time.setText(data);
                    }
                    tv_totalprice.setText("￥" + r.getPrice());
                    String str = null;
                    // Paid "1" or "0" sets both the status view and the payment text for the
                    // receipt. Any other value leaves the view unchanged and str null, and string
                    // concatenation in the receipt code then shows "null".
                    if (r.getPaid().equals("1")) {
                        order_status.setText("已支付");
                        str = "已付款";
                    } else if (r.getPaid().equals("0")) {
                        order_status.setText("未支付");
                        str = "未付款";
                    }
                    if (result.getInfo() != null && r.getDishlist() != null) {
                        String str1 = null;
                        // The four ifs cover the used/paid pairs. For example, isuse "1" with paid
                        // "0" gives "未支付/已就餐"; values outside "0" and "1" leave str1 null.
                        if (r.getIsuse().equals("0") && r.getPaid().equals("0")) {
                            str1 = "未支付/未就餐";
                        }
                        if (r.getIsuse().equals("0") && r.getPaid().equals("1")) {
                            str1 = "已支付/未就餐";
                        }
                        if (r.getIsuse().equals("1") && r.getPaid().equals("0")) {
                            str1 = "未支付/已就餐";
                        }
                        if (r.getIsuse().equals("1") && r.getPaid().equals("1")) {
                            str1 = "已支付/已就餐";
                        }
                        // Shipping type "1" or "2" maps to a text; any other value leaves str2
                        // null.
                        String str2 = null;
                        if (r.getShiptype().equals("1")) {
                            str2 = "商家发货";
                        }
                        if (r.getShiptype().equals("2")) {
                            str2 = "上门自提";
                        }
                        // Takeaway code "0", "1" or "2" becomes the ordering method text, which
                        // ends up in print_repast[2] and details_of_the_data[8].
                        String str3 = null;
                        if (r.getTakeaway().equals("0")) {
                            str3 = "在线预订";
                        }
                        if (r.getTakeaway().equals("1")) {
                            str3 = "外卖";
                        }
                        if (r.getTakeaway().equals("2")) {
                            str3 = "现场点餐";
                        }
                        // A use time of "0" leaves the last detail entry empty; any other value is
                        // formatted by TimeStamp.getStrTime.
                        String justin_time = "";
                        if (!r.getUsetime().equals("0")) {
                            justin_time = TimeStamp.getStrTime(r.getUsetime());
                        }
                        // This order must match the indices the print code reads: 0 cashier number
                        // from CacheInstance, 1 order id, 2 ordering method, 3 diner count from
                        // getNums, 4 payment text, 5 price.
                        print_repast = new String[]{CacheInstance.getInstance().getCashier_num(), r.getOrderid(), str3, r.getNums(), str, r.getPrice()};
                        // This array holds 12 entries. AdapterListOrderDetails shows one row per
                        // entry for popPosition, so adding or removing a field changes the number
                        // of detail rows and shifts every later index.
                        details_of_the_data = new String[]{r.getOrderid(), r.getName(), r.getTel(), r.getAddress(), str1, r.getPrice(), r.getNums(), str2, str3, r.getTablenames(), data, justin_time};
                        RepastDetailsPageResult.RepastDishlist rd = r.getDishlist();
                        adapter_order_details = new AdapterListOrderDetails(CloudCateringActivity.this, popPosition, details_of_the_data);
                        list_view_order_details.setAdapter(adapter_order_details);
                        // addAll appends to the list the adapter already holds, so
                        // notifyDataSetChanged is enough to show the dishes.
                        records_repast.addAll(rd.getList());
                        adapter_repast.notifyDataSetChanged();
                    } else {
                        BToast.show("没有订单");
                    }
                }
            }

            // Server-side errors show their reason in a toast for 1000 ms. onFail, by contrast,
            // shows nothing.
            @Override
            public void onError(Response response, int errorCode, String reason, Exception e) {
                CustomToast.showToast(CloudCateringActivity.this, reason, 1000);
            }
        });
    }

    /**
     * Same request as the catering one, with from="hotels". The 11-entry details_of_the_data
     * holds, in this order: order id, name, phone, room type, room count, price, start date, end
     * date, payment method text, combined status and channel. There is no separate goods list; the
     * info object itself becomes the single row of records_hotels. print_repast is not built for
     * this kind.
     */
    private void getDetailsPageHotelsData() {  //云酒店详情数据
        String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "hotels");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<HotelsDetailsPageResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, HotelsDetailsPageResult result) {
                if (result != null && result.getStatus() == 1) {
                    HotelsDetailsPageResult.HotelsInfo r = result.getInfo();
                    order_no.setText(r.getOrderid());
                    if (r.getPaid().equals("1")) {
                        order_status.setText("已支付");
                    } else if (r.getPaid().equals("0")) {
                        order_status.setText("未支付");
                    }
                    // Here the formatted time is used only for the view and does not go into the
                    // detail array.
                    if (r.getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        String data = TimeStamp.getStrTime(r.getTime());
                        place_the_order_of_time.setText(data);
                    }
                    tv_totalprice.setText("￥" + r.getPrice());
                    // Paymode "1", "4" and "5" map to a payment method name; any other code leaves
                    // str null.
                    String str = null;
                    if (r.getPaymode().equals("1")) {
                        str = "支付宝";
                    }
                    if (r.getPaymode().equals("4")) {
                        str = "会员卡";
                    }
                    if (r.getPaymode().equals("5")) {
                        str = "微信";
                    }
                    // The combined status mixes paid from the response with Isuse from the intent.
                    // For example, paid "1" with Isuse "0" gives "已支付/未入住"; other combinations
                    // leave str2 null.
                    String str2 = null;
                    if (r.getPaid().equals("0") && Isuse.equals("0")) {
                        str2 = "未支付/未入住";
                    }
                    if (r.getPaid().equals("1") && Isuse.equals("0")) {
                        str2 = "已支付/未入住";
                    }
                    if (r.getPaid().equals("0") && Isuse.equals("1")) {
                        str2 = "未支付/已入住";
                    }
                    if (r.getPaid().equals("1") && Isuse.equals("1")) {
                        str2 = "已支付/已入住";
                    }
                    details_of_the_data = new String[]{r.getOrderid(), r.getName(), r.getTel(), r.getHousename(), r.getNums(), r.getPrice(), r.getStartdate(), r.getEnddate(), str, str2, r.getChannel_way()};
                    adapter_order_details = new AdapterListOrderDetails(CloudCateringActivity.this, popPosition, details_of_the_data);
                    list_view_order_details.setAdapter(adapter_order_details);
                    // The same info object serves as the detail source and as the only goods row.
                    // The hotel adapter also received popPosition when initView created it.
                    records_hotels.add(result.getInfo());
                    adapter_hotels.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String reason, Exception e) {
                CustomToast.showToast(CloudCateringActivity.this, reason, 1000);
            }

        });
    }

    /**
     * Requests a store order with from="store". When the response has info, it builds the 14-entry
     * details_of_the_data: order id, real name, phone, item total, price, payment text, shipping
     * text, payment method, shipping type, handled text, seller message, address, order time and
     * ship time. The goods come from getListinfo. If that is null, a "没有订单" toast appears even
     * though the detail list is already attached. No print_repast is built for this kind.
     */
    private void getDetailsPageStoreData() {  //云商城详情数据
        String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "store");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<StoreDetailsPageResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, StoreDetailsPageResult result) {
                // Unlike the catering handlers, this one checks info before touching it. A
                // status-1 response without info changes nothing on the page.
                if (result != null && result.getStatus() == 1) {
                    if (result.getInfo() != null) {
                        StoreDetailsPageResult.StoreInfo r = result.getInfo();
                        order_no.setText(r.getOrderid());
                        // data starts empty here, so an order time of "0" leaves index 12 as ""
                        // and the receipts print an empty order time.
                        String data = "";
                        if (r.getTime().equals("0")) {
                            place_the_order_of_time.setText("");
                        } else {
                            data = TimeStamp.getStrTime(r.getTime());
                            place_the_order_of_time.setText(data);
                        }
                        tv_totalprice.setText("￥" + r.getPrice());
                        String str = null;
                        if (r.getPaid().equals("1")) {
                            order_status.setText("已支付");
                            str = "已支付";
                        } else if (r.getPaid().equals("0")) {
                            order_status.setText("未支付");
                            str = "未支付";
                        }
                        // The shipping text is derived from paid, not from a shipping field: paid
                        // "1" gives "已发货", and paid "0" gives "未发货" and sets the status view to
                        // "未支付" again.
                        String str2 = null;
                        if (r.getPaid().equals("1")) {
                            str2 = "已发货";
                        } else if (r.getPaid().equals("0")) {
                            order_status.setText("未支付");
                            str2 = "未发货";
                        }
                        // Paymode codes outside the switch keep "未知". For example, "3" gives
                        // "货到付款", while "2" stays "未知".
                        String str3 = "未知";
                        switch (r.getPaymode()) {       // 支付方式
                            case "5":
                                str3 = "微信支付";
                                break;
                            case "4":
                                str3 = "会员卡支付";
                                break;
                            case "6":
                                str3 = "自助支付";
                                break;
                            case "3":
                                str3 = "货到付款";
                                break;
                            case "1":
                                str3 = "支付宝支付";
                                break;
                        }
                        String str4 = null;
                        if (r.getShiptype().equals("1")) {
                            str4 = "商家发货";
                        }
                        if (r.getShiptype().equals("2")) {
                            str4 = "上门自提";
                        }
                        // A send time of "0" reads "未发货"; any other value is formatted as a date.
                        // Either way the result goes into index 13.
                        String str5;
                        if (r.getSendtime().equals("0")) {
                            str5 = "未发货";
                        } else {
                            str5 = TimeStamp.getStrTime(r.getSendtime());
                        }
                        // Handled "0" or "1" becomes the text at index 9; any other value leaves
                        // it null.
                        String str6 = null;
                        if (r.getHandled().equals("0")) {
                            str6 = "未处理";
                        }
                        if (r.getHandled().equals("1")) {
                            str6 = "已处理";
                        }
                        // Index 11, the address, is passed to the detail adapter but left out of
                        // both store receipts.
                        details_of_the_data = new String[]{r.getOrderid(), r.getTruename(), r.getTel(), r.getTotal(), r.getPrice(), str, str2, str3, str4, str6, r.getSellermsg(), r.getAddress(), data, str5};
                        adapter_order_details = new AdapterListOrderDetails(CloudCateringActivity.this, popPosition, details_of_the_data);

                        list_view_order_details.setAdapter(adapter_order_details);
                        if (r.getListinfo() != null) {
                            // The store rows are appended to the list already held by
                            // adapter_store, so notifying it shows them.
                            records_store.addAll(r.getListinfo());
                            adapter_store.notifyDataSetChanged();
                        } else {
                            BToast.show("没有订单");
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String reason, Exception e) {
                CustomToast.showToast(CloudCateringActivity.this, reason, 1000);
            }

        });
    }

    /**
     * Requests a wisdom ordering order with from="liverepast". It builds the same two arrays as
     * the local catering handler, in the same order, so the catering print layout and the detail
     * adapter read them with the same indices. The dishes come from a nested WisdomDishlist and
     * are appended to records_wisdom.
     */
    private void getDetailsPageWisdomData() {  //智慧点餐详情数据
        String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "orderinfo");
        params.put("from", "liverepast");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("id", orderid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<WisdomDetailsPageResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, WisdomDetailsPageResult result) {
                if (result != null && result.getStatus() == 1) {
                    WisdomDetailsPageResult.WisdomInfo r = result.getInfo();
                    order_no.setText(r.getOrderid());
                    // Unlike the catering handler, data starts as null here, so an order time of
                    // "0" leaves details_of_the_data[10] null instead of "0".
                    String data = null;
                    if (r.getTime().equals("0")) {
                        place_the_order_of_time.setText("");
                    } else {
                        data = TimeStamp.getStrTime(r.getTime());
                        place_the_order_of_time.setText(data);
                    }
                    tv_totalprice.setText("￥" + r.getPrice());
                    String str = null;
                    if (r.getPaid().equals("1")) {
                        order_status.setText("已支付");
                        str = "已付款";
                    } else if (r.getPaid().equals("0")) {
                        order_status.setText("未支付");
                        str = "未付款";
                    }
                    if (result.getInfo() != null && r.getDishlist() != null) {
                        String str1 = null;
                        if (r.getIsuse().equals("0") && r.getPaid().equals("0")) {
                            str1 = "未支付/未就餐";
                        }
                        if (r.getIsuse().equals("0") && r.getPaid().equals("1")) {
                            str1 = "已支付/未就餐";
                        }
                        if (r.getIsuse().equals("1") && r.getPaid().equals("0")) {
                            str1 = "未支付/已就餐";
                        }
                        if (r.getIsuse().equals("1") && r.getPaid().equals("1")) {
                            str1 = "已支付/已就餐";
                        }
                        String str2 = null;
                        if (r.getShiptype().equals("1")) {
                            str2 = "商家发货";
                        }
                        if (r.getShiptype().equals("2")) {
                            str2 = "上门自提";
                        }
                        String str3 = null;
                        if (r.getTakeaway().equals("0")) {
                            str3 = "在线预订";
                        }
                        if (r.getTakeaway().equals("1")) {
                            str3 = "外卖";
                        }
                        if (r.getTakeaway().equals("2")) {
                            str3 = "现场点餐";
                        }
                        // A use time of "0" gives an empty string, the same rule as in the
                        // catering handler.
                        String data2 = null;
                        if (r.getUsetime().equals("0")) {
                            data2 = "";
                        } else {
                            data2 = TimeStamp.getStrTime(r.getUsetime());
                        }
                        // Same six-entry order as the catering print_repast; the catering and
                        // wisdom print cases rely on this when they read indices 0 to 5.
                        print_repast = new String[]{CacheInstance.getInstance().getCashier_num(), r.getOrderid(), str3, r.getNums(), str, r.getPrice()};
                        details_of_the_data = new String[]{r.getOrderid(), r.getName(), r.getTel(), r.getAddress(), str1, r.getPrice(), r.getNums(), str2, str3, r.getTablenames(), data, data2};
                        WisdomDetailsPageResult.WisdomInfo.WisdomDishlist rd = r.getDishlist();
                        adapter_order_details = new AdapterListOrderDetails(CloudCateringActivity.this, popPosition, details_of_the_data);
                        list_view_order_details.setAdapter(adapter_order_details);
                        records_wisdom.addAll(rd.getList());
                        adapter_wisdom.notifyDataSetChanged();
                    } else {
                        BToast.show("没有订单");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String reason, Exception e) {
                CustomToast.showToast(CloudCateringActivity.this, reason, 1000);
            }

        });
    }

    /**
     * Drops the helper reference, empties and drops the four goods lists and drops every adapter
     * field before the base class's onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records_repast.clear();
        records_repast = null;
        records_hotels.clear();
        records_hotels = null;
        records_store.clear();
        records_store = null;
        records_wisdom.clear();
        records_wisdom = null;
        adapter_repast = null;
        adapter_hotels = null;
        adapter_store = null;
        adapter_wisdom = null;
        adapter_order_details = null;
        super.onDestroy();
    }
}
