/*
 * Month-calendar fragment that lets the user pick one day and reports it as a "yyyy-MM-dd" string
 * to `OnChooseTime`. The listener comes from the constructor or, failing that, from the parent
 * fragment or host in `onAttach`. `initView` limits the calendar to the range from 2015-01-01 up
 * to today and shows the current year and month in the header. The arrows page by month within
 * that range, and both a tapped day and a date chosen in the `DatePicker` dialog (through
 * `calendarDate`) update `date` and call `determine`.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.myView.datepicker.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseTimeFragment extends Fragment implements
		android.view.View.OnClickListener, DatePicker.SelectDate {
	private OnChooseTime onChooseTime;
	private TextView calendarLeft;
	private TextView calendarRight;
	private TextView calendarCenter;
	private CalendarView calendar;
	private SimpleDateFormat format;
	/**
	 * Header text for the current month, trailing space included; the right arrow stops when the
	 * header equals it, so the format must match the `setText` calls exactly.
	 */
	private String no_next_January;
	/**
	 * Holds today's date until the user picks a day, so an early `determine` call reports today.
	 */
	private String date;

	public ChooseTimeFragment() {
	}

	public ChooseTimeFragment(OnChooseTime onChooseTime) {
		this.onChooseTime = onChooseTime;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A listener given to the constructor wins; otherwise the parent fragment is tried before
		// the activity, and if neither implements `OnChooseTime` the field stays null.
		if (onChooseTime == null) {
			if (getParentFragment() instanceof OnChooseTime) {
				onChooseTime = (OnChooseTime) getParentFragment();
			} else if (context instanceof OnChooseTime) {
				onChooseTime = (OnChooseTime) context;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.choose_time_f, container,
				false);
		initView(inflate);
		return inflate;
	}

	private void initView(View inflate) {
		calendarLeft = (TextView) inflate.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);

		calendarRight = (TextView) inflate.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);

		calendarCenter = (TextView) inflate.findViewById(R.id.calendarCenter);
		calendarCenter.setOnClickListener(this);
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) inflate.findViewById(R.id.calendar);
		calendar.setSelectMore(false); // 单选
		Date parse;
		try {
			// Sets the earliest date the calendar allows; a parse failure is only printed, and the
			// calendar then keeps its default range.
			parse = format.parse("2015-01-01");
			calendar.setCalendarData(parse);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date toDay = calendar.getToDay();
		date = format.format(toDay);
		String[] split = date.split("-");
		calendarCenter.setText(split[0] + "-" + split[1] + " ");
		no_next_January = split[0] + "-" + split[1] + " ";

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				// Taps only count in single-select mode, which `initView` sets; in multi-select
				// mode they would be ignored.
				if (!calendar.isSelectMore()) { // 单选模式
					date = format.format(downDate);
					determine();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarCenter:
			new DatePicker(getContext(), this).selectDateDialog(calendarCenter,
					date, "2015-01-01");
			break;
		case R.id.calendarLeft:
			// "2015-01 " matches the header format with its trailing space, so paging stops at the
			// first allowed month.
			if (calendarCenter.getText().equals("2015-01 ")) {
				BToast.show("没有上一月了");
				return;
			}
			calendar.clickLeftMonth();
			// The header is rebuilt from the calendar's new current month after each page, rather
			// than worked out from the old text.
			String format2 = format.format(calendar.getCurDate());
			String[] split = format2.split("-");
			calendarCenter.setText(split[0] + "-" + split[1] + " ");
			break;
		case R.id.calendarRight:
			if (calendarCenter.getText().equals(no_next_January)) {
				BToast.show("没有下一月了");
				return;
			}
			calendar.clickRightMonth();
			String format1 = format.format(calendar.getCurDate());
			String[] split1 = format1.split("-");
			calendarCenter.setText(split1[0] + "-" + split1[1] + " ");
			break;
		}
	}

	@Override
	public void calendarDate(String calendar_date) {
		// The field is updated first, because the local `Date` declared on the next line shadows
		// it within this method.
		date = calendar_date;
		Date date;
		try {
			date = format.parse(calendar_date);
			calendar.setCalendarData2(date);
		} catch (ParseException e) {
			e.printStackTrace();
		} // 设置日历数据
		determine();
	}

	/**
	 * Assumes a non-null listener, passed to the constructor or taken from the host on attach.
	 */
	public void determine() {
		onChooseTime.determine(date);
	}

	public interface OnChooseTime {
		public void determine(String date);
	}
}
