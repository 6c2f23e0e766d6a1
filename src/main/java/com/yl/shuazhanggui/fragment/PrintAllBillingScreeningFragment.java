/*
 * Collects a start date, start time and end time for filtering bills and hands them to a listener
 * as two "date time" strings. The start date comes from a calendar panel that accepts only today
 * or yesterday; the end date is set to today once when the view is built. Start and end times come
 * from a DailyListingDatePicker dialog, which calls back calendarDate; the start_or_end field
 * records which dialog is open so the callback checks and updates the right text. Clicks switch
 * between the filter panel and the calendar panel by swapping their visibility.
 */
package com.yl.shuazhanggui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrintAllBillingScreeningFragment extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate {

    private LinearLayout screening_f_lin, screening_linearLayout, start_date_linearLayout, screening_f_time_lin;
    private Button determine;

    private TextView start_date_text, start_time, end_time_text, end_time;
    private TextView start_or_end_time;
    private ImageView shut_down_time;

    /**
     * 0 means the start-time dialog is open and 1 means the end-time dialog; onClick sets it
     * before opening the picker and calendarDate reads it, so any other value makes the callback
     * do nothing.
     */
    private int start_or_end;//判断选择的是开始时间还是结束时间

    private ImageView calendarLeft, calendarRight;
    private TextView calendarCenter;
    private CalendarViewScreenTime calendarView;
    private SimpleDateFormat format;
    private OnDailyListingScreening onScreening;

    /**
     * Today's month label in the same "yyyy - MM" text form as calendarCenter, used as the upper
     * bound for the right arrow.
     */
    private String no_next_January;

    public interface OnDailyListingScreening {
        void determine(String min, String max);
    }

    public PrintAllBillingScreeningFragment() {
    }

    public PrintAllBillingScreeningFragment(OnDailyListingScreening onScreening) {
        setOnScreening(onScreening);
    }

    public void setOnScreening(OnDailyListingScreening onScreening) {
        this.onScreening = onScreening;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.print_all_billing_screening_f, container, false);
        // The host activity is only a fallback: a listener passed through the constructor or
        // setOnScreening is kept.
        if (onScreening == null && getActivity() instanceof OnDailyListingScreening) {
            onScreening = (OnDailyListingScreening) getActivity();
        }
        initView(view);

        return view;
    }

    private void initView(View view) {

        screening_f_lin = view.findViewById(R.id.screening_f_lin);//布局
        screening_f_lin.setOnClickListener(this);
        screening_linearLayout = view.findViewById(R.id.screening_linearLayout);//筛选布局
        start_date_linearLayout = view.findViewById(R.id.start_date_linearLayout);//开始日期
        start_date_linearLayout.setOnClickListener(this);
        start_date_text = view.findViewById(R.id.start_date_text);//开始日期文本
        start_date_text.setText(DateUtils.getCurrentDate());
        start_time = view.findViewById(R.id.start_time);//开始时间
        start_time.setOnClickListener(this);

        end_time_text = view.findViewById(R.id.end_time_text);//结束日期文本
        end_time_text.setText(DateUtils.getCurrentDate());

        end_time = view.findViewById(R.id.end_time);//结束时间
        // Keeps the nine characters at indices 10 to 18 of the current time string, so that string
        // must be at least 19 characters long or substring throws.
        end_time.setText(DateUtils.getCurrentTime().substring(10, 19));

        end_time.setOnClickListener(this);
        determine = view.findViewById(R.id.determine);//确认按钮
        determine.setOnClickListener(this);

        screening_f_time_lin = view.findViewById(R.id.screening_f_time_lin);//筛选时间布局
        start_or_end_time = view.findViewById(R.id.start_or_end_time);//开始或结束时间标题
        shut_down_time = view.findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);

        calendarLeft = view.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = view.findViewById(R.id.calendarCenter);
        calendarRight = view.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = view.findViewById(R.id.calendar);
        calendarView.setSelectMore(false);
        // This one pattern formats the month label, the tapped date in the click check and the
        // start date text, so all three share the yyyy-MM-dd form.
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The calendar's data starts at 2015-01-01, which the left arrow in onClick treats as
            // the earliest month; the literal matches the pattern, so setCalendarData is reached.
            date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The yyyy-MM-dd text is split into year and month and joined as "year - month", e.g.
        // 2015-01-01 gives "2015 - 01".
        String[] split = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(split[0] + " - " + split[1]);
        no_next_January = split[0] + " - " + split[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date startDate, Date endDate, Date down) {
                // Single selection is set in initView, so only the tapped date, down, is used.
                if (!calendarView.isSelectMore()) {
                    // Yesterday relative to now; the tapped date is compared as formatted text
                    // against yesterday's string and today's, and only a match returns to the
                    // filter panel with the new start date.
                    Date date = Util.Date.getDate(new Date(), Calendar.DATE, -1);
                    // 只允许选择今天或前一天
                    if (format.format(down).equals(Util.Date.getDateString(date)) || format.format(down).equals(DateUtils.getCurrentDate())){
                        start_date_text.setText(format.format(down));
                        screening_linearLayout.setVisibility(View.VISIBLE);
                        screening_f_time_lin.setVisibility(View.GONE);
                    }else {
                        BToast.show("开始时间只能选择前一天范围内");
                    }
                }

            }
        });


        // The view opens on the filter panel with the calendar hidden.
        screening_linearLayout.setVisibility(View.VISIBLE);
        screening_f_time_lin.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarLeft:
                // The label text is compared with the first month of the calendar data, so
                // navigation stops at 2015-01.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    return;
                }
                // After the month moves, the label is rebuilt from the calendar's current date in
                // the same "year - month" form.
                calendarView.clickLeftMonth();
                String[] split = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(split[0] + " - " + split[1]);
                break;
            case R.id.calendarRight:
                // Navigation stops at today's month, whose label was stored in initView.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    return;
                }
                calendarView.clickRightMonth();
                String[] split2 = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(split2[0] + " - " + split2[1]);
                break;

            case R.id.determine:
                // Each bound is a trimmed date and a trimmed time joined by one space; the end
                // date is always today's.
                String min = start_date_text.getText().toString().trim() + " " + start_time.getText().toString().trim();
                String max = end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim();
                // onScreening is set by the constructor or taken from the host activity in
                // onCreateView; a null listener would throw here.
                onScreening.determine(min, max);

                break;
            case R.id.end_time:
                // Marks the end time as the target before the dialog opens, so the callback checks
                // against the start and the current time.
                start_or_end = 1;
                DailyListingDatePicker selectDate = new DailyListingDatePicker(getContext(), this);
                selectDate.selectDateDialog(end_time, start_or_end);//结束时间
                break;
            case R.id.shut_down_time:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                break;
            // Opens the calendar panel in place of the filter panel, titled for the start time.
            case R.id.start_date_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                break;
            case R.id.start_time:
                start_or_end = 0;
                DailyListingDatePicker datePicker = new DailyListingDatePicker(getContext(), this);
                datePicker.selectDateDialog(start_time, start_or_end);//开始时间
                break;

        }
    }

    /**
     * Called by the picker with the chosen time text; both branches turn "date time" text into
     * numbers through TimeStamp.getTime and Long.valueOf, so text that does not parse as a long
     * throws NumberFormatException.
     */
    @Override
    public void calendarDate(String timeString) {
        if (start_or_end == 0) {
            // The new start is the current start date plus the chosen time; it is accepted only if
            // it is strictly earlier than the current end, so an equal time is rejected.
            long sTime = Long.valueOf(TimeStamp.getTime(start_date_text.getText().toString().trim() + " " + timeString));
            long eTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            long cTime = System.currentTimeMillis();
            if (sTime < eTime) {
                start_time.setText(timeString);
            } else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if (start_or_end == 1) {
            // The new end is today's date plus the chosen time, checked against the start that is
            // already shown.
            long sTime = Long.valueOf(TimeStamp.getTime(start_date_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            long eTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + timeString));
            long cTime = System.currentTimeMillis();
            if (sTime < eTime) {
                // Because the end date is today, this limits the end time to earlier than the
                // current clock time.
                if (eTime < cTime) {
                    end_time.setText(timeString);
                } else {
                    BToast.show("结束时间不能超过当前时间");
                }
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }

    }
}
