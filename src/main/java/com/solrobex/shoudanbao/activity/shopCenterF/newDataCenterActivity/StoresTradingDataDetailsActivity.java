/*
 * Shows a month calendar with a single selectable day and posts a merchant total-price statistics
 * request for one date. onCreate reads the token from the launching intent, builds the calendar
 * and its month label in initView, then sends the request using the token and date fields. The
 * format field both parses the calendar's start date and formats the day shown when a cell is
 * tapped, so initView must run before any calendar tap.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.StoresTradingDataDetailsResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.calendar.CalendarView;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoresTradingDataDetailsActivity extends Activity implements
		View.OnClickListener {
	private OkHttpHelper mHttpHelper;
	/**
	 * date is sent as the request's date parameter, and nothing in this class changes it, so every
	 * request asks for this same day.
	 */
	private String token, date = "2016-09-08";
	private Button button_back;
	private CalendarView calendar;
	private TextView calendarCenter, calendarRight, calendarLeft;// 显示的年月
	private SimpleDateFormat format;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_trading_data_details_activity);
		mHttpHelper = OkHttpHelper.getInstance();
		Intent intent = getIntent();
		// getStringExtra returns null when the intent carries no token, and that null is put into
		// the request parameters as it is.
		token = intent.getStringExtra("token");

		initView();

		getStoresTradingData();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		// 用于显示时间
		format = new SimpleDateFormat("yyyy-MM-dd");

		calendar = (CalendarView) findViewById(R.id.calendar);
		// 如果需要选择多个时间段请设置为true
		calendar.setSelectMore(false);

		calendarLeft = (TextView) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (TextView) findViewById(R.id.calendarRight);

		// 自定义开始时间
		Date date;
		// With this fixed pattern and literal the parse succeeds; if it ever failed, the exception
		// would only be printed and setCalendarData would be skipped.
		try {
			date = format.parse("2015-01-01");
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Only the first two dash-separated parts are shown, with a trailing space: for a value
		// such as "2015-1" the label reads "2015-1 ". A value without a dash makes time[1] throw
		// ArrayIndexOutOfBoundsException.
		String time[] = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(time[0] + "-" + time[1] + " ");

		// 点击上个月
		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leftYearAndmonth = calendar.clickLeftMonth();
				String timeLeft[] = leftYearAndmonth.split("-");
				calendarCenter
						.setText(timeLeft[0] + "-" + timeLeft[1] + " ");
			}
		});

		// 点击下个月
		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth();
				String timeRight[] = rightYearAndmonth.split("-");
				calendarCenter.setText(timeRight[0] + "-" + timeRight[1] + " ");
			}
		});

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
				// initView sets selectMore to false, so the single-date branch runs and shows the
				// tapped day as yyyy-MM-dd.
				if (calendar.isSelectMore()) {
					Toast.makeText(
							getApplicationContext(),
							format.format(selectedStartDate) + "到"
									+ format.format(selectedEndDate),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							format.format(downDate), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	// 获取收银详情
	private void getStoresTradingData() {
		// The action name travels in the a parameter of the POST body, not in the URL, next to
		// token and date.
		String url = HttpPath.HttpPath()
				+ "index.php?g=AppApi&m=MerchantStatistics";
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "getTotalPrice");
		params.put("token", token);
		params.put("date", date);

		mHttpHelper.post(url, params, new FBSimpleCallBack<StoresTradingDataDetailsResult>(this) {
			@Override
			public void onSuccess(Response response, StoresTradingDataDetailsResult storesTradingDataDetailsResult) {
				if (storesTradingDataDetailsResult.getResult_code().equals("success")) {

				}
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// Only onError reaches the user, as a toast of msg with 1000 passed as its
				// duration; onFail, which receives transport IOExceptions, shows nothing.
				CustomToast.showToast(StoresTradingDataDetailsActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request response, IOException exception) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
