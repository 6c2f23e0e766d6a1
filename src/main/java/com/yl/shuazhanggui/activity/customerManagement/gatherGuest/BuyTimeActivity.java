/*
 * Shows how many customers fall into each purchase-recency category as a bar chart, filled from
 * one POST request started in onCreate. onSuccess keeps the categories whose state is "1" among
 * the first four of the response. It appends them to four parallel lists that the chart, the
 * coupon dialog and the bar-tap navigation all read by position. The chart is styled in initView
 * before any data exists, and generateBarData runs only after the lists are filled. If no category
 * is kept, a placeholder text replaces the chart.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.DistributionResult;
import com.yl.shuazhanggui.myView.ChooseTypeDialog;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买时间分布
 *
 */
public class BuyTimeActivity extends BaseActivity implements View.OnClickListener {

	private Button button_back;
	private TextView title_text;
	/** 设置滚动视图定位*/
	private ScrollView scrollview;
	/** 图表*/
    private CombinedChart mChart;
	private TextView text_analysis;
	private TextView text_analysis1;
	private TextView text_analysis2;
	/** 发放优惠券短信*/
	private Button send_card_voucher_message;
	/** 网络请求*/
	private OkHttpHelper mHttpHelper;

	/**
	 * Parallel lists: entry k of each describes the k-th kept category and the k-th bar, so they
	 * are always appended together in onSuccess.
	 */
	private ArrayList<Integer> id_list = new ArrayList<Integer>();
	private ArrayList<String> name_list = new ArrayList<String>();
	private ArrayList<Integer> num_list = new ArrayList<Integer>();
	/**
	 * Holds the category's position in the response (0 to 3), used only to pick that bar's colour.
	 */
	private ArrayList<Integer> index_list = new ArrayList<Integer>();
	
	/** 跳转意图*/	
    private Intent intent = new Intent();
    private TextView no_group_information;
    /**
     * Rebuilt by each generateBarData call and not read anywhere else in this class.
     */
    private BarDataSet set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_analysis);
		
		mHttpHelper = OkHttpHelper.getInstance();
	
		// The chart is styled before the request starts, so when data arrives onSuccess only has
		// to set it and redraw.
		initView();
		getDistributionData();
	}
	
	private void initView() 
	{
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("购买时间分布");
		
		/** 设置滚动视图定位*/
		scrollview = (ScrollView)findViewById(R.id.scrollview);  
		scrollview.smoothScrollTo(0, 20);
		
		mChart = (CombinedChart) findViewById(R.id.combined_chart);
		no_group_information = (TextView)findViewById(R.id.no_group_information);

		text_analysis = (TextView)findViewById(R.id.text_analysis);
		text_analysis.setText("（未购买时间越长，顾客流失风险越高）");
		
		text_analysis1 = (TextView)findViewById(R.id.text_analysis1);
		text_analysis2 = (TextView)findViewById(R.id.text_analysis2);
		
		/** 发放优惠券短信*/
		send_card_voucher_message = (Button)findViewById(R.id.send_card_voucher_message);
		send_card_voucher_message.setOnClickListener(this);
		
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener(){

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// A null entry means no bar was hit, so no screen is opened.
				if (e == null)
                    return;
				
				// One Intent object is reused for every tap; each tap overwrites its target class
				// and extras before starting the activity.
				intent.setClass(BuyTimeActivity.this, FansManagementActivity.class);
				intent.putIntegerArrayListExtra("id_list", id_list);
				intent.putStringArrayListExtra("name_list", name_list);
				// The x index is the bar's position in the kept lists, not its response position:
				// if only categories 1 and 3 are kept, tapping the second bar sends 1.
				intent.putExtra("radio_button_id", e.getXIndex());
				startActivity(intent);
			}

			@Override
			public void onNothingSelected() {
			}});
		
		showBarChart();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.send_card_voucher_message:
			// The dialog receives the lists as they stand; before the request succeeds they are
			// still empty.
			new ChooseTypeDialog(BuyTimeActivity.this, id_list, name_list, num_list).show();
			break;
		default:
			break;
		}
	}
	
	
    /**
     * 初始化图表
     * */
    private void showBarChart()
    {
    	// Only fixed styling happens here; no data is set. Touch stays enabled so bar taps reach
    	// the listener, while dragging and zooming are off.
    	mChart.setDescription("");  // 设置描述
        mChart.setDrawGridBackground(false); // 是否显示表格颜色
        mChart.setDragEnabled(false);  // 是否可以拖拽
        mChart.setScaleEnabled(false);  // 是否可以缩放 x和y轴
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setTouchEnabled(true);
        mChart.setExtraBottomOffset(10.f);
        mChart.setExtraLeftOffset(10.f);
        mChart.setExtraRightOffset(10.f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis yAxis = mChart.getAxisLeft();
        // Both y axes start at zero and are hidden, so counts appear only as the labels drawn
        // above the bars.
        yAxis.setAxisMinValue(0f);
        yAxis.setEnabled(false);

        YAxis yAxisRight = mChart.getAxisRight();
        yAxisRight.setAxisMinValue(0f);
        yAxisRight.setEnabled(false);
        
        /** 隐藏图例*/
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
    }

    /** 生成数据*/
    private BarData generateBarData() {

        // Builds one bar per kept category, with x equal to its list position and y its customer
        // count.
        final BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < num_list.size(); i++)
            entries.add(new BarEntry(num_list.get(i), i));

        set = new BarDataSet(entries, "Bar DataSet");
        
        List<Integer> mColors = new ArrayList<Integer>();  
        // Bars take these colours by their category's index in the response, the first two blue and the last two orange.
        String[] colors = new String[]{"#54ACF6","#54ACF6","#ffae00","#ffae00"}; 	
        for (int index = 0; index < index_list.size(); index++) {  
         	// index_list values never exceed 3, so they always fall inside the four-entry colour
         	// array.
         	int color = Color.parseColor(colors[index_list.get(index)]);  
         	mColors.add(color);  
        } 
        // After the colours, the bar space percent is set to 100 minus ten per bar: four bars give
        // 60, one bar gives 90, so the gap shrinks as bars are added.
        set.setColors(mColors);

        /** 调下面的值，可改变缝隙和宽度*/
        set.setBarSpacePercent(100f - num_list.size() * 10);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter()
        {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex,
					ViewPortHandler viewPortHandler) {
				// The float is cast to int, dropping any fraction, and the suffix is appended:
				// 12.0 is shown as "12人".
				return (int)value + "人";
			}
        });
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        
        d.addDataSet(set);
		return d;
    }
	
	/**
	 * 得到顾客购买的时间分布
	 */
	private void getDistributionData()
    {
    	// The action name goes in the a parameter together with the session token from
    	// CacheInstance; the response handling below reads categories by fixed positions.
    	String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "indexCountCategory");
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("type", "1");
		
				
		mHttpHelper.post(url,params,new FBSimpleCallBack<DistributionResult>(BuyTimeActivity.this){  

						@Override  
				        public void onRequestBefore(Request request){  
						}
						
						// On a failed request nothing is shown, and the chart keeps no data.
						@Override  
				        public void onFail(Request request, IOException e)
						{  
						}
						
						@Override  
				        public void onSuccess(Response response, DistributionResult json) 
						{
							if(json != null && json.is_success())
							{
								// Reads response positions 0 to 3, so the category list must hold
								// at least four items; a category is kept only when its state
								// string equals "1".
								for(int i = 0; i < 4; i++)
								{
									if(json.getCategory().get(i).getCategory_state().equals("1"))
									{
										id_list.add(json.getCategory().get(i).getCategory_id());
										name_list.add(json.getCategory().get(i).getCategory_name());
										// category_num arrives as a string; Integer.valueOf throws
										// NumberFormatException if it is not a whole number.
										num_list.add(Integer.valueOf(json.getCategory().get(i).getCategory_num()));
										index_list.add(i);
									}
								}
								
								if(id_list.size() > 0)
								{
									// Both analysis lines read positions 2 and 3 directly,
									// whatever their state, so their text is built even when those
									// categories were left out of the chart.
									text_analysis1.setText(Html.fromHtml("1、最近" + json.getCategory().get(2).getCategory_name()+"的顾客数为" + "<font color='#ff3300'>" + json.getCategory().get(2).getCategory_num() + "</font>" + "人，有流失的风险性，建议发放优惠券做好流失拦截营销。"));
									text_analysis2.setText(Html.fromHtml("2、最近" + json.getCategory().get(3).getCategory_name()+"的顾客数为" + "<font color='#ff3300'>" + json.getCategory().get(3).getCategory_num() + "</font>" + "人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些顾客。"));
									// The kept names become the x-axis labels, one per bar, in the
									// same order as num_list.
									CombinedData data = new CombinedData(name_list);
									data.setData(generateBarData());
						            mChart.setData(data);
						            mChart.invalidate();
								}
								else
								{
									// With no kept category the chart is hidden and the
									// placeholder shown in its place.
									no_group_information.setVisibility(View.VISIBLE);
									mChart.setVisibility(View.GONE);
								}
							}
				        }  
				          
						@Override  
				        public void onError(Response response, int errorCode, String msg, Exception e)
						{
							// Errors reported through the callback are shown as a toast with
							// duration 1000, using the message it supplies.
							CustomToast.showToast(BuyTimeActivity.this, msg, 1000);  
				        } 
				    }); 
    }
	
	@Override
	protected void onDestroy() {
		// Drops this activity's reference to the helper before the base class teardown runs.
		mHttpHelper = null;
		super.onDestroy();
	}
}
