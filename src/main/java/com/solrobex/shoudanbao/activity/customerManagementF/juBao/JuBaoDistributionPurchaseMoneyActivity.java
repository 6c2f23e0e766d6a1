/*
 * Draws a bar chart of customer counts across three spending ranges. initView styles the empty
 * chart through showBarChart, and then getDistributionData posts the same "getmenu" request that
 * the purchase-time screen uses. On success, list entries 4 to 6 become the bar values,
 * generateBarData wraps them in a data set, and the chart is given the data and redrawn. The
 * fans_management button opens JuBaoFansManagement2.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.juBao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.juBao.fansManagement.JuBaoFansManagement2;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.JuBaoDistributionResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JuBaoDistributionPurchaseMoneyActivity extends Activity
		implements View.OnClickListener {

	private OkHttpHelper mHttpHelper;
	private ScrollView scrollview;
	private Button button_back, fans_management;
	private CombinedChart mChart;
	/**
	 * Overwritten on every generateBarData call and holds the data set most recently attached to
	 * the chart.
	 */
	private BarDataSet set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao_distribution_purchase_money_activity);
		mHttpHelper = OkHttpHelper.getInstance();

		initView();
		getDistributionData();
	}

	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 20);

		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		fans_management = (Button) findViewById(R.id.fans_management);
		fans_management.setOnClickListener(this);
		
		mChart = (CombinedChart) findViewById(R.id.distribution_purchase_money);
		// Appearance is set while the chart is still empty; the data only arrives later, from the
		// request callback.
		showBarChart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.fans_management:
			startActivity(new Intent(this, JuBaoFansManagement2.class));
			break;
		}
	}

	/**
	 * Sets styling only. Interaction is switched off entirely, the legend and grid are hidden, and
	 * both y axes are hidden but start at 0.
	 */
	private void showBarChart() {
		mChart.setDescription(""); // 数据描述
		mChart.setDrawGridBackground(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.setBackgroundColor(Color.WHITE);
		mChart.setTouchEnabled(false);
		mChart.setExtraBottomOffset(10);
		mChart.setExtraLeftOffset(10);
		mChart.setExtraRightOffset(10);

		// x轴样式
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(12f);
		xAxis.setSpaceBetweenLabels(2); // 设置标签之间的轴数
		xAxis.setTextColor(Color.rgb(102, 102, 102));
		xAxis.setDrawGridLines(false); // 设置分割线为false

		// 左侧y轴
		YAxis leftAxis = mChart.getAxisLeft();
		// The bars depend on the left axis, so this minimum of 0 is what anchors their base even
		// though the axis is not drawn.
		leftAxis.setAxisMinValue(0f); // 设置y轴最小值
		leftAxis.setEnabled(false);
		// 右侧y轴
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setAxisMinValue(0f);
		rightAxis.setEnabled(false);

		Legend mLegend = mChart.getLegend();
		mLegend.setEnabled(false); // 设置图注
	}

	/**
	 * Builds one bar per string, with bar i at x index i, in the same order as the labels. An
	 * empty string is treated as 0 and written back into the array. A null or a non-numeric value
	 * makes Integer.parseInt throw NumberFormatException. Example: {"", "8", "3"} gives bars 0, 8
	 * and 3 at x 0, 1 and 2.
	 */
	private BarData generateBarData(String[] pay) {
		BarData d = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < pay.length; i++) {
			if ("".equals(pay[i])) {
				pay[i] = "0";
			}
			entries.add(new BarEntry(Integer.parseInt(pay[i]), i));
		}
		set = new BarDataSet(entries, "Bar DataSet"); // 创建数据目录
		set.setColor(Color.rgb(84, 172, 246)); // bar颜色
		set.setBarSpacePercent(60f);

		set.setValueTextColor(Color.rgb(120, 120, 120));
		set.setValueTextSize(12f); // 文本大小
		set.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				// Truncates the float to an int and adds 人, so 8.0 is shown as "8人".
				int n = (int) value;
				return String.valueOf(n) + "人";
			}
		});

		// Ties the bars to the left axis, which showBarChart pinned to a minimum of 0.
		set.setAxisDependency(YAxis.AxisDependency.LEFT); // 设置用左边或者右边
		d.addDataSet(set);
		return d;
	}
	private void getDistributionData() {
		String url = HttpPath.HttpPath() + "index.php?&g=AppApi&m=GetOrderinfo";
		Map<String, String> params = new HashMap<>();
		// The action is the same as on the purchase-time screen, which reads entries 0 to 3 of the
		// same list.
		params.put("a", "getmenu");
		params.put("token", CacheInstance.getInstance().getToken());

		mHttpHelper.post(url, params,
				new FBSimpleCallBack<JuBaoDistributionResult>(this) {

					@Override
					public void onRequestBefore(Request request) {
					}

					@Override
					public void onSuccess(Response response,
							JuBaoDistributionResult result) {
						if (result != null && result.is_success()) {
							// There are three labels for three values, and their order must match
							// indices 4, 5 and 6 of the list below.
							String[] str = {"0-100元", "100-500元", "500元以上" };
							// Requires getLists() to have at least seven entries; otherwise get
							// throws IndexOutOfBoundsException inside this callback.
							String[] sum ={
									result.getLists().get(4).getMenunum(),
									result.getLists().get(5).getMenunum(),
									result.getLists().get(6).getMenunum()};
							// The labels become the x values, and the bar set built from sum is
							// attached to them, one label per bar.
							CombinedData data = new CombinedData(str);
							data.setData(generateBarData(sum));
							mChart.setData(data);
							mChart.invalidate();

						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// Shows the message passed to onError; onFail leaves the chart empty
						// without telling the user.
						CustomToast.showToast(JuBaoDistributionPurchaseMoneyActivity.this, msg,
								1000);
					}

					@Override
					public void onFail(Request request, IOException e) {
					}
				});
	}
	
	

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
