/*
 * Builds and drives a filter panel laid over a RelativeLayout just below its title bar. The panel
 * collects a start date and time, an end date and time, a caller-supplied state string and an
 * optional cashier number into one six-slot String array. pop1 inflates the panel once, wires its
 * buttons and shows it again on later calls. Its date rows open a second overlay built by
 * chooseDate, a calendar plus a summary of both ends of the range, and its time rows open a time
 * picker whose result returns through the sd callback. The confirm button hands the array to a
 * Callbackfilter, reset restores the defaults and passes null, and dis hides both overlays, while
 * start_or_end tells each picker result which end of the range it belongs to.
 */
package com.yl.shuazhanggui.dykq;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds both overlays, the shared filter array and the default range; sd and the calendar click
 * handler look up labels inside pop1, so pop1 must have been inflated before either runs.
 */
public class Dykq_filter {
    View pop1;
    /**
     * Slots: 0 start date, 1 start time, 2 end date, 3 end time, 4 the state passed to pop1, 5 the
     * chosen cashier number or an empty string for the all entry.
     */
    String[] filterValues = new String[6];
    ImageView calendarLeft;
    TextView calendarCenter;
    ImageView calendarRight;
    CalendarViewScreenTime calendarView;
    LinearLayout choose_date_pop_ll;
    RelativeLayout choose_date_pop_rl;
    LinearLayout start_time_linearLayout;
    LinearLayout end_time_linearLayout;
    TextView start_time_text;
    TextView end_time_text;
    TextView start_time;
    TextView end_time;
    Spinner sp;
    ArrayAdapter<String> ad;
    View customView;

    /**
     * 0 while the start of the range is edited and 1 for the end; set just before a picker or the
     * calendar opens and read when its result arrives, so the last opener decides which slot a
     * result lands in.
     */
    int start_or_end;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Header text for today's month in the form year - month; the right arrow refuses to move once
     * the header equals it.
     */
    String no_next_January;
    Button determine;
    /**
     * Default times put into the date layer's time labels whenever that layer is built or reused.
     */
    String start_time_value = "00:00:00";
    String end_time_value = "23:59:59";

    /**
     * Default range bounds from Util.Date, used for slots 0 and 2 on first build and on reset, and
     * for the date layer's summary labels.
     */
    Date endDate = Util.Date.getEndDate();
    Date startDate = Util.Date.getFirstDate();

    String startTime = Util.Date.getDateString(startDate) + " 00:00:00";
    String endTime = DateFormat.dateToStrLong(endDate);
    String startTime1 = startTime;
    String endTime1 = endTime;

    List<Cashier_numList.LoginResult> cashiersData;//员工
    List<Cashier_numList.LoginResult> merchantListData;//商户

    /**
     * Only stores the lists and creates the time callback; no views exist yet, so nothing in sd
     * may run before pop1 has inflated the panel.
     */
    public Dykq_filter(List<Cashier_numList.LoginResult> cashiersData, List<Cashier_numList.LoginResult> merchantListData) {
        sd = new DailyListingDatePicker.SelectDate() {
        @Override
        public void calendarDate(String getTime) {
            // The new start time is joined to the stored start date and compared as a timestamp
            // with the stored end date and time; the test is strict, so with both dates equal and
            // an end of 23:59:59, choosing 23:59:59 as the start is refused.
            if (start_or_end == 0) {
                //开始日期时间不能大于结束日期时间
                if (Long.valueOf(TimeStamp.getTime(filterValues[0] + " " + getTime)) < Long.valueOf(TimeStamp.getTime(filterValues[2] + " " + filterValues[3]))) {
                    // Only an accepted time is written; on refusal slot 1 and pop1's labels keep
                    // their old values.
                    filterValues[1] = getTime;
                    ((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:" + filterValues[0]);
                    ((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
                } else {
                    BToast.show("开始时间不能超过结束时间");
                }

            } else if (start_or_end == 1) {
                //结束日期时间不能小于开始日期时间
                if (Long.valueOf(TimeStamp.getTime(filterValues[0] + " " + filterValues[1])) < Long.valueOf(TimeStamp.getTime(filterValues[2] + " " + getTime))) {
                    // Mirrors the start check: the stored start date and time must be strictly
                    // earlier than the stored end date with the new time, otherwise slot 3 stays
                    // as it was.
                    filterValues[3] = getTime;
                    ((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:" + filterValues[2]);
                    ((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);
                } else {
                    BToast.show("结束时间不能小于开始时间");
                }

            }


        }
        };
        this.cashiersData = cashiersData;
        this.merchantListData = merchantListData;
    }

    /*弹出层1 */
    public void pop1(final Context context, String state, final RelativeLayout root, final Callbackfilter cb) {
        // The state is refreshed on every call, even when the panel already exists and the other
        // slots keep the user's earlier choices.
        filterValues[4] = state;
        // Inflation, listener wiring, default values and the spinner are set up only on the first
        // call; later calls go straight to showing the existing panel.
        if (pop1 == null) {
            pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_filter, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The top margin is the title bar's bottom edge, so the panel starts directly under
            // it; the date layer is placed the same way.
            params.topMargin = root.findViewById(R.id.title_bar).getBottom();
            root.addView(pop1, params);


        pop1.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop1.setVisibility(View.INVISIBLE);
            if (cb != null) {
                // The live array is passed rather than a copy, so the receiver sees any later
                // edits made through this panel.
                cb.call(filterValues);
            }
            }
        });
        // Reset restores the same defaults as the first build, except slot 4, which keeps the last
        // state, and tells the callback null instead of the array.
        pop1.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop1.setVisibility(View.INVISIBLE);
            filterValues[0] = Util.Date.getDateString(startDate);
            filterValues[1] = "00:00:00";
            filterValues[2] = Util.Date.getDateString(endDate);
            filterValues[3] = "23:59:59";
            filterValues[5] = "";

            ((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:" + filterValues[0]);
            ((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
            ((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:" + filterValues[2]);
            ((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);

            if (sp != null) {
                // Position 0 is the all entry, matching slot 5 having just been cleared.
                sp.setSelection(0);
            }

            if (cb != null) {
                cb.call(null);
            }
            }
        });

        // Date rows open the calendar layer with 0 for the start and 1 for the end; the time rows
        // instead set start_or_end themselves before opening the time picker.
        pop1.findViewById(R.id.d1).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            chooseDate(context, root, 0);
        }
        });

        pop1.findViewById(R.id.t1).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            start_or_end = 0;
            TextView tv = (TextView) pop1.findViewById(R.id.ttx1);
            // Each click builds a new picker, given the label it belongs to and which end is
            // edited; its result is checked and stored by sd.
            DailyListingDatePicker dlp = new DailyListingDatePicker(context, sd, 0);
            dlp.selectDateDialog(tv, start_or_end);
        }
        });


        pop1.findViewById(R.id.d2).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            chooseDate(context, root, 1);
        }
        });

        pop1.findViewById(R.id.t2).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            start_or_end = 1;
            TextView tv = (TextView) pop1.findViewById(R.id.ttx2);
            DailyListingDatePicker dlp = new DailyListingDatePicker(context, sd, 1);
            dlp.selectDateDialog(tv, start_or_end);
        }
    });

        // First-build values: dates from the default bounds, times spanning the whole day, and an
        // empty cashier filter.
        filterValues[0] = Util.Date.getDateString(startDate);
        filterValues[1] = "00:00:00";
        filterValues[2] = Util.Date.getDateString(endDate);
        filterValues[3] = "23:59:59";
        filterValues[5] = "";

        ((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:" + filterValues[0]);
        ((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
        ((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:" + filterValues[2]);
        ((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);

        // Without a cashier list no adapter or listener is attached, sp stays null, which reset
        // checks for, and slot 5 stays empty.
        if (cashiersData != null) {
            sp = (Spinner) pop1.findViewById(R.id.syy);
            ad = new ArrayAdapter<String>(context, R.layout.dykq_sp_item2, R.id.sptx);
            ad.setDropDownViewResource(R.layout.dykq_sp_item);
            // The all entry sits at position 0 ahead of each cashier number in list order, which
            // is why reset selects position 0.
            ad.add("全部");
            for (Cashier_numList.LoginResult mCashiersData : cashiersData) {
                ad.add(mCashiersData.getCashier_num());
            }

            sp.setAdapter(ad);
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    String name = ad.getItem(position);
                    // The all entry maps to an empty string, the same value reset stores; any
                    // other entry stores the cashier number itself.
                    if (name.equals("全部")) {
                        filterValues[5] = "";
                    } else {
                        filterValues[5] = name;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
    }

        // Runs on every call, so a panel hidden by ok, reset or dis is shown again with its
        // current values.
        pop1.setVisibility(View.VISIBLE);
    }


    /*隐藏弹出层*/
    public void dis() {
        // The date layer is hidden only if currently shown; pop1 is hidden whenever it exists.
        if (customView != null) {
            if (customView.isShown()) customView.setVisibility(View.INVISIBLE);
        }
        if (pop1 != null) {
            pop1.setVisibility(View.INVISIBLE);
        }
    }

    /*选择日期*/
    public void chooseDate(final Context context, RelativeLayout root, int se) {
        // A hidden, already built date layer is reused. The calendar, its month header and the
        // date and time labels go back to their defaults, and se is stored in start_or_end.
        if (customView != null && !customView.isShown()) {
            start_or_end = se;
            try {
                // The calendar's data starts at the same fixed month the left arrow stops at; if
                // parsing throws, the error is only printed and setCalendarData is skipped.
                Date first = format.parse("2015-01-01");
                calendarView.setCalendarData(first);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Today is formatted yyyy-MM-dd and split on the hyphens; the year and month parts,
            // joined with " - ", become both the header and no_next_January.
            String dateString = format.format(calendarView.getToDay());
            String[] d = dateString.split("-");
            calendarCenter.setText(d[0] + " - " + d[1]);
            no_next_January = d[0] + " - " + d[1];
            customView.setVisibility(View.VISIBLE);
            choose_date_pop_ll.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            choose_date_pop_rl.setVisibility(View.VISIBLE);

            // filterValues is not touched here, so pop1's labels keep the earlier range until a
            // day is picked, sd accepts a time, or determine copies these labels over.
            start_time_text.setText(Util.Date.getDateString(startDate));
            end_time_text.setText(Util.Date.getDateString(endDate));
            start_time.setText(start_time_value);
            end_time.setText(end_time_value);
            return;
        }

        // Builds a fresh layer and keeps it in customView so later calls can take the reuse path
        // above.
        start_or_end = se;

        // The context is cast to Activity to reach its inflater, so a non-Activity context throws
        // ClassCastException here.
        customView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.popview_choose_data_and_time, null, false);
        // Returning false leaves every touch event unconsumed by this listener.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        choose_date_pop_ll = (LinearLayout) customView.findViewById(R.id.choose_date_pop_ll);
        choose_date_pop_rl = (RelativeLayout) customView.findViewById(R.id.choose_date_pop_rl);
        calendarView = (CalendarViewScreenTime) customView.findViewById(R.id.calendar);
        determine = (Button) customView.findViewById(R.id.determine);
        // determine closes the layer and copies whatever the four summary labels show, trimmed,
        // into slots 0 to 3, then mirrors them into pop1's labels.
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customView.setVisibility(View.INVISIBLE);
                //读取所选的开始、结束日期和时间
                TextView start = (TextView) customView.findViewById(R.id.start_time_text);
                TextView startX = (TextView) customView.findViewById(R.id.start_time);
                TextView end = (TextView) customView.findViewById(R.id.end_time_text);
                TextView endX = (TextView) customView.findViewById(R.id.end_time);

                filterValues[0] = start.getText().toString().trim();
                filterValues[1] = startX.getText().toString().trim();
                filterValues[2] = end.getText().toString().trim();
                filterValues[3] = endX.getText().toString().trim();


                ((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:" + filterValues[0]);
                ((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
                ((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:" + filterValues[2]);
                ((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);
            }
        });

        calendarLeft = (ImageView) customView.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView text = (TextView) customView.findViewById(R.id.calendarCenter);
                // Going back is refused once the header shows the fixed earliest month; otherwise
                // the calendar moves one month and the header is rebuilt from its current date the
                // same way as the initial header.
                if (text.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                } else {
                    calendarView.clickLeftMonth();
                    String dateString = format.format(calendarView.getCurDate());
                    String[] d = dateString.split("-");
                    text.setText(d[0] + " - " + d[1]);
                }
            }
        });
        calendarCenter = (TextView) customView.findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) customView.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView text = (TextView) customView.findViewById(R.id.calendarCenter);
                // Going forward is refused when the header equals no_next_January, today's month.
                if (text.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                } else {
                    calendarView.clickRightMonth();
                    String dateString = format.format(calendarView.getCurDate());
                    String[] d = dateString.split("-");
                    text.setText(d[0] + " - " + d[1]);
                }
            }
        });


        // Single-date mode is set before data is loaded; the item click handler below acts only in
        // this mode.
        calendarView.setSelectMore(false);

        try {
            Date first = format.parse("2015-01-01");
            calendarView.setCalendarData(first);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Same header setup as in the reuse branch, done here for a newly built layer.
        String dateString = format.format(calendarView.getToDay());
        String[] d = dateString.split("-");
        calendarCenter.setText(d[0] + " - " + d[1]);
        no_next_January = d[0] + " - " + d[1];

        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {

            @Override
            public void OnItemClick(Date selectedStartDate,
                                    Date selectedEndDate, Date downDate) {
                // Only single-date mode is handled, and setSelectMore(false) below keeps the
                // calendar in that mode. After a pick, the calendar and its header are hidden and
                // the summary row is shown.
                if (!calendarView.isSelectMore()) {
                    TextView start = (TextView) pop1.findViewById(R.id.dtx1);
                    TextView end = (TextView) pop1.findViewById(R.id.dtx2);

                    // start_or_end decides whether the picked day becomes the start date in slot 0
                    // or the end date in slot 2; pop1's label and the summary label are updated
                    // together.
                    if (start_or_end == 0) {
                        filterValues[0] = format.format(downDate);
                        start.setText("开始时间:" + filterValues[0]);
                        start_time_text.setText(filterValues[0]);
                    } else {
                        filterValues[2] = format.format(downDate);
                        end.setText("结束时间:" + filterValues[2]);
                        end_time_text.setText(filterValues[2]);
                    }
                    // After a pick the layer switches from the calendar back to the summary rows.
                    choose_date_pop_ll.setVisibility(View.VISIBLE);
                    calendarView.setVisibility(View.GONE);
                    choose_date_pop_rl.setVisibility(View.GONE);
                }

            }
        });

        // These fields are assigned after the click handler above is registered; that handler
        // reads them only when a day is clicked, by which time they are set.
        start_time_text = (TextView) customView.findViewById(R.id.start_time_text);
        start_time_text.setText(Util.Date.getDateString(startDate));
        end_time_text = (TextView) customView.findViewById(R.id.end_time_text);
        end_time_text.setText(Util.Date.getDateString(endDate));

        start_time_linearLayout = (LinearLayout) customView.findViewById(R.id.start_time_linearLayout);
        end_time_linearLayout = (LinearLayout) customView.findViewById(R.id.end_time_linearLayout);
        // Tapping a summary row chooses which end the calendar edits and switches from the summary
        // back to the calendar.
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
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_or_end = 0;
                // Uses the same time picker and sd callback as pop1's time rows, so accepted
                // values land in slots 1 and 3 and in pop1's labels.
                DailyListingDatePicker dlp = new DailyListingDatePicker(context, sd, 0);
                dlp.selectDateDialog(start_time, start_or_end);
            }
        });
        end_time = (TextView) customView.findViewById(R.id.end_time);
        end_time.setText(end_time_value);
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_or_end = 1;
                DailyListingDatePicker dlp = new DailyListingDatePicker(context, sd, 1);
                dlp.selectDateDialog(end_time, start_or_end);
            }
        });

        // Positioned under the title bar like pop1; the layer opens on the calendar with the
        // summary hidden until a day is picked.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = root.findViewById(R.id.title_bar).getBottom();
        root.addView(customView, params);
        choose_date_pop_ll.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);
        choose_date_pop_rl.setVisibility(View.VISIBLE);

    }

    /**
     * Time picker callback created in the constructor and shared by both overlays' time fields; it
     * checks the new time against the opposite end before storing it.
     */
    DailyListingDatePicker.SelectDate sd;
}
