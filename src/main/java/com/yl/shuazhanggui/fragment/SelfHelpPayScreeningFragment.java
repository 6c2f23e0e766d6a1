/*
 * Lets the user filter self-service checkout records by branch and by a start and end date, then
 * hands the chosen filter to a host callback. onCreateView inflates the layout, finds the
 * callback, wires the views in initView and posts a request that fills the branch list. Three
 * panels share one layout: the main filter panel, a single-select calendar panel and a branch
 * picker, and onClick and the two list listeners switch their visibility. The selected branch code
 * is kept in all_store, and the dates live as text in the two time labels, which determine() reads
 * and passes on.
 */
package com.yl.shuazhanggui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterScreeningSelectBranch;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 自助收银记录 筛选 fragment
 */

public class SelfHelpPayScreeningFragment extends Fragment implements View.OnClickListener{

    /**
     * Receiver of determine(); it is set through the constructor or setOnScreening, or taken from
     * the host activity in onCreateView.
     */
    private OnSelfHelpPayScreening onScreening;


    private LinearLayout screening_f_lin;
    private LinearLayout screening_linearLayout;
    private LinearLayout start_time_linearLayout;
    private TextView start_time_text;
    private LinearLayout end_time_linearLayout;
    private TextView end_time_text;
    private Button determine;
    private LinearLayout screening_f_time_lin;
    private TextView start_or_end_time;
    private ImageView shut_down_time;
    private ImageView calendarLeft;//日历向左按钮
    private TextView calendarCenter;//日历中心按钮（显示年月的）
    private ImageView calendarRight;//日历向右按钮
    private CalendarViewScreenTime calendarView;//日历表
    private SimpleDateFormat format;
    private LinearLayout screening_f_select_branch_lin;
    private ImageView shut_down_cashier;
    private ListView listView;
    /**
     * Display names for the branch picker, kept index-parallel with list_num so that a clicked row
     * maps to its branch code at the same position.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> list_num = new ArrayList<>();
    private AdapterScreeningSelectBranch adapter;
    private TextView merchant_list;
    /**
     * Today's month in the same "yyyy - MM" form as the calendar header; the right arrow stops
     * when the header text equals it.
     */
    private String no_next_January;//用户比较是否是这个月了（日历控件，不能到这个时间）
    /**
     * Branch code sent to the callback; "all" matches row 0 of the picker and stays the value for
     * users who cannot open the picker.
     */
    private String all_store = "all";


    // 当前日期
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();

    // 本月第一天（默认开始日期）
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH)-1;

    /**
     * Moves endDate back by nowDate days; on the 17th nowDate is 16, so the default start is the
     * 1st of the current month.
     */
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, - nowDate);

    private OkHttpHelper mHttpHelper;



    public SelfHelpPayScreeningFragment() {
    }

    /**
     * The callback must be set before determine() runs, since it is called without a null check.
     * A fragment restored by the system takes it from the host activity in onCreateView.
     */
    public SelfHelpPayScreeningFragment(OnSelfHelpPayScreening onScreening) {
        setOnScreening(onScreening);
    }

    public void setOnScreening(OnSelfHelpPayScreening onScreening) {
        this.onScreening = onScreening;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.self_help_pay_screening_f, container, false);
        // The callback is only taken from the activity when none was given, so a
        // constructor-supplied receiver wins.
        if (onScreening == null && getActivity() instanceof OnSelfHelpPayScreening) {
            onScreening = (OnSelfHelpPayScreening) getActivity();
        }
        mHttpHelper = OkHttpHelper.getInstance();
        initView(inflate);
        // Started after initView because the success callback writes into the adapter and reads
        // merchant_list, both created there.
        getShopsCashierNumbersData();
        return inflate;
    }

    private void initView(View inflate) {
        screening_f_lin = inflate.findViewById(R.id.screening_f_lin);
        screening_f_lin.setOnClickListener(this);
        screening_linearLayout = inflate.findViewById(R.id.screening_linearLayout);
        merchant_list = inflate.findViewById(R.id.merchant_list);
        merchant_list.setOnClickListener(this);
        // Level 0 starts on "all branches"; any other level shows its own merchant name, and
        // onClick refuses the picker for it.
        if (CacheInstance.getInstance().getUserLevel() == 0){
            merchant_list.setText("所有分店");
        }else {
            merchant_list.setText(CacheInstance.getInstance().getMerchant_name());
        }
        start_time_linearLayout = inflate.findViewById(R.id.start_time_linearLayout);
        start_time_linearLayout.setOnClickListener(this);
        start_time_text = inflate.findViewById(R.id.start_time_text);
        start_time_text.setText(Util.Date.getDateString(startDate));
        end_time_linearLayout = inflate.findViewById(R.id.end_time_linearLayout);
        end_time_linearLayout.setOnClickListener(this);
        end_time_text = inflate.findViewById(R.id.end_time_text);
        end_time_text.setText(Util.Date.getDateString(endDate));
        determine = inflate.findViewById(R.id.determine);
        determine.setOnClickListener(this);
        screening_f_time_lin = inflate.findViewById(R.id.screening_f_time_lin);
        start_or_end_time = inflate.findViewById(R.id.start_or_end_time);
        shut_down_time = inflate.findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);
        calendarLeft = inflate.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = inflate.findViewById(R.id.calendarCenter);
        calendarRight = inflate.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = inflate.findViewById(R.id.calendar);
        calendarView.setSelectMore(false); //单选
         // The same pattern formats picked dates and is split on "-" to build the "yyyy - MM"
         // header text.
         format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The calendar's earliest month; the left arrow compares the header with "2015 - 01"
            // to stop there.
            Date date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);//日历初始时间
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String[] strings = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(strings[0] + " - " + strings[1]);
        no_next_January = strings[0] + " - " + strings[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate,Date selectedEndDate, Date downDate) {
                if (!calendarView.isSelectMore()){// 单选
                    // The header label doubles as a mode flag: onClick sets it to the start or end
                    // caption before showing the calendar, and its text decides which label
                    // receives the picked day.
                    if (start_or_end_time.getText().toString().equals("开始时间")){
                        start_time_text.setText(format.format(downDate));
                    }else {
                        end_time_text.setText(format.format(downDate));
                    }
                    screening_linearLayout.setVisibility(View.VISIBLE);
                    screening_f_time_lin.setVisibility(View.GONE);
                    // The picker panel field is assigned after this listener is registered, which
                    // works because the listener can only run once initView has finished.
                    screening_f_select_branch_lin.setVisibility(View.GONE);
                }
            }
        });
        screening_f_select_branch_lin = (LinearLayout) inflate.findViewById(R.id.screening_f_select_branch_lin);
        shut_down_cashier = (ImageView) inflate.findViewById(R.id.shut_down_cashier);
        shut_down_cashier.setOnClickListener(this);
        listView = (ListView) inflate.findViewById(R.id.content_view);
        adapter = new AdapterScreeningSelectBranch(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                merchant_list.setText(list.get(position));
                // Position 0 gives "all", and later rows give the merchant code loaded in the same
                // order as the names.
                all_store = list_num.get(position);
                // The adapter receives the displayed name, not the code, and presumably uses it to
                // mark the current row.
                adapter.setSelfHelpPayMerchantNum(merchant_list.getText().toString());
                adapter.notifyDataSetChanged();
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                screening_f_select_branch_lin.setVisibility(View.GONE);
            }
        });
    }

    private void getShopsCashierNumbersData() {
        // The request goes to the base path plus "?", and the service name and user fields from
        // CacheInstance are sent as post parameters.
        String mURl = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.shops");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(mURl, params,
                new FBSimpleCallBack<Cashier_numList>(getContext()) {
                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response, Cashier_numList getCashierNumList) {
                        // Both lists are cleared together and refilled in step, so repeated loads
                        // keep the same order and never duplicate rows; the "all branches" entry
                        // always stays first.
                        list.clear();
                        list_num.clear();
                        list.add("所有分店");
                        list_num.add("all");
                        for (int i = 0; i < getCashierNumList.getMerchant().size(); i++){
                            list.add(getCashierNumList.getMerchant().get(i).getMerchant_name());
                            list_num.add(getCashierNumList.getMerchant().get(i).getMerchant_num());
                        }
                        // Marks the current row again from the label text, since the list was
                        // rebuilt.
                        adapter.setSelfHelpPayMerchantNum(merchant_list.getText().toString());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        CustomToast.showToast(getContext(), msg, 1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {

                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_time_linearLayout:
                // Hiding the main panel and showing the calendar is the only way to enter
                // start-time mode; the caption set next decides which label the picked day fills.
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
                screening_f_select_branch_lin.setVisibility(View.GONE);
                break;
            case R.id.shut_down_cashier:
                // Unlike shut_down_time, this does not touch the calendar panel, because the
                // picker is opened only from the main panel.
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_select_branch_lin.setVisibility(View.GONE);
                break;
            case R.id.merchant_list: // 选择分店
                // Only level 0 may change branch; others get a toast and keep all_store at "all".
                if (CacheInstance.getInstance().getUserLevel() == 0){
                    screening_linearLayout.setVisibility(View.GONE);
                    screening_f_select_branch_lin.setVisibility(View.VISIBLE);
                }else {
                    BToast.show("您不是管理员");
                }
                break;
            case R.id.calendarLeft://点击改变日历
                if (calendarCenter.getText().equals("2015 - 01")){
                    BToast.show("没有上一月了");
                }else {
                    // The calendar moves first, and the header is then rebuilt from its current
                    // date so the two cannot drift apart.
                    calendarView.clickLeftMonth();
                    String[] strings = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(strings[0] + " - " + strings[1]);
                }
                break;
            case R.id.calendarRight:
                // Stops at the month of today's date, as captured in initView.
                if (calendarCenter.getText().equals(no_next_January)){
                    BToast.show("没有下一月了");
                }else {
                    calendarView.clickRightMonth();
                    String[] strings = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(strings[0] + " - " + strings[1]);
                }
                break;
            case R.id.screening_f_lin:
                // Registering a listener makes the overlay clickable, so taps on its background
                // are consumed here and do nothing.
                break;
            case R.id.determine: // 点击确定按钮
                determine();
                break;
        }
    }





    /**
     * 确定 --- 将筛选条件回调给 onScreening
     */
    public void determine() {
        // Sends the branch code and the two label texts as they are, in "yyyy-MM-dd" form once
        // picked from the calendar.
        onScreening.determine(all_store, start_time_text.getText().toString(), end_time_text.getText().toString());
    }




    //=============================================================
    //            接口回调   （onScreening）
    //=============================================================
    public interface OnSelfHelpPayScreening{
        /**
         * all_store is "all" or a merchant code; start_text and end_text are date strings.
         */
        void determine(String all_store, String start_text, String end_text);
    }

    @Override
    public void onDestroy() {
        // Drops the helper reference when the fragment is destroyed; a later onCreateView fetches
        // the shared instance again.
        mHttpHelper = null;
        super.onDestroy();
    }
}
