/*
 * Lets the user pick a start and end date and time for the daily listing, then hands both to a
 * listener as "yyyy-MM-dd HH:mm:ss" strings. The view switches between two panels: the option
 * panel, and a calendar panel that opens when the start or end date row is tapped and closes when
 * a day is picked or the close icon is tapped. Times are picked in a DailyListingDatePicker dialog
 * that reports back through calendarDate, and start_or_end records which field the result belongs
 * to. On confirm, determine checks that start is not after end and that the span fits the limit
 * read from SharedPreferences, and only then calls the listener.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.TongjiActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* @describe：日结清单筛选
 */
public class DailyListingScreeningFragment extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate {

    private LinearLayout screening_linearLayout,              //筛选选项界面
            start_date_linearLayout,  end_date_linearLayout,  //未确定的开始时间与结束时间选择按钮
            screening_f_lin,                           //tongji布局下的筛选按钮

    screening_f_time_lin;                     //时间选择布局
    private ImageView shut_down_time,                             //关闭时间选择布局界面
            calendarLeft,  calendarRight;                    //日历controller的月份左右选择
    private TextView start_date_text,                          //开始日期
            end_time,                                 //结束时间
            start_time,                               //开始时间
            start_time_copy,                          //拷贝打印时间
            start_or_end_time,                        //开始和结束时间
            calendarCenter,                           //日历controller的月份显示
            end_time_text;                            //结束日期
    private Button determine;                         //确认按钮

    private CalendarViewScreenTime calendarView;                      //日历controller
    private int start_or_end;                         //开始/结束时间标记

    private OnDailyListingScreening onScreening;      //日结清单筛选监听

    /**
     * START_DATE and END_DATE are the values start_end_date_flag takes once a date row is tapped.
     * Its initial 0 matches neither switch case, so calendar taps do nothing until one of the rows
     * has been chosen.
     */
    private final int START_DATE = 1,  END_DATE = -1; //开始和结束时间的标志
    private int start_end_date_flag = 0;              //开始和结束时间的标志

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Allowed span in units read from the "old" preference, defaulting to 1. A unit counts as two
     * days when the listener is a TongjiActivity and as one day otherwise.
     */
    private int time_span = 1;
    /**
     * The "yyyy-MM-dd" pattern is shared by the calendar's lower bound, the month header labels
     * and the dates written into the date fields.
     */
    private SimpleDateFormat format;

    /**
     * Label of today's month, in the same "yyyy - MM" form as calendarCenter. It is the upper
     * bound checked by the right arrow.
     */
    private String no_next_January;    //当前月份选择

    public void setOnScreening(OnDailyListingScreening onScreening) {
        this.onScreening = onScreening;
    }

    public DailyListingScreeningFragment() {
    }

    /**
     * The listener is supplied here, through setOnScreening, or taken from the host activity when
     * it implements the interface. determine() calls it without a null check.
     */
    public DailyListingScreeningFragment(OnDailyListingScreening onScreening) {
        this.setOnScreening(onScreening);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before the view exists, so time_span is fixed for the life of this
        // fragment instance.
        sp = getActivity().getSharedPreferences("SetSpan_SharedPreference", Context.MODE_PRIVATE);
        time_span = sp.getInt("old", 1);
        // An explicitly supplied listener wins; the host activity is used only as a fallback.
        if (onScreening == null && getActivity() instanceof OnDailyListingScreening) {
            onScreening = (OnDailyListingScreening) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_listing_screening_f, container, false);
        initView(view);
        //显示上次打印时间
        if (!CacheInstance.getInstance().getStoredData(getActivity(), "last_print_time").isEmpty()) {
            // Only the first ten characters of the stored value go to TimeStamp.getStrTime. Its
            // result must hold a date and a time separated by a space, or split[1] throws.
            String strTime = TimeStamp.getStrTime(CacheInstance.getInstance().getStoredData(getActivity(), "last_print_time").substring(0, 10));
            String[] split = strTime.split(" ");
            String copyText = "“" + split[0] + " " + split[1] + "” | <font color='#0000FF'>粘贴</font>";
            start_time_copy.setText(Html.fromHtml(copyText));
        }
        return view;
    }

    private void initView(View view) {
        screening_f_lin = view.findViewById(R.id.screening_f_lin);
        screening_f_lin.setOnClickListener(this);

        screening_linearLayout = view.findViewById(R.id.screening_linearLayout);
        start_date_linearLayout = view.findViewById(R.id.start_date_linearLayout);
        start_date_linearLayout.setOnClickListener(this);
        end_date_linearLayout = view.findViewById(R.id.end_date_linearLayout);
        end_date_linearLayout.setOnClickListener(this);

        start_date_text = view.findViewById(R.id.start_date_text);
        // Both dates start at today. The end time is cut from DateUtils.getCurrentTime(), and the
        // text is trimmed before it is joined with the date in determine and calendarDate.
        start_date_text.setText(DateUtils.getCurrentDate());
        start_time = view.findViewById(R.id.start_time);
        start_time.setOnClickListener(this);
        start_time_copy = view.findViewById(R.id.start_time_copy);
        start_time_copy.setText(Html.fromHtml("“00:00:00” | <font color='#0000FF'>粘贴</font>"));
        start_time_copy.setOnClickListener(this);
        end_time_text = view.findViewById(R.id.end_time_text);
        end_time_text.setText(DateUtils.getCurrentDate());
        end_time = view.findViewById(R.id.end_time);
        end_time.setText(DateUtils.getCurrentTime().substring(10, 19));
        end_time.setOnClickListener(this);
        determine = view.findViewById(R.id.determine);
        determine.setOnClickListener(this);

        screening_f_time_lin = view.findViewById(R.id.screening_f_time_lin);
        start_or_end_time = view.findViewById(R.id.start_or_end_time);
        shut_down_time = view.findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);

        calendarLeft = view.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = view.findViewById(R.id.calendarCenter);

        calendarRight = view.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);

        calendarView = view.findViewById(R.id.calendar);
        // Single-day mode. OnItemClick below acts only when isSelectMore() is false.
        calendarView.setSelectMore(false);

        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The calendar data starts at 2015-01-01, which is why the left arrow stops at the
            // "2015 - 01" label.
            Date date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] split1 = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(split1[0] + " - " + split1[1]);

        //设置无后月
        no_next_January = split1[0] + " - " + split1[1];

        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                // downDate is the tapped day. A day is rejected when it is not strictly before the
                // current instant. On success the calendar panel closes back to the option panel.
                if (!calendarView.isSelectMore()) {     //非选择时间段模式
                    Date current_data = new Date();     //当前时间
                    switch (start_end_date_flag) {
                        case START_DATE:              //开始时间
                            if (current_data.getTime() - downDate.getTime() <= 0) {
                                BToast.show("不能超过当天");
                            } else {
                                start_date_text.setText(format.format(downDate));
                                screening_linearLayout.setVisibility(View.VISIBLE);
                                screening_f_time_lin.setVisibility(View.GONE);
                            }
                            break;
                        case END_DATE:                   //结束时间
                            if (current_data.getTime() - downDate.getTime() <= 0) {
                                BToast.show("不能超过当天");
                            } else {
                                end_time_text.setText(format.format(downDate));
                                screening_linearLayout.setVisibility(View.VISIBLE);
                                screening_f_time_lin.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_linearLayout:  //开始时间的按钮
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                start_end_date_flag = START_DATE;
                break;
            case R.id.end_date_linearLayout:    //结束时间的按钮
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                start_end_date_flag = END_DATE;
                break;
            // Copies the last print time into the start date and time. The paste link is then
            // hidden and disabled whether or not a stored value existed.
            case R.id.start_time_copy:                    //复制时间
                if (!CacheInstance.getInstance().getStoredData(getActivity(), "last_print_time").isEmpty()) {
                    String strTime = TimeStamp.getStrTime(CacheInstance.getInstance().getStoredData(getActivity(), "last_print_time").substring(0, 10));
                    String[] split = strTime.split(" ");
                    start_date_text.setText(split[0]);
                    start_time.setText(split[1]);
                }
                start_time_copy.setVisibility(View.INVISIBLE);
                start_time_copy.setClickable(false);
                break;
            case R.id.shut_down_time:           //选择时间关闭
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                break;
            case R.id.start_time:               //开始时间
                // start_or_end must be set before the dialog opens, because calendarDate reads it
                // to decide which field receives the picked time. The dialog gets this fragment as
                // its SelectDate callback.
                start_or_end = 0;             //设置为开始时间
                DailyListingDatePicker daily_pick = new DailyListingDatePicker(getContext(), this);
                daily_pick.selectDateDialog(start_time, start_or_end);       //设置为开始时间时的对话框
                break;
            case R.id.end_time:                 //结束时间
                start_or_end = 1;             //设置为结束时间
                DailyListingDatePicker daily_pick_end = new DailyListingDatePicker(getContext(), this);
                daily_pick_end.selectDateDialog(end_time, start_or_end);         //设置为结束时间时的对话框
                break;
            case R.id.calendarLeft:             //上一个月
                // The month bounds are enforced by comparing the header text, so the header must
                // always be rebuilt in the same "yyyy - MM" form after each move.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                } else {
                    calendarView.clickLeftMonth();
                    String[] split = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(split[0] + " - " + split[1]);
                }
                break;
            case R.id.calendarRight:            //下一个月
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                } else {
                    calendarView.clickRightMonth();
                    String[] split = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(split[0] + " - " + split[1]);
                }
                break;
            case R.id.determine:                //确认
                // Both strings must match judgeIsRightDate's "yyyy-MM-dd HH:mm:ss" pattern. A part
                // that fails to parse becomes 0 there, which passes the order check when it is the
                // start.
                String startTime = start_date_text.getText().toString().trim() + " " + start_time.getText().toString().trim();
                String endTime = end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim();
                if (judgeIsRightDate(startTime) > judgeIsRightDate(endTime)) {
                    BToast.show("开始时间不能超过结束时间！");
                } else {
                    long s = judgeIsRightDate(startTime);   //设置时间
                    long e = judgeIsRightDate(endTime);
                    if (onScreening instanceof TongjiActivity) {
                        //自定义时间扩大范围：每个单位两天
                        if ((e - s) > (time_span * 1.728E08)) {   //与设置时间超出范围
                            BToast.show("超过设置的打印时间");
                        } else {
                            onScreening.determine(startTime, endTime);
                        }
                    } else {
                        //每个单位一天
                        if ((e - s) > (time_span * 8.64E07)) {   //与设置时间超出范围
                            BToast.show("超过设置的打印时间");
                        } else {
                            onScreening.determine(startTime, endTime);
                        }
                    }
                }
                break;

        }
    }

    /**
     * 日期格式化且返回毫秒数
     */
    private long judgeIsRightDate(String date) {
        // A new formatter is made on each call. Any ParseException is swallowed and 0 is returned,
        // i.e. the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(date);
            return d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void calendarDate(String date) {
        // A start time is written without checks here; its order against the end is enforced only
        // when confirming in determine.
        if (start_or_end == 0) {
            Long time_1 = Long.valueOf(TimeStamp.getTime(start_date_text.getText().toString().trim() + " " + date));
            Long time_2 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            Long time_3 = System.currentTimeMillis();
            start_time.setText(date);
        } else if (start_or_end == 1) {    //结束时间
            long time_1 = Long.valueOf(TimeStamp.getTime(start_date_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            long time_2 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + date));
            long time_3 = System.currentTimeMillis();
            // An end time is accepted only when it is strictly after the current start and
            // strictly before the current instant, so equal values are rejected.
            if (time_1 < time_2) {              //结束时间大于开始时间
                if (time_2 < time_3) {          //结束时间小于当前时间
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
     * Receives the confirmed start and end, each as "yyyy-MM-dd HH:mm:ss" built from the date and
     * time fields.
     */
    public interface OnDailyListingScreening {
        void determine(String start_date, String end_date);
    }

}
