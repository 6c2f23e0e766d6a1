/*
 * Shows the bill list page. It has a summary of totals, a paged order list, and filter popups for
 * order status, time range, store and cashier, plus buttons that open a filter screen, a print
 * screen and a search screen. Filter values live in static fields, which every instance shares and
 * which keep their values when the view is rebuilt; resetfil restores their defaults. Each filter
 * change clears the paging cursor attach and calls getCollectSingleDetailsDataNew, which posts the
 * filters and on success fills the four summary TextViews and records2. Load-more sends the cursor
 * returned by the previous response and appends to the list. Rows can start an external card app
 * for a revoke or an unfreeze, and its answer comes back through onActivityResult.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.ChooseForOrderInfoActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.SearchBillActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.adapter.AdapterBillFPopWindowList;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet3;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.OrderTypeResult;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单页
 */
public class Bill_F extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate, PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();
    /**
     * Page number. It is reset to 1 on every new query, but only getCollectSingleDetailsData sends
     * it; the newer list request pages with attach instead.
     */
    private int page = 1;
    private AdapterOfflineChargeSheet3 recordsAdapter;
    private RelativeLayout chooseordertype, choosetime, choosestore, choosecashier;
    private Button button_flit, button_print, button_search;
    /**
     * Index chosen on the filter screen (request 1001). onActivityResult also copies it into
     * pay_type and uses it to index orderTypeData.
     */
    private static int orderTypeIndex;//头订单列表index
    /**
     * Status index from the filter screen; onActivityResult maps it to the orderType2 code.
     */
    private static int orderTypeIndex2;//头订单状态列表index
    private static int pay_type2;//头订单状态列表时的pay_type
    private OkHttpHelper mHttpHelper;
    private TextView income_amount, number_paid_pens;//实收总金额，收款总笔数
    private TextView total_amount, refund_amount;//支付总金额退款总金额

    /**
     * Passed to loadmoreFinish when load-more ends. In this class it is only ever set, to 0, by
     * resetState.
     */
    private int pullToRefreshLayoutStats;//区分刷新和加载更多
    /**
     * Pay-type filter for the older request: 0 sends an empty pay_type, any other value is sent as
     * a number. determine and onActivityResult set it.
     */
    private int pay_type = 0;
    private List<Cashier_numList.LoginResult> merchantData = new ArrayList<>();//分店数据源
    private List<Cashier_numList.LoginResult> cashiersData = new ArrayList<>();//收银员数据源
    private List<OrderTypeResult.ResultDataBean> orderTypeData = new ArrayList<>();//订单类型数据源
    /**
     * onClick and the card-app launches all reuse this one Intent object, so extras put for one
     * launch remain on it for the next.
     */
    private Intent intent = new Intent();
    /**
     * Checked-state array from the store popup adapter, where 1 marks a checked position. It is
     * handed to each new adapter so the selection returns when the popup is rebuilt, and resetfil
     * sets it to null.
     */
    private static int[] mChoosemerchant1;
    /**
     * Checked-state array for the cashier popup, restored and cleared the same way as the store
     * array.
     */
    private static int[] mChoosechasier1;
    /**
     * Tells the shops response which popup to fill: true builds the store list, false builds the
     * cashier list. It must be set before getShopsCashierNumbersData, because the callback reads
     * it when the answer arrives.
     */
    private boolean merchantOrCashier = true;
    private boolean condition = true;
    /**
     * Month label of today, in the form "yyyy - MM", set when the time popup is built. The right
     * calendar arrow refuses to move once the header shows this label.
     */
    private String no_next_January;
    /**
     * True after a load-more. The next successful response is then appended to records2 instead of
     * replacing it. Every filter change and refresh sets it back to false.
     */
    private boolean ismore = false;
    /**
     * Transaction time in "yyyy-MM-dd HH:mm:ss" form, built from the card app's time_stamp and
     * sent as trans_time.
     */
    private String query_trans_time;

    /**
     * A single shared popup. Each header tap builds a new PopupWindow into this field, so only the
     * latest one can be dismissed through it.
     */
    private PopupWindow popupwindow;
    private AdapterBillFPopWindowList adapterBillFPopWindowList;
    private CalendarViewScreenTime calendarView;
    private ImageView calendarLeft;
    private ImageView calendarRight;
    private TextView calendarCenter;
    private LinearLayout choose_date_pop_ll, start_time_linearLayout, end_time_linearLayout;
    private TextView start_time_text, end_time_text, start_time, end_time;
    /**
     * Created only when the time popup is built. The calendar arrows and the confirm button use
     * it, and all of them are views inside that popup.
     */
    private SimpleDateFormat format;
    private Button determine;
    /**
     * The row passed to queryOrderNo or queryFreezeOrderNo. onActivityResult reads it when
     * requests 1002 and 1003 come back.
     */
    private RecordsResult.Lists itemRecordsStartPOS;
    /**
     * ListView of the current list popup. The shops callback sets its adapter later, so this must
     * point to the popup that is open.
     */
    private ListView popList;
    private RelativeLayout choose_date_pop_rl;
    /**
     * Confirmed end date. The time popup shows it when opened, and the confirm button and resetfil
     * overwrite it.
     */
    static Date endDate = Util.Date.getEndDate();//当前日期yyyy-MM-dd
    /**
     * Confirmed start date, used the same way as endDate.
     */
    static Date startDate = Util.Date.getFirstDate();//第一天日期yyyy-MM-dd
    private static String startTime = Util.Date.getDateString(startDate) + " 00:00:00";//初始时间  年-月-日 00:00:00
    private static String endTime = DateFormat.dateToStrLong(endDate);//初始结束时间
    /**
     * Default start and end strings. The confirm button compares the chosen range with them to
     * decide between a grey and a highlighted time header, and resetfil recomputes them.
     */
    private static String startTime1 = startTime;//初始时间  年-月-日 00:00:00
    private static String endTime1 = endTime;//初始结束时间
    /**
     * "all" selects every store. Otherwise the value is a store number, or several numbers joined
     * by commas, as built by the store popup's confirm button.
     */
    private static String all_merchant = "all";// 所有分店
    /**
     * "all", one cashier number, one of the fixed codes autoali/autowx/autojd, or a comma-joined
     * list of these.
     */
    private static String all_cashier = "all";// 所有收银员
    /**
     * Display name of the single selected store, set by synchronizeOption.
     */
    private static String merchant_name = "所有分店";// 分店名称
    private TextView isRecode;
    /**
     * Room filter. The list request sends it as transBizCode, and the filter screen result or a
     * card payment replaces it.
     */
    private static String room_number = "";// 包厢号
    /**
     * Read only by the older request, which turns "1", "2" and "3" into paytrace_status. determine
     * always sets it to "".
     */
    private static String orderType = "";// 订单类型
    /**
     * Status value sent to the list request. The order popup sets "" for all, "0" for unpaid or
     * "2" for success, and the default "2" matches mChooseType 2.
     */
    private static String status = "2"; // 订单状态，空则所有
    /**
     * Checked row of the order-status popup, reapplied whenever that popup is rebuilt. It starts
     * at 2 so that it matches status "2".
     */
    private static int mChooseType = 2;
    private static int mChooseType2 = 0;
    private static int mChoosemerchant = 0;
    private static int mChoosechasier = 0;
    /*0:开始时间   1:结束时间*/
    private static int start_or_end = 0;
    /**
     * Time-of-day parts of the confirmed range. The time popup shows them and the confirm button
     * saves them.
     */
    private static String start_time_value = "00:00:00";
    private static String end_time_value = "23:59:59";
    /**
     * Pay channel sent as payClient. The filter screen result sets it from orderTypeData, and
     * determine sets it from a fixed table.
     */
    private static String payClient = "";// 支付渠道
    /**
     * One-item placeholder list that the store popup shows until the shops response replaces its
     * adapter.
     */
    private String[] merchant = new String[]{"所有门店"};
    /**
     * Replaced at the start of each list request and after a successful response.
     */
    private HashMap<String, String> paramsnew = new HashMap<>();
    /**
     * Paging cursor. "" asks for the first page; after each successful response it holds the Gson
     * JSON of the response's attach object, which the next request sends.
     */
    private String attach = "";
    /**
     * Data of the list adapter. getCollectSingleDetailsDataNew replaces or extends it.
     */
    private ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records2 = new ArrayList<>();
    /**
     * Order-status code sent as orderType. onActivityResult maps it from orderTypeIndex2, with ""
     * meaning all.
     */
    private static String orderType2 = "";
    /**
     * Last instance that built a view. It lets the static resetfil reach the header views and the
     * popup adapter.
     */
    static Bill_F ins;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before anything else so that a later resetfil call updates this view.
        ins=this;
        Log.d("onCreateView","onCreateView");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.bill_f, null);
        mHttpHelper = OkHttpHelper.getInstance();
        // Level 2 is the cashier level, so the cashier filter is narrowed to the user's own number
        // before the first request.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            // 收银员级别获取收银员号码
            all_cashier = CacheInstance.getInstance().getCashier_num();
        }
        // Views must exist before the requests below, because their callbacks write into the
        // summary TextViews and the adapter.
        initView(v);
        // A new view of the list starts from the first page, also when MainActivity adds this
        // instance back.
        attach = "";
        ismore = false;
        // Any exception thrown while starting the two requests is swallowed, and the view is
        // returned anyway.
        try {
            getCollectSingleDetailsDataNew();//获取账单详情列表
            getOrderTypeData();//获取订单类型列表
        } catch (Exception e) {
        }
        return v;
    }

    private void getOrderTypeData() {
        // Loads the order-type options that the filter screen receives and that onActivityResult
        // indexes by orderTypeIndex.
        String url = HttpPath.httpPath5() + "checkstand/v3/ordertpyeslist?";
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("businessId", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(url, params, new FBSimpleCallBack<OrderTypeResult>(getActivity()) {
            @Override
            public void onSuccess(Response response, OrderTypeResult result) {
                // A SUCCESS code replaces the cached list; any other code shows the server's
                // message.
                if (result != null && result.getResultCode().equals("SUCCESS")) {
                    orderTypeData.clear();
                    orderTypeData.addAll(result.getResultData());
                } else {
                    BToast.show(result.getResultMsg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    private void initView(View v) {
        income_amount = (TextView) v.findViewById(R.id.income_amount);//实收总金额
        number_paid_pens = (TextView) v.findViewById(R.id.number_paid_pens);//收款总笔数
        total_amount = (TextView) v.findViewById(R.id.total_amount);// 支付总金额
        refund_amount = (TextView) v.findViewById(R.id.refund_amount);//退款总金额
        ptrl = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
        listView = (ListView) v.findViewById(R.id.content_view);
        // The adapter is bound to records2, so notifyDataSetChanged after that list changes
        // redraws the rows. It also gets this fragment, which has the public queryOrderNo and
        // queryFreezeOrderNo.
        recordsAdapter = new AdapterOfflineChargeSheet3(getActivity(), records2, this);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) v.findViewById(R.id.isRecode);
        chooseordertype = (RelativeLayout) v.findViewById(R.id.rl_choose_order_type);
        chooseordertype.setOnClickListener(this);
        choosetime = (RelativeLayout) v.findViewById(R.id.rl_choose_time);
        choosetime.setOnClickListener(this);
        choosestore = (RelativeLayout) v.findViewById(R.id.rl_choose_store);
        choosestore.setOnClickListener(this);
        choosecashier = (RelativeLayout) v.findViewById(R.id.rl_choose_cashier);
        choosecashier.setOnClickListener(this);
        button_flit = (Button) v.findViewById(R.id.button_flit);
        button_flit.setOnClickListener(this);
        button_print = (Button) v.findViewById(R.id.button_print);
        button_print.setOnClickListener(this);
        button_search = (Button) v.findViewById(R.id.button_search);
        button_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For the four header buttons a tap first checks the popup: if one is showing, the tap
        // only dismisses it and returns, so a second tap toggles the popup closed.
        switch (v.getId()) {
            case R.id.rl_choose_order_type://订单类型
                // Each header layout is expected to hold its label at child 0 and its arrow image
                // at child 1; the color and arrow updates throughout the class rely on this.
                TextView textView = (TextView) chooseordertype.getChildAt(0);
                textView.setTextColor(Color.rgb(53, 151, 231));
                ImageView imageView = (ImageView) chooseordertype.getChildAt(1);
                imageView.setImageResource(R.drawable.arrow_up);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("order");
                // Mode 0 is the order-status list, 1 the store list, 2 the cashier list and 3 the
                // date-time picker. A new popup is built on every open.
                initmPopupWindowView(0);
                popupwindow.showAsDropDown(v, 0, 0);
                break;
            case R.id.rl_choose_time://时间
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("time");
                initmPopupWindowView(3);
                popupwindow.showAsDropDown(v, 0, 0);
                break;
            case R.id.rl_choose_store://门店
                // Only level 0 users get the store popup; other levels see a toast instead.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        return;
                    }
                    ((BaseActivity) getActivity()).onevent("merchant");
                    merchantOrCashier = true;
                    // The shops request is asynchronous. The popup opens at once with the
                    // placeholder list, and the callback later swaps in the real adapter.
                    getShopsCashierNumbersData();
                    initmPopupWindowView(1);
                    popupwindow.showAsDropDown(v, 0, 0);
                } else {
                    BToast.show("单一门店无需选择");
                }
                break;
            case R.id.rl_choose_cashier://收银员
                TextView textView2 = (TextView) choosecashier.getChildAt(0);
                textView2.setTextColor(Color.rgb(53, 151, 231));
                ImageView imageView2 = (ImageView) choosecashier.getChildAt(1);
                imageView2.setImageResource(R.drawable.arrow_up);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("cashier");
                merchantOrCashier = false;
                // Until the shops response arrives, the cashier popup shows its fixed four-row
                // list.
                getShopsCashierNumbersData();
                initmPopupWindowView(2);
                popupwindow.showAsDropDown(v, 0, 0);
                break;
            case R.id.button_flit://筛选
                ((BaseActivity) getActivity()).onevent("screen");
                intent.setClass(getActivity(), ChooseForOrderInfoActivity.class);
                // The cached order types go along so the screen can list them; its answer returns
                // as request 1001.
                intent.putExtra("orderTypeList", (Serializable) orderTypeData);
                startActivityForResult(intent, 1001);
                break;
            case R.id.button_print://打印
                ((BaseActivity) getActivity()).onevent("print");
                intent.setClass(getActivity(), PrintAllBillingDetailsActivity.class);
                // The print screen receives the current store and cashier selections, each "all"
                // or a value as described on the fields.
                intent.putExtra("all_cashier", all_cashier);
                intent.putExtra("all_merchant", all_merchant);
                startActivity(intent);
                break;
            case R.id.button_search://搜索
                ((BaseActivity) getActivity()).onevent("search");
                intent.setClass(getActivity(), SearchBillActivity.class);
                // The search screen receives the full date-time strings, even though the extras
                // are named start_time_value and end_time_value.
                intent.putExtra("start_time_value", startTime);
                intent.putExtra("end_time_value", endTime);
                Log.i("账单页面","button_search 事件all_merchant=="+all_merchant);
                intent.putExtra("merchant_num", all_merchant);
                startActivity(intent);
                break;
            case R.id.calendarLeft:
                // The lower limit is the label "2015 - 01", which matches the first month given to
                // setCalendarData when the popup was built.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    return;
                }
                calendarView.clickLeftMonth();
                // After the move the header is rebuilt from the calendar's current date: the
                // "yyyy-MM-dd" text is split on "-" and the first two parts are joined as "yyyy -
                // MM".
                String[] predate = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(predate[0] + " - " + predate[1]);
                break;
            case R.id.calendarRight:
                // The upper limit is today's month label, saved when the popup was built.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    return;
                }
                calendarView.clickRightMonth();
                String[] nextdate = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(nextdate[0] + " - " + nextdate[1]);
                break;
            case R.id.determine://日期的确定键
                ismore = false;
                page = 1;
                popupwindow.dismiss();
                // The range is built from the shown date text plus the time text, giving
                // "yyyy-MM-dd HH:mm:ss".
                startTime = start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim();
                endTime = end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim();


                // The time header turns grey only when both ends equal the default range; any
                // other range gets the highlight color. The arrow points down in both cases.
                if (startTime.equals(startTime1) && endTime.equals(endTime1)) {
                    TextView textView3 = (TextView) choosetime.getChildAt(0);
                    textView3.setTextColor(Color.rgb(153, 153, 153));
                    ImageView imageView3 = (ImageView) choosetime.getChildAt(1);
                    imageView3.setImageResource(R.drawable.arrow_down);
                } else {
                    TextView textView3 = (TextView) choosetime.getChildAt(0);
                    textView3.setTextColor(Color.rgb(53, 151, 231));
                    ImageView imageView3 = (ImageView) choosetime.getChildAt(1);
                    imageView3.setImageResource(R.drawable.arrow_down);
                }
                // The chosen dates are parsed back into the static dates so that the popup shows
                // them the next time it opens. If parsing fails, the old dates stay.
                try {
                    startDate = format.parse(start_time_text.getText().toString().trim());
                    endDate = format.parse(end_time_text.getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                start_time_value = start_time.getText().toString().trim();
                end_time_value = end_time.getText().toString().trim();
                // Clearing the cursor makes the request return the first page of the new range.
                attach = "";
                getCollectSingleDetailsDataNew();//获取账单详情列表
                break;

            default:
                break;
        }
    }

    private void initmPopupWindowView(int dismiss) {
        // // 获取自定义布局文件的视图
        if (dismiss == 3) {
            // Time popup. Its height is the list area's height plus 20 pixels, the same as the
            // list popups.
            View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_choose_data_and_time, null, false);
            // // 创建PopupWindow实例
            popupwindow = new PopupWindow(customView, RelativeLayout.LayoutParams.MATCH_PARENT, ptrl.getHeight() + 20);
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null) {
                        popupwindow.isShowing();
                    }
                    // Returning false consumes no touch, so the popup's children still receive
                    // their events.
                    return false;
                }
            });
            choose_date_pop_ll = (LinearLayout) customView.findViewById(R.id.choose_date_pop_ll);
            choose_date_pop_rl = (RelativeLayout) customView.findViewById(R.id.choose_date_pop_rl);

            calendarView = (CalendarViewScreenTime) customView.findViewById(R.id.calendar);
            determine = (Button) customView.findViewById(R.id.determine);
            determine.setOnClickListener(this);
            calendarLeft = (ImageView) customView.findViewById(R.id.calendarLeft);
            calendarLeft.setOnClickListener(this);
            calendarCenter = (TextView) customView.findViewById(R.id.calendarCenter);
            calendarRight = (ImageView) customView.findViewById(R.id.calendarRight);
            calendarRight.setOnClickListener(this);
            calendarView.setSelectMore(false); //单选
            // Every date text in this popup uses this "yyyy-MM-dd" format, and the confirm button
            // parses with it.
            format = new SimpleDateFormat("yyyy-MM-dd");
            Date calendarinitdate;
            try {
                // The calendar's data starts from January 2015.
                calendarinitdate = format.parse("2015-01-01");
                calendarView.setCalendarData(calendarinitdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String[] date = format.format(calendarView.getToDay()).split("-");
            calendarCenter.setText(date[0] + " - " + date[1]);
            no_next_January = date[0] + " - " + date[1];
            calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
                @Override
                public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                    // Handles single-select mode only. The date is applied to whichever side
                    // start_or_end names, and only if the resulting start stays strictly before
                    // the end, each side combined with its shown time. In both outcomes the view
                    // switches from the calendar back to the summary rows.
                    if (!calendarView.isSelectMore()) {
                        if (start_or_end == 0) {
                            long startMillis = Long.valueOf(TimeStamp.getTime(format.format(downDate) + " " + start_time.getText().toString().trim()));
                            long endMillis = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
                            if (startMillis < endMillis) {
                                start_time_text.setText(format.format(downDate));
                            } else {
                                BToast.show("开始时间不能超过结束时间");
                            }
                        } else {
                            long startMillis = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
                            long endMillis = Long.valueOf(TimeStamp.getTime(format.format(downDate) + " " + end_time.getText().toString().trim()));
                            if (startMillis < endMillis) {
                                end_time_text.setText(format.format(downDate));
                            } else {
                                BToast.show("结束时间不能小于开始时间");
                            }
                        }
                        choose_date_pop_ll.setVisibility(View.VISIBLE);
                        calendarView.setVisibility(View.GONE);
                        choose_date_pop_rl.setVisibility(View.GONE);
                    }
                }
            });

            start_time_text = (TextView) customView.findViewById(R.id.start_time_text);
            // The popup is rebuilt on every open and starts from the confirmed static dates and
            // times. Edits made without pressing the confirm button are therefore lost when it is
            // dismissed.
            start_time_text.setText(Util.Date.getDateString(startDate));

            end_time_text = (TextView) customView.findViewById(R.id.end_time_text);
            end_time_text.setText(Util.Date.getDateString(endDate));
            start_time_linearLayout = (LinearLayout) customView.findViewById(R.id.start_time_linearLayout);
            end_time_linearLayout = (LinearLayout) customView.findViewById(R.id.end_time_linearLayout);
            // Tapping a date row records which side is being edited and swaps the summary rows for
            // the calendar.
            end_time_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 1;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);
                }
            });
            start_time_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 0;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);
                }
            });

            start_time = (TextView) customView.findViewById(R.id.start_time);
            start_time.setText(start_time_value);
            // The time picker gets this fragment as its SelectDate callback, so the chosen time
            // returns through calendarDate with start_or_end already set.
            start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 0;
                    DailyListingDatePicker picker = new DailyListingDatePicker(getContext(), Bill_F.this, 0);
                    picker.selectDateDialog(start_time, start_or_end);
                }
            });

            end_time = (TextView) customView.findViewById(R.id.end_time);
            end_time.setText(end_time_value);
            end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 1;
                    DailyListingDatePicker picker = new DailyListingDatePicker(getContext(), Bill_F.this, 1);
                    picker.selectDateDialog(end_time, start_or_end);
                }
            });
        } else {
            // List popup, used for modes 0 to 2.
            View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_item, null, false);
            // // 创建PopupWindow实例
            popupwindow = new PopupWindow(customView, RelativeLayout.LayoutParams.MATCH_PARENT, ptrl.getHeight() + 20);
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null) {
                        popupwindow.isShowing();
                    }

                    return false;
                }
            });
            // The cashier confirm button turns checked positions into codes. Position 0 gives
            // "all", the last three positions give autoali, autowx and autojd, and any other
            // position k gives the number of cashiersData entry k-1. Example: with 2 cashiers the
            // count is 6; checking positions 1 and 4 yields "<first cashier number>,autowx". In
            // the level 2 list, position 0 shows the user's own number but still maps to "all".
            if (dismiss == 2) {
                View det = customView.findViewById(R.id.determine);
                det.setVisibility(View.VISIBLE);
                det.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] isCheckPostion = adapterBillFPopWindowList.getIsCheckPostion();
                        all_cashier = "";
                        List<String> arrays = new ArrayList<>();

                        for (int k = 0; k < isCheckPostion.length; k++) {
                            if (isCheckPostion[k] == 1) {
                                if (k == 0) {
                                    arrays.add("all");
                                } else if (k >= adapterBillFPopWindowList.getCount() - 3) {
                                    if (k == (adapterBillFPopWindowList.getCount() - 3)) {//支付宝
                                        arrays.add("autoali");
                                    } else if (k == (adapterBillFPopWindowList.getCount() - 2)) {//微信
                                        arrays.add("autowx");
                                    } else if (k == (adapterBillFPopWindowList.getCount() - 1)) {// 京东
                                        arrays.add("autojd");
                                    }
                                } else {
                                    String cashier_num = cashiersData.get(k - 1).getCashier_num();
                                    arrays.add(cashier_num);
                                }
                            }
                        }
                        // Codes are joined with commas. The list request sends the plural
                        // cashierNums key only when a comma is present. If nothing is checked the
                        // result is "".
                        for (int j = 0; j < arrays.size(); j++) {
                            all_cashier += arrays.get(j);
                            if (j < arrays.size() - 1) {
                                all_cashier += ",";
                            }
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();//获取账单详情列表
                        popupwindow.dismiss();
                    }
                });
            }
            // The store confirm button works the same way: position 0 gives "all" and position k
            // gives the number of merchantData entry k-1, matching the "所有门店" row that the shops
            // callback puts first.
            if (dismiss == 1) {
                View det = customView.findViewById(R.id.determine);
                det.setVisibility(View.VISIBLE);
                det.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] isCheckPostion = adapterBillFPopWindowList.getIsCheckPostion();
                        all_merchant = "";
                        List<String> arrays = new ArrayList<>();

                        for (int k = 0; k < isCheckPostion.length; k++) {
                            if (isCheckPostion[k] == 1) {
                                if (k == 0) {
                                    arrays.add("all");
                                } else {
                                    String merchant_num = merchantData.get(k - 1).getMerchant_num();
                                    arrays.add(merchant_num);
                                }
                            }
                        }
                        for (int j = 0; j < arrays.size(); j++) {
                            all_merchant += arrays.get(j);
                            if (j < arrays.size() - 1) {
                                all_merchant += ",";
                            }
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();//获取账单详情列表
                        popupwindow.dismiss();
                    }
                });
            }
            popList = (ListView) customView.findViewById(R.id.pop_list);
            // The order-status list sends its request on item click. It has no confirm button.
            if (dismiss == 0) {
                String[] oder = new String[]{"全部", "未支付", "交易成功"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), oder);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ismore = false;
                        page = 1;
                        mChooseType = position;
                        adapterBillFPopWindowList.checkItem(mChooseType);
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        // Positions 0, 1 and 2 of the three-row list set status to "", "0" and
                        // "2". Position 0 means no filter and turns the header grey; the others
                        // highlight it.
                        switch (position) {
                            case 0:
                                //全部订单
                                status = "";
                                TextView textView = (TextView) chooseordertype.getChildAt(0);
                                textView.setTextColor(Color.rgb(153, 153, 153));
                                ImageView imageView = (ImageView) chooseordertype.getChildAt(1);
                                imageView.setImageResource(R.drawable.arrow_down);
                                break;
                            case 1:
                                //交易未支付
                                status = "0";
                                TextView textView1 = (TextView) chooseordertype.getChildAt(0);
                                textView1.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView1 = (ImageView) chooseordertype.getChildAt(1);
                                imageView1.setImageResource(R.drawable.arrow_up);
                                break;
                            case 2:
                                //交易成功
                                status = "2";
                                TextView textView2 = (TextView) chooseordertype.getChildAt(0);
                                textView2.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView2 = (ImageView) chooseordertype.getChildAt(1);
                                imageView2.setImageResource(R.drawable.arrow_up);
                                break;
                            case 3:
                                //交易冻结
                                status = "6";
                                TextView textView3 = (TextView) chooseordertype.getChildAt(0);
                                textView3.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView3 = (ImageView) chooseordertype.getChildAt(1);
                                imageView3.setImageResource(R.drawable.arrow_up);
                                break;
                            case 4:
                                //交易撤销
                                status = "8";
                                TextView textView4 = (TextView) chooseordertype.getChildAt(0);
                                textView4.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView4 = (ImageView) chooseordertype.getChildAt(1);
                                imageView4.setImageResource(R.drawable.arrow_up);
                                break;
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();//获取账单详情列表
                        popupwindow.dismiss();
                    }
                });
                // Re-checks the saved row so that the rebuilt popup shows the current status.
                adapterBillFPopWindowList.checkItem(mChooseType);
            } else if (dismiss == 1) {
                // Store list. A tap only changes the check marks and saves them to
                // mChoosemerchant1; no request runs until the confirm button is pressed.
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), merchant, mChoosemerchant1);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ismore = false;
                        page = 1;
                        mChoosemerchant = 0;
                        mChoosechasier = 0;
                        // Position 0 clears every check. When resetCheckItem reports true, the
                        // header goes grey. Any other position toggles through checkItem, and when
                        // that reports true, position 0 is unchecked and the header is
                        // highlighted.
                        if (position == 0) {
                            if (adapterBillFPopWindowList.resetCheckItem()) {
                                TextView textView = (TextView) choosestore.getChildAt(0);
                                textView.setTextColor(Color.rgb(153, 153, 153));
                                ImageView imageView = (ImageView) choosestore.getChildAt(1);
                                imageView.setImageResource(R.drawable.arrow_down);
                            }
                        } else {
                            if (adapterBillFPopWindowList.checkItem(position)) {
                                adapterBillFPopWindowList.resetCheckItem0();
                                TextView textView = (TextView) choosestore.getChildAt(0);
                                textView.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView = (ImageView) choosestore.getChildAt(1);
                                imageView.setImageResource(R.drawable.arrow_up);
                            }
                        }
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        mChoosemerchant1 = adapterBillFPopWindowList.getIsCheckPostion();
                    }
                });
            } else if (dismiss == 2) {
                // Fixed list shown until the shops response replaces the adapter.
                String[] cashier = new String[]{"所有收银员", "支付宝自助支付", "微信自助支付", "银联自助支付"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), cashier, mChoosechasier1);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ismore = false;
                        if (position == 0) {
                            if (adapterBillFPopWindowList.resetCheckItem()) {
                                TextView textView = (TextView) choosecashier.getChildAt(0);
                                textView.setTextColor(Color.rgb(153, 153, 153));
                                ImageView imageView = (ImageView) choosecashier.getChildAt(1);
                                imageView.setImageResource(R.drawable.arrow_down);
                            }
                        } else {
                            if (adapterBillFPopWindowList.checkItem(position)) {
                                adapterBillFPopWindowList.resetCheckItem0();
                                TextView textView = (TextView) choosecashier.getChildAt(0);
                                textView.setTextColor(Color.rgb(53, 151, 231));
                                ImageView imageView = (ImageView) choosecashier.getChildAt(1);
                                imageView.setImageResource(R.drawable.arrow_up);
                            }
                        }
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        mChoosechasier1 = adapterBillFPopWindowList.getIsCheckPostion();
                    }
                });
            }
        }
    }

    // 获取门店列表 收银员列表数据
    private void getShopsCashierNumbersData() {
        // A single service answers with both stores and cashiers, and merchantOrCashier selects
        // which list is built from it.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.shops");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList>(getContext()) {
            @Override
            public void onSuccess(Response response, Cashier_numList result) {
                // Both branches run only when the store list is non-empty; otherwise the popup
                // keeps its current adapter.
                if (result != null && result.getMerchant().size() > 0) {
                    if (merchantOrCashier) {
                        // One extra slot holds "所有门店" at index 0, so display index k+1 is
                        // merchantData entry k. The confirm button relies on this shift.
                        String[] data = new String[result.getMerchant().size() + 1];
                        data[0] = "所有门店";
                        merchantData = result.getMerchant();
                        for (int k = 0; k < result.getMerchant().size(); k++) {
                            data[k + 1] = result.getMerchant().get(k).getMerchant_name();
                        }
                        // synchronizeOption runs after the new adapter is assigned, because its
                        // cashier branch reads that adapter's count.
                        adapterBillFPopWindowList = new AdapterBillFPopWindowList(Bill_F.this.getActivity(), data, mChoosemerchant1);
                        synchronizeOption();
                        popList.setAdapter(adapterBillFPopWindowList);
                    } else {
                        // A cashier-level user sees their own number and the three fixed self-pay
                        // rows, each with status "2".
                        if (CacheInstance.getInstance().getUserLevel() == 2) {
                            cashiersData.clear();
                            for (int k = 0; k < result.getCashiers().size(); k++) {
                                if (result.getCashiers().get(k).getCashier_num().equals(CacheInstance.getInstance().getCashier_num())) {
                                    cashiersData.add(result.getCashiers().get(k));
                                }
                            }
                            String[] data = new String[]{CacheInstance.getInstance().getCashier_num(), "支付宝自助支付", "微信自助支付", "银联自助支付"};
                            String[] mstatus = new String[]{"2", "2", "2", "2"};
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(Bill_F.this.getActivity(), data, mstatus, mChoosechasier1);
                            synchronizeOption();
                        } else if (CacheInstance.getInstance().getUserLevel() == 0) {
                            cashiersData.clear();
                            List<String> chosenMerchants = Arrays.asList(all_merchant.split(","));
                            for (int k = 0; k < result.getCashiers().size(); k++) {
                                // Each selected store number is matched exactly, so cashiers of
                                // every selected store are kept; "all" keeps every cashier.
                                if (chosenMerchants.contains("all") || chosenMerchants.contains(result.getCashiers().get(k).getMerchant_num())) {
                                    cashiersData.add(result.getCashiers().get(k));
                                }
                            }
                            // The list holds the "all" row, one row per cashier and three fixed
                            // rows. Example: 5 cashiers give 9 rows, with the cashiers at 1 to 5
                            // and the self-pay rows at 6 to 8; mstatus is filled in parallel.
                            String[] data = new String[cashiersData.size() + 1 + 3];
                            String[] mstatus = new String[cashiersData.size() + 1 + 3];
                            data[0] = "所有收银员";
                            mstatus[0] = "2";
                            for (int k = 0; k < cashiersData.size(); k++) {
                                data[k + 1] = cashiersData.get(k).getCashier_num() + "   " + cashiersData.get(k).getCashier_name();
                                mstatus[k + 1] = cashiersData.get(k).getMstatus();
                            }
                            data[cashiersData.size() + 1] = "支付宝自助支付";
                            data[cashiersData.size() + 2] = "微信自助支付";
                            data[cashiersData.size() + 3] = "银联自助支付";
                            mstatus[cashiersData.size() + 1] = "2";
                            mstatus[cashiersData.size() + 2] = "2";
                            mstatus[cashiersData.size() + 3] = "2";
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(Bill_F.this.getActivity(), data, mstatus, mChoosechasier1);
                            synchronizeOption();
                        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
                            cashiersData.clear();
                            for (int k = 0; k < result.getCashiers().size(); k++) {
                                if (result.getCashiers().get(k).getMerchant_num().equals(CacheInstance.getInstance().getMerchant_num())) {
                                    cashiersData.add(result.getCashiers().get(k));
                                }
                            }
                            String[] data = new String[cashiersData.size() + 1 + 3];
                            String[] mstatus = new String[cashiersData.size() + 1 + 3];
                            data[0] = "所有收银员";
                            mstatus[0] = "2";
                            for (int k = 0; k < cashiersData.size(); k++) {
                                data[k + 1] = cashiersData.get(k).getCashier_num() + "    " + cashiersData.get(k).getCashier_name();
                                mstatus[k + 1] = cashiersData.get(k).getMstatus();
                            }
                            data[cashiersData.size() + 1] = "支付宝自助支付";
                            data[cashiersData.size() + 2] = "微信自助支付";
                            data[cashiersData.size() + 3] = "银联自助支付";
                            mstatus[cashiersData.size() + 1] = "2";
                            mstatus[cashiersData.size() + 2] = "2";
                            mstatus[cashiersData.size() + 3] = "2";
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(Bill_F.this.getActivity(), data, mstatus, mChoosechasier1);
                            synchronizeOption();
                        }
                        // One assignment covers all three cashier branches. For any other user
                        // level it sets the adapter left from the popup build.
                        popList.setAdapter(adapterBillFPopWindowList);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Only this request shows a toast on a server error. Transport failures are
                // ignored.
                CustomToast.showToast(Bill_F.this.getContext(), msg, 1000);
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
     * Restores every static filter to its default, including the screening fragment's indexes and
     * room, and recomputes the default date range. Level 2 users get their own number back as the
     * cashier filter. No new request is sent here.
     */
    public static void resetfil() {
        orderType2 = "";
        orderType = "";
        payClient = "";
        status = "2";
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            all_cashier = CacheInstance.getInstance().getCashier_num();
        } else {
            all_cashier = "all";//所有收银员
        }
        all_merchant = "all";
        room_number = "";
        mChoosechasier = 0;
        mChoosemerchant = 0;
        mChooseType = 2;
        mChooseType2 = 0;
        orderTypeIndex = 0;
        orderTypeIndex2 = 0;
        pay_type2 = 0;
        endDate = Util.Date.getEndDate();
        startDate = Util.Date.getFirstDate();
        startTime = Util.Date.getDateString(startDate) + " 00:00:00";
        endTime = DateFormat.dateToStrLong(endDate);
        startTime1 = startTime;
        endTime1 = endTime;
        ScreeningFragment.index = 0;
        ScreeningFragment.index2 = 0;
        start_time_value = "00:00:00";
        end_time_value = "23:59:59";
        ScreeningFragment.room = "";
        // If an instance exists, its headers are greyed and the popup adapter's checks are
        // cleared. Any exception from this is logged.
        try {
            mChoosemerchant1 = null;
            mChoosechasier1 = null;
            if (ins != null) {
                ins.resetAllTextColor();
                if (ins.adapterBillFPopWindowList != null) {
                    ins.adapterBillFPopWindowList.resetCheckItem();
                    ins.adapterBillFPopWindowList.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetAllTextColor() {
        // Sets every header back to the grey label and the down arrow.
        TextView textView1 = (TextView) chooseordertype.getChildAt(0);
        textView1.setTextColor(Color.rgb(153, 153, 153));
        ImageView imageView1 = (ImageView) chooseordertype.getChildAt(1);
        imageView1.setImageResource(R.drawable.arrow_down);
        TextView textView2 = (TextView) choosetime.getChildAt(0);
        textView2.setTextColor(Color.rgb(153, 153, 153));
        ImageView imageView2 = (ImageView) choosetime.getChildAt(1);
        imageView2.setImageResource(R.drawable.arrow_down);
        TextView textView3 = (TextView) choosestore.getChildAt(0);
        textView3.setTextColor(Color.rgb(153, 153, 153));
        ImageView imageView3 = (ImageView) choosestore.getChildAt(1);
        imageView3.setImageResource(R.drawable.arrow_down);
        TextView textView4 = (TextView) choosecashier.getChildAt(0);
        textView4.setTextColor(Color.rgb(153, 153, 153));
        ImageView imageView4 = (ImageView) choosecashier.getChildAt(1);
        imageView4.setImageResource(R.drawable.arrow_down);
    }

    @Override
    public void onDestroy() {
        // The helper is dropped before the superclass call. Callbacks of requests still in flight
        // are not touched.
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * 获取账单详情
     */
    private void getCollectSingleDetailsData() {
        // Older summary-only request. The debug flag chooses between two endpoint paths.
        String Urlstring = "";
        if (HttpPath.isDebug) {
            Urlstring = HttpPath.httpPath4() + "unipay/unipayRecords";
        } else {
            Urlstring = HttpPath.httpPath4() + "checkstand/unipayRecords";
        }
        Map<String, String> params = new HashMap<>();
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        // Level 0 sends both selections as they are, level 1 fixes the store to its own, and level
        // 2 falls back to its own number when the cashier filter is "all".
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            // 集团用户
            params.put("cashier_num", all_cashier);
            params.put("merchant_num", all_merchant);
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            //门店用户
            params.put("cashier_num", all_cashier);
            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            //收银员用户
            if (all_cashier.equals("all")) {
                params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
            } else {
                params.put("cashier_num", all_cashier);
            }
            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        }
        if (pay_type == 0) {
            params.put("pay_type", "");
        } else {
            params.put("pay_type", String.valueOf(pay_type));//微信或者支付宝 1微信 ，2支付宝
        }
        params.put("page", String.valueOf(page));//当前页码
        params.put("page_size", "10");//当前页面返回最大数据条数
        params.put("record_count", "1");
        params.put("trans_status_all", "1");//全部
        // "1", "2" and "3" map to paytrace_status values, any other non-null value sends no such
        // key, and only null sends "all".
        if (orderType != null) {
            if (orderType.equals("1")) {
                params.put("paytrace_status", "1"); //交易成功记录(查询自助和线下台扫的交易状态)
            } else if (orderType.equals("2")) {
                params.put("paytrace_status", "0");//未支付
            } else if (orderType.equals("3")) {
                params.put("paytrace_status", "3");//交易支付中
            }
        } else {
            params.put("paytrace_status", "all");
        }
        params.put("dynamic_type", "2");
        params.put("is_admin", "1");
        params.put("mstatus", "1");
        params.put("parentid", CacheInstance.getInstance().getParentid());
        params.put("get_cardfee", "1");
        params.put("paytrace_type", "all");
        params.put("select_branch", "all");
        if (room_number != null && !room_number.isEmpty()) {
            params.put("room_num", room_number);

        }
        mHttpHelper.post(Urlstring, params, new FBSimpleCallBack<RecordsResult>(getActivity()) {

            @Override
            public void onSuccess(Response response, RecordsResult result) {
                // Success writes the raw numeric fields into the summary. A non-success result
                // with a message shows it as a toast.
                if (result != null && result.isSuccess()) {
                    income_amount.setText(String.valueOf(result.getIncome_amount()));
                    number_paid_pens.setText(String.valueOf(result.getRecord_count()));
                    total_amount.setText(String.valueOf(result.getTotal_amount()));
                    refund_amount.setText(String.valueOf(result.getRefund_amount()));
                } else if (result != null) {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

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
     * Applies a set of filters in one call and reloads from the first page. The static fields are
     * written through this. The switch reads the orderType parameter, not the field, which is
     * cleared to "" first; the parameter must be non-null, because switching on a null String
     * throws.
     */
    public void determine(String all_merchant, String all_cashier, String orderType, String startTime, String endTime, String room_number) {
        condition = true;
        this.all_merchant = all_merchant;
        this.all_cashier = all_cashier;
        this.startTime = startTime;
        this.endTime = endTime;
        this.room_number = room_number;
        page = 1;
        attach = "";
        ismore = false;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        this.orderType = "";
        // Codes "0" to "3" and "7" set only pay_type, so payClient keeps its earlier value for
        // them. The rest set both: for example "5" sets payClient "2" and pay_type 2.
        switch (orderType) {

            case "0"://交易关闭
                pay_type = 0;
                break;
            case "1"://支付成功
                pay_type = 0;
                break;
            case "2"://未支付
                pay_type = 0;
                break;
            case "3"://已退款
                pay_type = 0;
                break;
            case "4"://微信
                payClient = "1";
                pay_type = 1;
                break;
            case "5"://支付宝
                payClient = "2";
                pay_type = 2;
                break;
            case "6"://现金
                payClient = "7";
                pay_type = 7;
                break;
            case "7"://其他
                pay_type = 8;
                break;
            case "8"://百度
                payClient = "5";
                pay_type = 5;
                break;
            case "9"://银联
                payClient = "3";
                pay_type = 3;
                break;
            case "10"://翼支付
                payClient = "9";
                pay_type = 9;
                break;
            case "11"://接口
                payClient = "11";
                pay_type = 6;
                break;
            default:
                break;
        }
        getCollectSingleDetailsDataNew();
    }

    /**
     * 订单列表下拉刷新方法
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        page = 1;//刷新默认从第一页获取数据
        isRecode.setVisibility(View.GONE);//刷新时看不到未查询到记录的flag
        records.removeAll(records);//清除列表数据
        recordsAdapter.notifyDataSetChanged();
        attach = "";
        getCollectSingleDetailsDataNew();
        // new Handler() binds to the calling thread's looper, here the UI thread, so the delayed
        // message runs there.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
        resetState();
    }

    /**
     * 订单列表加载更多方法
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefrBTeshLayout) {
        ismore = true;
        getCollectSingleDetailsDataNew();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefrBTeshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void calendarDate(String date) {
        // A time is accepted only when the resulting start is strictly before the end; equal
        // moments are refused. Example: with the same start and end date and end time 12:00:00,
        // picking start 12:00:00 is rejected. Dates picked on the calendar get the same check in
        // the calendar's item listener.
        if (start_or_end == 0) {
            long startTime = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + date));
            long endTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            long currentTime = System.currentTimeMillis();
            if (startTime < endTime) {
                start_time.setText(date);
            } else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if (start_or_end == 1) {
            long startTime = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            long endTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + date));
            long currentTime = System.currentTimeMillis();
            if (startTime < endTime) {
                end_time.setText(date);
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Bill_F","onPause");
        // Closes the popup when the page is paused, so it does not stay on screen over another
        // page.
        if (popupwindow != null) {
            popupwindow.dismiss();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                //订单类型
                if (data != null) {
                    attach = "";
                    ismore = false;
                    page = 1;
                    orderTypeIndex = data.getIntExtra("orderTypeIndex", 0);//头订单列表index
                    pay_type = orderTypeIndex;
                    orderTypeIndex2 = data.getIntExtra("orderTypeIndex2", 0);//头订单状态列表index
                    pay_type2 = orderTypeIndex2;
                    // orderTypeIndex serves both as pay_type and as an index into orderTypeData.
                    // If the type list does not hold that index, payClient keeps its value.
                    if (pay_type >= 0 && pay_type < orderTypeData.size()) {
                        payClient = orderTypeData.get(pay_type).getValue();
                    }
                    // The filter button shows the plain icon only when both indexes are 0, and the
                    // highlighted icon otherwise.
                    if (orderTypeIndex == 0 && orderTypeIndex2 == 0) {
                        Drawable left = getResources().getDrawable(R.drawable.flit_bill_f);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        button_flit.setCompoundDrawables(left, null, null, null);
                    } else {
                        Drawable left = getResources().getDrawable(R.drawable.flit_bill_f2);
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                        button_flit.setCompoundDrawables(left, null, null, null);
                    }

                    // Status indexes 0 to 6 map to the codes "", "1", "2", "4", "5", "7" and "8".
                    // Any other index leaves orderType2 unchanged.
                    switch (orderTypeIndex2) {
                        case 0:
                            //全部订单
                            orderType2 = "";
                            break;
                        case 1:
                            //支付成功
                            orderType2 = "1";
                            break;
                        case 2:
                            //交易未支付
                            orderType2 = "2";
                            break;
                        case 3:
                            //交易撤销
                            orderType2 = "4";
                            break;
                        case 4:
                            //已退款
                            orderType2 = "5";
                            break;
                        case 5:
                            //支付已冻结
                            orderType2 = "7";
                            break;
                        case 6:
                            //用户支付取消
                            orderType2 = "8";
                            break;
                    }
                    // The room extra replaces room_number even when the extra is missing.
                    room_number = data.getStringExtra("room_number");
                    getCollectSingleDetailsDataNew();
                }
                break;
            case 1002:
                // On RESULT_OK the card app returns txndetail as JSON text; its
                // priaccount and the time_stamp extra feed getPayByCardData. A JSON error drops
                // the request. Any other result code opens the details screen for the saved order.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        JSONObject obstring = null;
                        try {
                            obstring = new JSONObject(data.getStringExtra("txndetail"));
                            String priaccount = null;
                            priaccount = obstring.getString("priaccount");
                            getPayByCardData(priaccount, data.getStringExtra("time_stamp"));//发送补单撤销请求接口
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Uses the row saved by queryOrderNo, so that method must have run before this
                    // request code can arrive.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OfflineChargeSheetDetailsActivity.class);
                    intent.putExtra("itemjine", itemRecordsStartPOS.getTotal_fee() + "");
                    intent.putExtra("dynamictype", itemRecordsStartPOS.getDynamic_type() + "");
                    intent.putExtra("itemtime", itemRecordsStartPOS.getTrans_begin());
                    intent.putExtra("tracementNumber", itemRecordsStartPOS.getTrace_num());
                    intent.putExtra("cashiernum", itemRecordsStartPOS.getCashier_num());
                    intent.putExtra("trans_subject", itemRecordsStartPOS.getTrans_subject());
                    intent.putExtra("trans_type", itemRecordsStartPOS.getTrans_type());
                    intent.putExtra("trans_status", itemRecordsStartPOS.getTrans_status() + "");
                    intent.putExtra("item_refund_amount", itemRecordsStartPOS.getRefund_fee() + "");

                    intent.putExtra("client_type", itemRecordsStartPOS.getClient_type());
                    intent.putExtra("merchant_num", itemRecordsStartPOS.getMerchant_num());
                    intent.putExtra("alipay_order_no", itemRecordsStartPOS.getOut_trans_no());
                    intent.putExtra("authorization_number", itemRecordsStartPOS.getAli_trade_no());
                    intent.putExtra("token", itemRecordsStartPOS.getToken());
                    intent.putExtra("discount_fee", String.valueOf(itemRecordsStartPOS.getDiscount_fee()));
                    intent.putExtra("a8_gone", "1");
                    startActivity(intent);
                }
                break;
            case 1003:
                //解冻结返回结果，成功则进入预授权页面
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PreLicensingActivity.class);
                    intent.putExtra("outOrderNo", itemRecordsStartPOS.getMerchant_num() + itemRecordsStartPOS.getTrace_num());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Splits a "yyyy-MM-dd HH:mm:ss" range on the space. The date part is parsed into
     * startDate/endDate and the time part becomes start_time_value/end_time_value. A string
     * without a space throws on index 1.
     */
    private void synchronizeTime() {
        String[] starttime = startTime.split(" ");
        String[] endtime = endTime.split(" ");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = simpleDateFormat.parse(starttime[0]);
            endDate = simpleDateFormat.parse(endtime[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start_time_value = starttime[1];
        end_time_value = endtime[1];
    }

    /**
     * Maps the current selection strings back to popup indexes. Only a single value can match, so
     * a comma-joined selection leaves the previous index. When several entries match, the loop
     * keeps the last.
     */
    private void synchronizeOption() {
        if ("all".equals(all_merchant)) {
            mChoosemerchant = 0;
            merchant_name = "所有分店";
        } else {
            for (int i = 0; i < merchantData.size(); i++) {
                if (merchantData.get(i).getMerchant_num().equals(all_merchant)) {
                    merchant_name = merchantData.get(i).getMerchant_name();
                    mChoosemerchant = i + 1;
                }
            }
        }

        if ("all".equals(all_cashier)) {
            mChoosechasier = 0;
        } else if ("autoali".equals(all_cashier)) {//支付宝
            mChoosechasier = adapterBillFPopWindowList.getCount() - 3;
        } else if ("autowx".equals(all_cashier)) {//微信
            mChoosechasier = adapterBillFPopWindowList.getCount() - 2;
        } else if ("autojd".equals(all_cashier)) {// 京东
            mChoosechasier = adapterBillFPopWindowList.getCount() - 1;
        } else {
            for (int i = 0; i < cashiersData.size(); i++) {
                if (cashiersData.get(i).getCashier_num().equals(all_cashier)) {
                    mChoosechasier = i + 1;
                }
            }
        }
    }

    // 请求撤销接口
    public void queryOrderNo(RecordsResult.Lists itemRecords) {
        itemRecordsStartPOS = itemRecords;
        try {
            intent.setComponent(new ComponentName(
                    "com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "000000");
            bundle.putString("order_no", itemRecordsStartPOS.getTrace_num());
            bundle.putString("appid", getActivity().getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
        }
    }

    /*订单状态列表 订单为冻结状态 请求补单解冻结接口*/
    public void queryFreezeOrderNo(RecordsResult.Lists itemRecords) {
        itemRecordsStartPOS = itemRecords;
        try {
            intent.setComponent(new ComponentName(
                    "com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "300000");
            bundle.putString("order_no", itemRecords.getMerchant_num() + itemRecordsStartPOS.getTrace_num());
            bundle.putString("appid", getActivity().getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        } catch (Exception e) {
        }
    }

    /* 刷卡支付 */
    private void getPayByCardData(String priaccount, String time_stamp) {
        // Converts the card app's "yyyyMMddHHmmss" timestamp to "yyyy-MM-dd HH:mm:ss". If parsing
        // fails, query_trans_time keeps its previous value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        try {
            date = simpleDateFormat.parse(time_stamp);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            query_trans_time = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String url = "";
        url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> params = new HashMap();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());//商户号必填
        params.put("out_transaction_id", itemRecordsStartPOS.getTrace_num());//商户交易流水号
        // Both order-number keys carry the saved row's trace number, and the amount is its
        // total_fee.
        params.put("outOrderNo", itemRecordsStartPOS.getTrace_num());
        params.put("total_fee", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());//收银员号
        params.put("trans_time", query_trans_time);//当地交易时间
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(getActivity()));//终端唯一标识
        params.put("trans_card_num", priaccount);//交易卡号
        params.put("create_status", "999");//补单撤销参数
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(getActivity()) {

            @Override
            public void onSuccess(Response response, Result result) {
                // Any response counted as success clears the room filter and the old list without
                // checking the result or sending a new request.
                room_number = "";
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    // 设置初始值
    private void resetState() {
        pullToRefreshLayoutStats = 0;
        page = 1;
        merchantData = new ArrayList<>();
        cashiersData = new ArrayList<>();
        start_or_end = 0;
        merchantOrCashier = true;
        condition = true;
        no_next_January = "";
        ismore = false;
        query_trans_time = "";
        getCollectSingleDetailsDataNew();
    }

    /*新版获取账单列表*/
    private void getCollectSingleDetailsDataNew() {
        // Main list request. It sends the filters, the page size and the attach cursor, and on
        // success rebuilds the summary and the list.
        String url = HttpPath.httpPath5() + "checkstand/v3/orderlist?";
        paramsnew = new HashMap<>();
        // Store and cashier keys depend on the user level. A value holding a comma goes under the
        // plural key (cashierNums, merchantNums) and a single value under the singular one. Level
        // 1 fixes the store to its own, and level 2 turns "all" into its own cashier number.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            // 集团用户
            if (all_cashier.indexOf(",") >= 0) {
                paramsnew.put("cashierNums", all_cashier);
            } else {
                paramsnew.put("cashierNum", all_cashier);
            }
            if (all_merchant.indexOf(",") >= 0) {
                paramsnew.put("merchantNums", all_merchant);
            } else {
                paramsnew.put("merchantNum", all_merchant);
            }
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            //门店用户
            if (all_cashier.indexOf(",") >= 0) {
                paramsnew.put("cashierNums", all_cashier);
            } else {
                paramsnew.put("cashierNum", all_cashier);
            }
            paramsnew.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            //收银员用户
            if (all_cashier.equals("all")) {
                paramsnew.put("cashierNum", CacheInstance.getInstance().getCashier_num());
            } else if (all_cashier.indexOf(",") >= 0) {
                paramsnew.put("cashierNums", all_cashier);
            } else {
                paramsnew.put("cashierNum", all_cashier);
            }
            paramsnew.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        }
        paramsnew.put("startTime", startTime);
        paramsnew.put("endTime", endTime);
        // Ten orders per page. Paging is driven by attach, not by a page number.
        paramsnew.put("size", "10");
        paramsnew.put("attach", attach);
        paramsnew.put("orderType", orderType2);
        paramsnew.put("payClient", payClient);
        paramsnew.put("status", status);
        paramsnew.put("transBizCode", room_number);
        paramsnew.put("businessId", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(url, paramsnew, new FBSimpleCallBack<RecordsResult2>(getActivity()) {
            @Override
            public void onSuccess(Response response, RecordsResult2 result) {
                try {
                    // A fresh map is made after every successful response so that keys from the
                    // previous request do not carry over. Without it, a cashierNums key from a
                    // multi-select would still be sent alongside a later single cashierNum. The
                    // map is also made fresh before each request, so a failed one leaves no keys.
                    paramsnew = new HashMap();
                    if (result != null && result.getResultCode().equals("SUCCESS")) {
                        //总支付金额
                        Double total = 0.0;
                        //总退款金额
                        Double tuikuan = 0.0;
                        //实收账款
                        Double jiequ = 0.0;
                        //总支付笔数
                        int totalCount = 0;
                        // typeStat is keyed by trade type. Types "1" and "7" add to the total and
                        // the order count, and types "2" and "8" add to refunds. Example: "1" with
                        // totalFee 100 and orderCount 3, "7" with 20 and 1, and "2" with 15 give a
                        // total of 120, 4 orders, a refund of 15 and an income of 105.
                        Map mapList = result.getResultData().getTypeStat();
                        if (mapList.containsKey("1")) {//普通交易
                            // The untyped Gson map gives each type as a LinkedTreeMap. Each value
                            // goes through toString before parsing, and missing keys are skipped.
                            if (((LinkedTreeMap) mapList.get("1")).get("totalFee") != null) {
                                String totalString = ((LinkedTreeMap) mapList.get("1")).get("totalFee").toString();
                                total += Double.valueOf(totalString);
                            }
                            if (((LinkedTreeMap) mapList.get("1")).get("orderCount") != null) {
                                totalCount += Integer.parseInt(((LinkedTreeMap) mapList.get("1")).get("orderCount").toString());
                            }
                        }
                        if (mapList.containsKey("7")) {//订单冻结
                            if (((LinkedTreeMap) mapList.get("7")).get("totalFee") != null) {
                                String totalString = ((LinkedTreeMap) mapList.get("7")).get("totalFee").toString();
                                total += Double.valueOf(totalString);
                            }
                            if (((LinkedTreeMap) mapList.get("7")).get("orderCount") != null) {
                                totalCount += Integer.parseInt(((LinkedTreeMap) mapList.get("7")).get("orderCount").toString());
                            }
                        }
                        if (mapList.containsKey("2")) {//退款
                            if (((LinkedTreeMap) mapList.get("2")).get("totalFee") != null) {
                                String tuikuanString = ((LinkedTreeMap) mapList.get("2")).get("totalFee").toString();
                                tuikuan += Double.valueOf(tuikuanString);
                            }
                        }
                        if (mapList.containsKey("8")) {//已退款
                            if (((LinkedTreeMap) mapList.get("8")).get("totalFee") != null) {
                                String tuikuanString = ((LinkedTreeMap) mapList.get("8")).get("totalFee").toString();
                                tuikuan += Double.valueOf(tuikuanString);
                            }
                        }
                        // totalCount  收款笔数
                        // total       总金额    交易合计
                        //tuikuan      退款金额

                        //实收金额  总收款 - 退款
                        jiequ = Double.valueOf(total) - Double.valueOf(tuikuan);
                        income_amount.setText(MoneyUtil.amountAccuracySet(jiequ));
                        number_paid_pens.setText(totalCount + "");
                        total_amount.setText(MoneyUtil.amountAccuracySet(total));
                        refund_amount.setText(MoneyUtil.amountAccuracySet(tuikuan));

                        // Both branches store the new cursor. A load-more appends the page; any
                        // other request replaces the list.
                        if (ismore) {
                            Gson gson = new Gson();
                            attach = gson.toJson(result.getResultData().getAttach());
                            records2.addAll(result.getResultData().getOrderList());
                        } else {
                            Gson gson = new Gson();
                            attach = gson.toJson(result.getResultData().getAttach());
                            records2.clear();
                            records2.addAll(result.getResultData().getOrderList());
                        }
                        recordsAdapter.notifyDataSetChanged();
                    } else {
                        BToast.show(result.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A server error and a connection failure each show their own toast. The list
                // stays unchanged.
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }
}
