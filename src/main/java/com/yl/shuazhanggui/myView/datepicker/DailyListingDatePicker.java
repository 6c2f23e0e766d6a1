/*
 * Shows a bottom-anchored dialog with hour, minute and second wheels, starts them from the
 * HH:mm:ss text of a given TextView, and on confirm hands a zero-padded time string to the
 * SelectDate callback. selectDateDialog first calls newDataDialog, which creates the Dialog kept
 * in dialog_time, then wires the two buttons and the three wheels. Each wheel's change listener
 * writes its new index into mCurHour, mCurMinute or mCurSecend, and the confirm handler reads
 * those fields to build the result. Because every wheel's adapter starts at 0, a wheel index
 * equals the value it shows.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.SimpleDateFormat;

public class DailyListingDatePicker {
	private Context context;
	private int style;
	private TextView cancel;
	private TextView determine;
	private Dialog dialog_time;
	private int mCurHour;
	private int mCurMinute;
	private int mCurSecend;
	private String time;

	private DateNumericAdapter hourAdapter;
	private DateNumericAdapter minuteAdapter;
	private DateNumericAdapter secendAdapter;

	/**
	 * Selects the confirm formatting branch; 0 is the default, and only 0 and 1 make confirm build
	 * a new string.
	 */
	private int flag = 0;
	private int mCurDay;
	private SelectDate selectDate;
	private SimpleDateFormat format;
	StringBuffer buffer;

	public DailyListingDatePicker(Context context, int style, SelectDate selectDate) {
		super();
		this.context = context;
		this.style = style;
		this.selectDate = selectDate;

	}

	public DailyListingDatePicker(Context context, SelectDate selectDate) {
		super();
		this.context = context;
		this.style = R.style.Dialog_Fullscreen;
		this.selectDate = selectDate;

	}

	/**
	 * Same as the two-argument constructor, but also sets flag.
	 */
	public DailyListingDatePicker(Context context, SelectDate selectDate, int flag) {
		super();
		this.context = context;
		this.style = R.style.Dialog_Fullscreen;
		this.selectDate = selectDate;
		this.flag = flag;

	}

	/**
	 * 时间选择器.
	 * 
	 * @param tv_time_view
	 *            当前时间,格式 HH:mm:ss
	 * @param sel_s_e
	 *            0:选择开始时间,其他:选择结束时间
	 */
	public void selectDateDialog(final TextView tv_time_view, int sel_s_e) {
		// Must run first: it creates dialog_time, which the button handlers dismiss and the end of
		// this method shows.
		View mWindowView = newDataDialog(R.layout.daily_listing_picker_date);
		TextView sel = (TextView) mWindowView.findViewById(R.id.sel);
		if (sel_s_e == 0) {
			sel.setText("选择开始时间");
		} else {
			sel.setText("选择结束时间");
		}

		determine = (TextView) mWindowView.findViewById(R.id.determine);
		cancel = (TextView) mWindowView.findViewById(R.id.cancel);
		WheelView hRollView = (WheelView) mWindowView.findViewById(R.id.hours);
		WheelView mRollView = (WheelView) mWindowView.findViewById(R.id.minutes);
		WheelView sRollView = (WheelView) mWindowView.findViewById(R.id.secends);

		// The text needs at least three colon-separated integers, e.g. "08:30:05" gives 8, 30 and
		// 5; fewer parts throw ArrayIndexOutOfBoundsException and non-digit parts throw
		// NumberFormatException.
		String str = tv_time_view.getText().toString().trim();
		String[] array = str.split(":");

		mCurHour = Integer.valueOf(array[0]);
		mCurMinute = Integer.valueOf(array[1]);
		mCurSecend = Integer.valueOf(array[2]);

		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Seconds are padded to two digits behind a leading colon, e.g. 7 gives ":07" and
				// 42 gives ":42".
				String sSecend = ":";
				if (mCurSecend < 10) {
					sSecend = sSecend + "0" + mCurSecend;
				} else {
					sSecend = sSecend + mCurSecend;
				}
				// Both branches build the same string; for any other flag value time is not
				// reassigned, so the callback gets the string from an earlier confirm, or null if
				// there was none.
				if (flag == 0) {
					// Hours and minutes below 10 get a leading zero, e.g. 9, 5, 7 gives "09:05:07"
					// and 14, 3, 30 gives "14:03:30".
					if (mCurHour < 10 && mCurMinute < 10) {
						time = "0" + mCurHour + ":" + "0" + mCurMinute + sSecend;// 时间
					} else if (mCurHour < 10) {
						time = "0" + mCurHour + ":" + mCurMinute + sSecend;
					} else if (mCurMinute < 10) {
						time = mCurHour + ":" + "0" + mCurMinute + sSecend;
					} else {
						time = mCurHour + ":" + mCurMinute + sSecend;
					}

				} else if (flag == 1) {

					if (mCurHour < 10 && mCurMinute < 10) {
						time = "0" + mCurHour + ":" + "0" + mCurMinute + sSecend;
					} else if (mCurHour < 10) {
						time = "0" + mCurHour + ":" + mCurMinute + sSecend;
					} else if (mCurMinute < 10) {
						time = mCurHour + ":" + "0" + mCurMinute + sSecend;
					} else {
						time = mCurHour + ":" + mCurMinute + sSecend;
					}

				}

				// The TextView passed in is not updated here; the caller gets the time only
				// through this callback, which runs before the dialog closes.
				selectDate.calendarDate(time);
				dialog_time.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_time.dismiss();
			}
		});

		// 小时
		hourAdapter = new DateNumericAdapter(context, 0, 23, 0);
		hRollView.setViewAdapter(hourAdapter);
		// The adapter's range starts at 0, so the parsed hour is used directly as the wheel index.
		hRollView.setCurrentItem(mCurHour);
		hRollView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				mCurHour = newValue;
			}
		});
		// 分
		minuteAdapter = new DateNumericAdapter(context, 0, 59, 0);
		mRollView.setViewAdapter(minuteAdapter);
		mRollView.setCurrentItem(mCurMinute);
		mRollView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				mCurMinute = newValue;
			}
		});
		// 秒
		secendAdapter = new DateNumericAdapter(context, 0, 59, 0);
		sRollView.setViewAdapter(secendAdapter);
		sRollView.setCurrentItem(mCurSecend);
		sRollView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				mCurSecend = newValue;
			}
		});

		dialog_time.show();
	}

	/**
	 * Adapter for numeric wheels.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of the last requested item
		int currentItem;
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			// Every wheel in this dialog uses 20-size sans-serif text.
			setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Records the index most recently asked for before delegating the text to
			// NumericWheelAdapter.
			currentItem = index;
			return super.getItemText(index);
		}
	}

	/**
	 * 得到dialog的view
	 */
	private View newDataDialog(int index) {
		buffer = new StringBuffer();
		// A fresh Dialog is built on each call and replaces the previous one in dialog_time.
		dialog_time = new Dialog(context, style);
		dialog_time.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		View view = LayoutInflater.from(context).inflate(index, null);// 得到加载view

		// The cast means context must be an Activity, otherwise a ClassCastException is thrown
		// here.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕的宽度，以便让dialog与屏幕宽度对齐
		Window dialogWindow = dialog_time.getWindow();// 得到dialog的窗口
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.addresspickerstyle);// 添加动画
		dialogWindow.setGravity(Gravity.BOTTOM);// 窗口位置
		lp.x = 0;
		lp.y = 0;// 设置x,y坐标
		// The content's minimum width equals the screen width, so the bottom-aligned dialog spans
		// the full display.
		view.setMinimumWidth(width - 0);
		dialog_time.setContentView(view, lp);// 将布局设置给dialog

		return view;
	}

	/**
	 * 时间选择回调
	 */
	public interface SelectDate {
		public void calendarDate(String date);
	}
}
