/*
 * Shows two line charts of monthly rates for new and old customers, with the latest month also
 * shown as a progress bar and a percentage. onCreate binds the views and then sends one
 * asynchronous POST. On success, the callback builds the month labels and the two value series,
 * fills the bars and texts, and then fills each chart in turn. It does this by setting the shared
 * field figure and then calling makeLineData and setChartStyle. figure is the only thing that
 * picks a chart's colors, so it must be set before each makeLineData call. Server errors show a
 * toast, and network failures are ignored.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.AfterBuyingRateResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************************
 * 文件名称：AfterBuyingRateActivity.java
 * 功能描述：新版数据中心-购后进店点赞率
 ***********************************************************/
public class AfterBuyingRateActivity extends Activity implements View.OnClickListener {
	
	private Button button_back;
	private OkHttpHelper mHttpHelper;
	private LineChart lineChart_old_customers;//老用户复购几率
	private LinearLayout circle_lineChart_new_customer,circle_lineChart_old_customers;
	private TextView textview_old_customers,textview_new_customer,textview_old,textview_new;
	private LineChart lineChart_new_customer;//新用户复购几率
	/**
	 * Read only by makeLineData: 1 gives the green line and fill, 2 gives the blue ones, and any
	 * other value leaves the library's default colors.
	 */
	private int figure;//1:新用户，2：老用户
	private ProgressBar progressbar_new_customer,progressbar_old_customers;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_buying_rate_activity);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		
		// The request is asynchronous, so the charts only appear once the success callback swaps
		// them in for the circle_ layouts.
		getAfterBuyingRateTask();
	}

	private void initView() {
		circle_lineChart_new_customer = (LinearLayout)findViewById(R.id.circle_lineChart_new_customer);
		circle_lineChart_old_customers = (LinearLayout)findViewById(R.id.circle_lineChart_old_customers);
		textview_new = (TextView)findViewById(R.id.textview_new);
		// The trimmed layout text is split at character 7. The first 7 characters are drawn 1.1
		// times larger in darker grey, and the rest at normal size in lighter grey. setSpan needs
		// the text to be at least 7 characters long.
		SpannableString spanText_new = new SpannableString(textview_new.getText().toString().trim());
		spanText_new.setSpan(new RelativeSizeSpan(1.1f), 0, 7, 0);//setSpan(Object what,int start,int end,int flags);//RelativeSizeSpan字体大小
	    spanText_new.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, 7, 0);//ForegroundColorSpan设置前景色
        spanText_new.setSpan(new RelativeSizeSpan(1.0f), 7, spanText_new.length(), 0);
        spanText_new.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 7, spanText_new.length(), 0);
		textview_new.setText(spanText_new);
		
		// Same two-part styling as above, applied to the old-customer caption.
		textview_old = (TextView)findViewById(R.id.textview_old);
		SpannableString spanText_old = new SpannableString(textview_old.getText().toString().trim());
		spanText_old.setSpan(new RelativeSizeSpan(1.1f), 0, 7, 0);//setSpan(Object what,int start,int end,int flags);//RelativeSizeSpan字体大小
		spanText_old.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, 7, 0);//ForegroundColorSpan设置前景色
        spanText_old.setSpan(new RelativeSizeSpan(1.0f), 7, spanText_old.length(), 0);
        spanText_old.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 7, spanText_old.length(), 0);
        textview_old.setText(spanText_old);
		
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		textview_new_customer = (TextView)findViewById(R.id.textview_new_customer);
		textview_old_customers = (TextView)findViewById(R.id.textview_old_customers);
		progressbar_new_customer = (ProgressBar)findViewById(R.id.progressbar_new_customer);
		progressbar_old_customers = (ProgressBar)findViewById(R.id.progressbar_old_customers);
		
		lineChart_new_customer = (LineChart) findViewById(R.id.lineChart_new_customer);
		lineChart_old_customers = (LineChart) findViewById(R.id.lineChart_old_customers);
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
	
	/*设置坐标轴上的数据*/
	private LineData makeLineData(String[] str, String[] yAxis) {
		ArrayList<String> x = new ArrayList<String>();
	    // Labels keep their order, and label i lines up with entry i below.
	    for (int i = 0; i < str.length; i++) {  //X轴 时间
	        x.add(str[i]);
	    }

	    ArrayList<Entry> y = new ArrayList<Entry>();

	    // The loop is bounded by str.length, so yAxis must have at least as many items. Each value
	    // is parsed with Float.parseFloat, so "12.5" becomes 12.5f and a non-numeric string throws
	    // NumberFormatException. The second Entry argument is the index, which places the point
	    // under label i.
	    for (int i = 0; i < str.length; i++) { // Y轴 点赞率
	        Entry entry = new Entry(Float.parseFloat(yAxis[i]) , i);
	        y.add(entry);
	    }

	    // No label is given; the legend is switched off in setChartStyle anyway.
	    LineDataSet mLineDataSet = new LineDataSet(y, null);
	    mLineDataSet.setLineWidth(1f);
	    mLineDataSet.setCircleSize(3f);
	    mLineDataSet.setDrawHighlightIndicators(false);//点击时不出现十字线
	    mLineDataSet.setValueTextSize(12f);//折线点上显示的数字大小
	    mLineDataSet.setValueTextColor(Color.rgb(102, 102, 102));//折线点上显示的数字颜色
	    mLineDataSet.setDrawCircleHole(false);
	    // Fills the area under the line, using the drawable or color chosen below.
	    mLineDataSet.setDrawFilled(true);
	    if(figure == 1){
	    	mLineDataSet.setColor(Color.rgb(44, 201, 114));  //设置折线的颜色
		    mLineDataSet.setCircleColor(Color.rgb(44, 201, 114));
		    mLineDataSet.setCircleColorHole(Color.rgb(44, 201, 114));
		    // From SDK 18 the gradient drawable is used as the fill; older versions fall back to a
		    // flat color of the same line color.
		    if(Utils.getSDKInt() >= 18){
		    	Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_green);
	        	mLineDataSet.setFillDrawable(drawable); // 设置背景
			}else{
				mLineDataSet.setFillColor(Color.rgb(44, 201, 114));
			}
	    }
	    if(figure == 2){
	    	mLineDataSet.setColor(Color.rgb(82, 172, 244));  //设置折线的颜色
		    mLineDataSet.setCircleColor(Color.rgb(82, 172, 244));
		    mLineDataSet.setCircleColorHole(Color.rgb(82, 172, 244));
		    if(Utils.getSDKInt() >= 18){
		    	Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
	        	mLineDataSet.setFillDrawable(drawable); // 设置背景
			}else{
				mLineDataSet.setFillColor(Color.rgb(82, 172, 244));
			}
	    }

	    List<ILineDataSet> mLineDataSets = new ArrayList<ILineDataSet>();
	    mLineDataSets.add(mLineDataSet);

	    // Pairs the label list with a single data set, so each chart draws exactly one line.
	    LineData mLineData = new LineData(x, mLineDataSets);
	    
	    return mLineData;
	}
	
	/*****
	 * 设置LineChart风格
	 ****/
	private void setChartStyle(LineChart mLineChart, LineData lineData, int color){
		// An empty string clears the library's default description text in the chart corner.
		mLineChart.setDescription("");// 数据描述
		// 如果没有数据的时候，会显示这个文字
		mLineChart.setNoDataTextDescription("如果传给MPAndroidChart的数据为空，那么你将看到这段文字。");
		mLineChart.setDrawGridBackground(false);
		mLineChart.setTouchEnabled(true);// 设置图表是否支持触控操作
		mLineChart.setDragEnabled(true);// 设置图表是否可以拖拽
		mLineChart.setScaleEnabled(true);// 设置图表是否可以缩放
		mLineChart.setPinchZoom(false);  // false时X轴和Y轴分别缩放
		mLineChart.setExtraBottomOffset(10f);
		mLineChart.setExtraLeftOffset(30f);
		mLineChart.setExtraRightOffset(30f);
		

		XAxis xAxis = mLineChart.getXAxis();// 设置 X轴
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴显示的位置
		// A spacing of 0 lets every one of the five month labels be drawn.
		xAxis.setSpaceBetweenLabels(0);//X轴标签之间的间隔
		xAxis.setTextSize(14f);
		xAxis.setTextColor(Color.rgb(102, 102, 102));
		xAxis.setDrawGridLines(true);
		
		YAxis leftAxis = mLineChart.getAxisLeft();// 获取 左Y轴
		// Both Y axes are hidden, so a point's size is read only from the value text that
		// makeLineData draws at size 12.
		leftAxis.setEnabled(false);
		YAxis rightAxis = mLineChart.getAxisRight();// 获取 右Y轴
		rightAxis.setEnabled(false);

		// The data is set before animateX, so the animation replays drawing of this data from left
		// to right.
		mLineChart.setData(lineData);
		Legend mLegend = mLineChart.getLegend();// 获取图例
        mLegend.setEnabled(false);
		mLineChart.animateX(2000); // X轴方向的动画，时长2000毫秒
	}
	
	/*购后进店点赞率*/
 	private void getAfterBuyingRateTask() {
 		// Sends action "probability" with the cached login token.
 		String url = HttpPath.HttpPath()
				+ "index.php?g=User&m=PospApi";
 		Map<String, String> params = new HashMap<String, String>();
 		params.put("a", "probability");
 		params.put("token", CacheInstance.getInstance().getToken());
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<AfterBuyingRateResult>(this) {

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onSuccess(Response response,
							AfterBuyingRateResult result) {

						// Anything other than a non-null result with code "success" leaves the
						// placeholders as they are, with no message.
						if (result!=null && result.getCode().equals("success")) {
							// The current year, taken in GMT+8, is the year given to the newest
							// month label.
							Time time = new Time("GMT+8"); 
							time.setToNow(); //取得系统时间。  
							int year = time.year;
							// 遇到一月时，之前的月份属于上一年
							String str0 = year+"-"+result.getData().getMonth0();
							if("01".equals(result.getData().getMonth0())){
								year -= 1;
							}
							String str1 = year+"-"+result.getData().getMonth1();
							if("01".equals(result.getData().getMonth1())){
								year -= 1;
							}
							String str2 = year+"-"+result.getData().getMonth2();
							if("01".equals(result.getData().getMonth2())){
								year -= 1;
							}
							String str3 = year+"-"+result.getData().getMonth3();
							if("01".equals(result.getData().getMonth3())){
								year -= 1;
							}
							String str4 = year+"-"+result.getData().getMonth4();
							// The labels are reversed so the X axis runs from oldest on the left
							// to newest on the right. Both value arrays use the same order, so
							// index i always refers to the same month.
							String[] XAxis = new String[]{str4,str3,str2,str1,str0};
							// The _2 values feed the new-customer chart and the _3 values feed the
							// old-customer chart. String.valueOf turns them into text that
							// makeLineData parses back to float.
							String[] YAxis = new String[]{String.valueOf(result.getData().getMonth_4_2()),String.valueOf(result.getData().getMonth_3_2())
									,String.valueOf(result.getData().getMonth_2_2()),String.valueOf(result.getData().getMonth_1_2())
									,String.valueOf(result.getData().getMonth_0_2())};
							String[] YAxis2 = new String[]{String.valueOf(result.getData().getMonth_4_3()),String.valueOf(result.getData().getMonth_3_3())
									,String.valueOf(result.getData().getMonth_2_3()),String.valueOf(result.getData().getMonth_1_3())
									,String.valueOf(result.getData().getMonth_0_3())};
							
							//新用户
							progressbar_new_customer.setProgress((int)result.getData().getMonth_0_2());
							// The bar takes the newest value cut to an int, while the text keeps
							// the full value. For example, 37.8 gives a bar at 37 and the text
							// "37.8%".
							textview_new_customer.setText(result.getData().getMonth_0_2()+"%");
							//老用户
							progressbar_old_customers.setProgress((int)result.getData().getMonth_0_3());
							textview_old_customers.setText(result.getData().getMonth_0_3()+"%");
							
							// Hides the placeholder layout and shows the chart in its place.
							circle_lineChart_new_customer.setVisibility(View.GONE);
							lineChart_new_customer.setVisibility(View.VISIBLE);
							// figure must be set just before each makeLineData call. Moving these
							// lines would give both charts the same palette.
							figure = 1;
							LineData mLineData_new_customer = makeLineData(XAxis,YAxis);
							setChartStyle(lineChart_new_customer, mLineData_new_customer, Color.WHITE);
							circle_lineChart_old_customers.setVisibility(View.GONE);
							lineChart_old_customers.setVisibility(View.VISIBLE);
							figure = 2;
							LineData mLineData_old_customers = makeLineData(XAxis,YAxis2);
							setChartStyle(lineChart_old_customers, mLineData_old_customers, Color.WHITE);
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// Shows the server's message for 1000 ms.
						CustomToast.showToast(AfterBuyingRateActivity.this, msg, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {

					}
				});
    }
 	
 	@Override
 	protected void onDestroy() {
 		// Drops this activity's reference to the shared helper before the superclass teardown.
 		mHttpHelper = null;
 		super.onDestroy();
 	}

}
