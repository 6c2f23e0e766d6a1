/*
 * Shows an order-filter panel and hands the chosen filter to a host through the OnScreening
 * callback. Two grids pick an order type, labelled from the list given to the constructor, and a
 * fixed transaction kind. Their positions live in the static fields index and index2, which
 * outlive the fragment, can be overridden by the activity's intent extras, and are highlighted
 * again whenever the view is built. Confirming reports both positions and the trimmed room number,
 * then stores that room statically; resetting returns both grids to position zero. onClick also
 * swaps sub-panels for branch and cashier lists filled by a network request, for start and end
 * time pickers whose picks are checked in calendarDate, and for a month calendar.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewOrderType;
import com.yl.shuazhanggui.adapter.AdapterScreeningCashier;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.OrderTypeResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener routed through onClick and as the date picker's SelectDate callback,
 * which delivers the picked time to calendarDate.
 */
public class ScreeningFragment extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate {

    private OnScreening onScreening;
    private GridView order_type_gridview, add_order_type_gridview;//订单类型
    private AdapterGridViewOrderType adapter_gridView, adapter_gridView2;
    /**
     * Holds the constructor's order types; their names become the labels of the first grid, so an
     * index value is a position in this list.
     */
    private List<OrderTypeResult.ResultDataBean> thisorderTypeData = new ArrayList<>();
    private ArrayList<String> method_payment = new ArrayList<>();

    /**
     * Static so the selected positions survive across fragment instances: initView highlights
     * them, the grid clicks and reset change them, and determine reports them to the host.
     */
    public static int index = 0, index2 = 0;//第一种、第二种
    /**
     * The order of the labels added in onCreateView defines what each index2 value means, e.g.
     * index2 = 2 is the refund entry.
     */
    private ArrayList<String> method_payment2 = new ArrayList<>();//接收订单数据

    private LinearLayout screening_linearLayout;//订单筛选
    private Button determine, reset;//确定重置
    private EditText room_number;//房间号

    //日历
    private CalendarViewScreenTime calendarView;
    private ImageView calendarLeft, calendarRight;//转换上个月
    private TextView calendarCenter;//提示月份
    private SimpleDateFormat format;

    private LinearLayout screening_f_lin, screening_f_cashier_lin, screening_f_time_lin;
    private TextView merchant_list, cashier_list, end_time_text, start_time_text;//分店，收银员列表，收银员。时间内容
    private ListView listView;
    private AdapterScreeningCashier adapter;
    /**
     * Kept in step with list_num: the label at a position here belongs to the code at the same
     * position there, and every fill adds to both.
     */
    private ArrayList<String> list = new ArrayList<>();//接收收银员数据
    private ArrayList<String> list_num = new ArrayList<>();//接收收银员编号
    /**
     * Static so the last confirmed room number prefills the field in the next instance; only
     * determine overwrites it.
     */
    public static String room = "";//房间号
    private TextView choice;
    /**
     * "all" means no restriction; the cashier branch of the response handler compares against
     * these values.
     */
    private String all_merchant = "all";//所有分店
    private String all_cashier = "all";//所有收银员
    private ImageView shut_down_cashier, shut_down_time;//关闭
    /**
     * 0 while the shared list shows branches, 1 while it shows cashiers; onClick and the response
     * handler both branch on it.
     */
    private int merchant_cashiers;//分店还是收银员
    private LinearLayout start_time_linearLayout, end_time_linearLayout;//时间选择
    private TextView start_time, end_time, start_or_end_time;
    /**
     * 0 while the start picker is open, 1 for the end picker; calendarDate reads it to decide
     * which time the picked value replaces.
     */
    private int start_or_end;
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one, e.g. 14 on the 15th; negated, it is passed to Util.Date.getDate with
     * Calendar.DATE against endDate.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    private String start_time_value = "00:00:00";
    /**
     * Takes characters 10 through 18 of the string DateUtils.getCurrentTime returns.
     */
    private String end_time_value = DateUtils.getCurrentTime().substring(10, 19);
    private OkHttpHelper mHttpHelper;
    /**
     * Label text at which the right calendar arrow stops moving forward.
     */
    private String no_next_January;
    private String merchant_name = "所有分店";

    /**
     * Used when the framework recreates the fragment; onCreateView then takes the listener from
     * the activity.
     */
    public ScreeningFragment() {
    }

    /**
     * Copies the order types into the fragment's own list, so adding to or removing from the
     * caller's list later leaves the grid labels unchanged.
     */
    public ScreeningFragment(OnScreening onScreening, List<OrderTypeResult.ResultDataBean> orderTypeData) {
        this.onScreening = onScreening;
        thisorderTypeData.clear();
        thisorderTypeData.addAll(orderTypeData);
    }

    public ScreeningFragment(OnScreening onScreening) {
        this.onScreening = onScreening;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.screening_f, container, false);
        // A listener passed to a constructor wins; the activity is used only when none was given
        // and it implements OnScreening.
        if (onScreening == null && getActivity() instanceof OnScreening) {
            onScreening = (OnScreening) getActivity();
        }

        mHttpHelper = OkHttpHelper.getInstance();

        Intent intent = getActivity().getIntent();
        // The current static value is the default, so a missing extra keeps the last selection
        // instead of resetting it to 0.
        index = intent.getIntExtra("index", index);
        index2 = intent.getIntExtra("index2", index2);

        // Runs before the label lists are filled; the adapters are constructed with these same
        // list objects, which are cleared and refilled below.
        initView(view);

        // Clearing first keeps a repeated onCreateView on this instance from appending duplicate
        // labels.
        method_payment2.clear();
        method_payment.clear();
        method_payment2.add("全部");
        method_payment2.add("支付");
        method_payment2.add("退款");
        method_payment2.add("预授权");
        method_payment2.add("预授权解冻");
        method_payment2.add("预授权转支付");
        method_payment2.add("预授权转支付后退款");
        for (int i = 0; i < thisorderTypeData.size(); i++) {
            method_payment.add(thisorderTypeData.get(i).getName());
        }

        return view;
    }

    private void initView(final View view) {
        order_type_gridview = (GridView) view.findViewById(R.id.order_type_gridview);//订单类型
        adapter_gridView = new AdapterGridViewOrderType(getActivity(), method_payment);
        order_type_gridview.setAdapter(adapter_gridView);
        adapter_gridView.setSeclection(index);
        order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((BaseActivity) getActivity()).onevent("screen_client");

                // The static selection changes at once, but the host learns of it only when
                // determine runs.
                index = position;
                adapter_gridView.setSeclection(position);
                adapter_gridView.notifyDataSetChanged();
            }
        });
        add_order_type_gridview = (GridView) view.findViewById(R.id.add_order_type_gridview);//追加订单类型
        adapter_gridView2 = new AdapterGridViewOrderType(getActivity(), method_payment2);
        add_order_type_gridview.setAdapter(adapter_gridView2);
        adapter_gridView2.setSeclection(index2);//为了 再次 进入 保持数据第二种放入的position
        add_order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((BaseActivity) getActivity()).onevent("screen_order");

                index2 = position;
                adapter_gridView2.setSeclection(position);
                adapter_gridView2.notifyDataSetChanged();
            }
        });
        determine = (Button) view.findViewById(R.id.determine);
        determine.setOnClickListener(this);
        room_number = (EditText) view.findViewById(R.id.room_number);
        // Prefills the field with the room confirmed last time, even from an earlier instance.
        room_number.setText(room);
        reset = (Button) view.findViewById(R.id.reset);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_list://分店，分店只有管理员可以看到
                // Only user level 0 may open the branch list; every other level gets a toast and
                // the panels stay as they are.
                if (CacheInstance.getInstance().getUserLevel() == 0) {//管理员
                    // Coming from the cashier list, the old entries are cleared so cashiers aren't
                    // shown as branches while the request runs.
                    if (merchant_cashiers == 1) {
                        list.clear();
                        list_num.clear();
                        adapter.notifyDataSetChanged();
                    }
                    merchant_cashiers = 0;
                    choice.setText("分店选择");
                    // The request is sent before the panels swap, so the sub-panel shows the
                    // current list until onSuccess refills it.
                    getShopsCashierNumbersData();
                    screening_linearLayout.setVisibility(View.GONE);
                    screening_f_cashier_lin.setVisibility(View.VISIBLE);
                } else {
                    BToast.show("您不是管理员");
                }
                break;
            case R.id.cashier_list://收银员列表
                // The reverse of the branch case: branch entries are cleared before the cashier
                // list is requested.
                if (merchant_cashiers == 0) {//0时是分店
                    list.clear();
                    list_num.clear();
                    adapter.notifyDataSetChanged();
                }
                merchant_cashiers = 1;
                choice.setText("收银员");
                getShopsCashierNumbersData();
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_cashier_lin.setVisibility(View.VISIBLE);
                break;
            case R.id.shut_down_cashier://关闭按钮
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_cashier_lin.setVisibility(View.GONE);
                break;
            case R.id.determine://确定
                determine();
                break;
            case R.id.reset://重置
                reset();
                break;
            case R.id.end_time://结束时间
                start_or_end = 1;
                // The picker reports back through calendarDate, which uses start_or_end, set just
                // above, to know which field to update.
                DailyListingDatePicker dailyListingDatePicker = new DailyListingDatePicker(getContext(), this, 1);
                dailyListingDatePicker.selectDateDialog(end_time, start_or_end);
                break;
            case R.id.start_time://开始时间
                start_or_end = 0;
                DailyListingDatePicker dailyListingDatePicker2 = new DailyListingDatePicker(getContext(), this, 0);
                dailyListingDatePicker2.selectDateDialog(start_time, start_or_end);
                break;
            case R.id.start_time_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                break;
            case R.id.end_time_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                break;
            case R.id.shut_down_time:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                screening_f_cashier_lin.setVisibility(View.GONE);
                break;
            case R.id.calendarLeft://往左
                // The lower bound is a fixed label; the check compares displayed text, so it
                // relies on the "year - month" label style written below.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                } else {
                    calendarView.clickLeftMonth();
                    // The calendar's current date is formatted, split on "-", and its first two
                    // parts joined with " - " so the label matches the bound checks.
                    String[] split = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(split[0] + " - " + split[1]);
                }
                break;
            case R.id.calendarRight://往右
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                } else {
                    calendarView.clickRightMonth();
                    String[] split = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(split[0] + " - " + split[1]);
                }
                break;
        }
    }

    //重置数值重新设置
    private void reset() {
        // Resets only the grids and the field; the static room and the host keep their values
        // until determine runs again.
        index = 0;
        adapter_gridView.setSeclection(0);
        adapter_gridView.notifyDataSetChanged();
        index2 = 0;
        adapter_gridView2.setSeclection(0);
        adapter_gridView2.notifyDataSetChanged();
        room_number.setText("");
    }

    private void getShopsCashierNumbersData() {
        // Asks for the branches and cashiers of the account held in CacheInstance; failures and
        // the pre-request hook do nothing, errors show a toast.
        String service = HttpPath.httpPath() + "?";
        Map<String, String> map = new HashMap<>();

        map.put("service", "unipay.checkstand.shops");
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(service, map, new FBSimpleCallBack<Cashier_numList>(getContext()) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList result) {
                // Both lists are rebuilt from scratch on each response, whichever mode is active.
                list.clear();
                list_num.clear();
                //0为分店编号
                if (merchant_cashiers == 0) {
                    list.add("所有分店");
                    list_num.add("all");
                    for (int i = 0; i < result.getMerchant().size(); i++) {
                        list.add(result.getMerchant().get(i).getMerchant_name());
                        list_num.add(result.getMerchant().get(i).getMerchant_num());
                    }
                    // Marks the entry whose label equals merchant_name, "所有分店" unless changed.
                    adapter.setCashierNum(merchant_name);
                } else if (merchant_cashiers == 1) {
                    // Which cashiers appear depends on user level: level 0 keeps cashiers whose
                    // branch number equals all_merchant, level 1 those of the user's own branch,
                    // level 2 only the user's own cashier number.
                    if (CacheInstance.getInstance().getUserLevel() == 0) {//管理员
                        list.add("所有收银员");
                        list_num.add("all");
                        for (int i = 0; i < result.getCashiers().size(); i++) {
                            if (result.getCashiers().get(i).getMerchant_num().equals(all_merchant)) {
                                list.add(result.getCashiers().get(i).getCashier_num());
                                list_num.add(result.getCashiers().get(i).getCashier_num());
                            }
                        }
                    } else if (CacheInstance.getInstance().getUserLevel() == 1) {//分店
                        list.add("所有收银员");
                        list_num.add("all");
                        for (int i = 0; i < result.getCashiers().size(); i++) {
                            if (result.getCashiers().get(i).getMerchant_num().equals(CacheInstance.getInstance().getMerchant_num())) {
                                list.add(result.getCashiers().get(i).getCashier_num());
                                list_num.add(result.getCashiers().get(i).getCashier_num());
                            }
                        }
                    } else if (CacheInstance.getInstance().getUserLevel() == 2) {//收银员
                        list.add(CacheInstance.getInstance().getCashier_num());
                        list_num.add(CacheInstance.getInstance().getCashier_num());
                    }
                    // The three self-service entries are appended for every level, with codes
                    // autoali, autowx and autojd at the matching positions in list_num.
                    list.add("支付宝自助支付");
                    list.add("微信自助支付");
                    list.add("银联自助支付");
                    list_num.add("autoali");
                    list_num.add("autowx");
                    list_num.add("autojd");
                    //判断用哪个收银员
                    if (all_cashier.equals("all")) {
                        adapter.setCashierNum("所有收银员");
                    } else if (all_cashier.equals("autoali")) {
                        adapter.setCashierNum("支付宝自助支付");
                    } else if (all_cashier.equals("autowx")) {
                        adapter.setCashierNum("微信自助支付");
                    } else if (all_cashier.equals("autojd")) {
                        adapter.setCashierNum("银联自助支付");
                    } else {
                        adapter.setCashierNum(all_cashier);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Shows the server's message for 1000 ms; the lists keep their previous contents.
                CustomToast.showToast(ScreeningFragment.this.getContext(), msg, 1000);
            }
        });
    }

    @Override
    public void calendarDate(String date) {
        //开始时间
        if (start_or_end == 0) {
            // Each time is built as the date text plus the time text and converted by
            // TimeStamp.getTime; Long.valueOf throws NumberFormatException if that result isn't
            // numeric.
            long time = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + date));
            long time2 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            long time3 = System.currentTimeMillis();//获取当前系统时间戳
            // The check is strict, so a start equal to the end is rejected and the start field
            // keeps its old value.
            if (Long.valueOf(time) < Long.valueOf(time2)) {
                start_time.setText(date);
            } else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if (start_or_end == 1) {//结束时间
            long time = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            // The new end is combined with the date text; it must be after the start and before
            // the current moment, each failure with its own toast.
            long time2 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + date));
            long time3 = System.currentTimeMillis();//获取当前系统时间戳
            if (Long.valueOf(time) < Long.valueOf(time2)) {
                if (Long.valueOf(time2) < time3) {
                    end_time.setText(date);
                } else {
                    BToast.show("结束时间不能超过当前时间");
                }
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    /**
     * Implemented by the host that applies the filter; determine calls synchronizeOption first,
     * then determine.
     */
    public interface OnScreening {
        void synchronizeOption(int index, int index2);

        void determine(String start_time, String end_time, String order_type, String cashier, String merchant, String room);
    }

    public void determine() {
        ((BaseActivity) getActivity()).onevent("screen_comfirm");
        // The room event is logged only when the field holds text; a field of just spaces still
        // counts here although the value sent is trimmed.
        if (room_number.getText().toString() != null && !"".equals(room_number.getText().toString())) {
            ((BaseActivity) getActivity()).onevent("screen_room");
        }
        onScreening.synchronizeOption(index, index2);
        // Only the order type and room carry values: time, cashier and merchant are sent as empty
        // strings, and the order type is index as text, e.g. "2".
        onScreening.determine("", "", String.valueOf(index), "", "", room_number.getText().toString().trim());
        // Saved after both callbacks, so the next instance prefills the field with this confirmed
        // room.
        room = room_number.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        // Drops this fragment's reference to the shared helper before the superclass teardown.
        mHttpHelper=null;
        super.onDestroy();
    }
}
