/*
 * Shows a centered dialog with year, month and day wheels, starting from a yyyy-MM-dd string, and
 * on submit writes the year and month to a TextView and passes the full date to the SelectDate
 * callback. The selected date lives in the age field: selectDateDialog seeds it from the date
 * argument, else param, else "1980-01-01", and derives the starting wheel indexes from it.
 * updateDays then rewrites age from the wheels during setup and after every wheel change, and
 * rebuilds the day wheel so its range matches the chosen month's length. The year wheel runs from
 * 2015 to the current year, so year index 0 means 2015.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePicker {

    private Context context;
    private int style;
    private TextView cancel;
    private TextView submit;
    private Dialog dialog_time;

    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    private int mCurHour;
    private int mCurMinute;

    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter dayAdapter;
    private DateNumericAdapter yearAdapter;
    private DateNumericAdapter hourAdapter;
    private DateNumericAdapter minuteAdapter;

    private SelectDate selectDate;
    private SimpleDateFormat format;
    StringBuffer buffer;
    private String age;


    public DatePicker(Context context, SelectDate selectDate) {
        super();
        this.context = context;
        this.style = R.style.Dialog_Fullscreen;
        this.selectDate = selectDate;
    }

    public DatePicker(Context context, int style, SelectDate selectDate) {
        super();
        this.context = context;
        this.style = style;
        this.selectDate = selectDate;
    }


    /**
     * date takes priority over param; both are expected as yyyy-MM-dd strings.
     */
    public void selectDateDialog(final TextView tv_time_view, String date, String param) {
        // Must run first: it creates dialog_time, which the button handlers dismiss and the end of
        // this method shows.
        View mWindowView = newDataDialog(R.layout.picker_date);

        submit = (TextView) mWindowView.findViewById(R.id.submit);
        cancel = (TextView) mWindowView.findViewById(R.id.cancel);
        WheelView yRollView = (WheelView) mWindowView.findViewById(R.id.year);
        WheelView mRollView = (WheelView) mWindowView.findViewById(R.id.month);
        WheelView dRollView = (WheelView) mWindowView.findViewById(R.id.day);

        try {
            // Example: date "" and param "2016-05-20" give age "2016-05-20"; both empty give
            // "1980-01-01".
            if (TextUtils.isEmpty(date)) {
                if (TextUtils.isEmpty(param)) {
                    age = "1980-01-01";
                }else{
                    age = param;
                }
            } else {
                age = date;
            }
        } catch (Exception e) {
            age = "1980-01-01";
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // age is the value last written by updateDays, so for "2016-05-20" the TextView
                // shows "2016-05 " with a trailing space while the callback gets the full date.
                String[] array = age.split("-");
                tv_time_view.setText(array[0] + "-" + array[1] + " ");// 在TextView上设置日期
                selectDate.calendarDate(age);
                dialog_time.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog_time.dismiss();
            }
        });

        Calendar calendar = Calendar.getInstance();
        // One listener is shared by all three wheels, so any change recomputes the day range and
        // age.
        final OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(yRollView, mRollView, dRollView);
            }
        };
        int curYear = calendar.get(Calendar.YEAR);
        if (age != null && age.contains("-")) {
            // Needs three dash-separated integers; e.g. "2017-03-15" gives year index 2, month
            // index 2 and day index 14.
            String[] time = age.split("-");
            // This inverts updateDays, where the age year equals 2015 plus the index, matching the
            // first value of the year wheel.
            mCurYear = Integer.parseInt(time[0]) - 2015;
            mCurMonth = Integer.parseInt(time[1]) - 1;
            mCurDay = Integer.parseInt(time[2]) - 1;
        }
        // 月
        monthAdapter = new DateNumericAdapter(context, 1, 12, 5);
        mRollView.setViewAdapter(monthAdapter);
        mRollView.setCurrentItem(mCurMonth);
        mRollView.addChangingListener(wheelListener);
        // 年
        yearAdapter = new DateNumericAdapter(context, 2015, curYear, 2);
        yRollView.setViewAdapter(yearAdapter);
        yRollView.setCurrentItem(mCurYear);
        yRollView.addChangingListener(wheelListener);
        // 日
        updateDays(yRollView, mRollView, dRollView);
        dRollView.setCurrentItem(mCurDay);
        updateDays(yRollView, mRollView, dRollView);
        // The day listener is attached last, so the positioning calls above do not invoke it.
        dRollView.addChangingListener(wheelListener);

        dialog_time.show();
    }

    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            currentItem = index;
            return super.getItemText(index);
        }
    }

    private View newDataDialog(int index) {
        buffer = new StringBuffer();
        dialog_time = new Dialog(context, style);
        dialog_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(index, null);

        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        Window dialogWindow = dialog_time.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.addresspickerstyle);
        // Centered on screen, while the content's minimum width is still set to the full screen
        // width below.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        view.setMinimumWidth(width - 0);
        dialog_time.setContentView(view, lp);

        return view;
    }

    /**
     * Recomputes the day wheel for the selected year and month, keeps the day index in range, and
     * stores the selected date in age.
     */
    public void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before year and month so a lenient Calendar cannot roll over, e.g. starting
        // on the 31st and switching to February would otherwise land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, 2015 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Month length for the chosen year, e.g. 29 for February 2016 and 28 for February 2017.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(context, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setViewAdapter(dayAdapter);
        // Clamps the day, e.g. index 30 (the 31st) moved to February 2017 gives min(28, 31) = 28,
        // so index 27.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        String month_s;
        // Month and day are padded to two digits, e.g. month index 1 and day index 4 give "02" and
        // "05".
        if (month.getCurrentItem() + 1 <= 9) {
            month_s = "0" + (month.getCurrentItem() + 1);
        } else {
            month_s = (month.getCurrentItem() + 1) + "";
        }
        String day_s;
        if (day.getCurrentItem() + 1 <= 9) {
            day_s = "0" + (day.getCurrentItem() + 1);
        } else {
            day_s = (day.getCurrentItem() + 1) + "";
        }
        // The year mirrors the "- 2015" offset used when restoring the year index in
        // selectDateDialog.
        age = calendar.get(Calendar.YEAR) + "-" + month_s + "-" + day_s;
    }


    /**
     * 时间选择回调
     */
    public interface SelectDate {
        /**
         * Receives the selected date as a zero-padded yyyy-MM-dd string.
         */
        void calendarDate(String date);
    }

}
