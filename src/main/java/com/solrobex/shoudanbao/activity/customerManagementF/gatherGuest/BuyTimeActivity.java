/*
 * Shows how a store's distribution customers split by how recently they last bought, as a four-bar
 * chart with two text hints and a strip of up to six fan avatars. onCreate reads the "type" extra,
 * binds the views and styles the chart through initView, then sends two independent POST requests.
 * The first fills the chart and the hints and stores text1 and text2 for the analysis screen. The
 * second loads avatar images. Both requests read "type" and the cached token, and mHttpHelper
 * doubles as a flag that onDestroy clears.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.solrobex.shoudanbao.activity.customerManagementF.AnalysisActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.FansManagement;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.CustomerListResult;
import com.solrobex.shoudanbao.json.DistributionResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.GlideCircleTransform;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyTimeActivity extends Activity implements View.OnClickListener{
	/**
	 * Six avatar slots, filled in initView by matching index from imageView_id, so both arrays
	 * must keep the same length.
	 */
	private ImageView[] imageView;
	private int[] imageView_id={R.id.imageView1,R.id.imageView2,R.id.imageView3,R.id.imageView4,R.id.imageView5,R.id.imageView6};
	private Button button_back,analysis;
	private LinearLayout fans_management;
	private CombinedChart mChart;
	private TextView text_analysis1,text_analysis2;
	private ScrollView scrollview;
	private int Recoed_count=10;
	private int firstRow=1;
	private OkHttpHelper mHttpHelper;
	/**
	 * Category key from the launching Intent, null when the extra is absent; sent with both
	 * requests and forwarded to the fans screen.
	 */
	private String type;
	/**
	 * Raw counts for "not bought in 7 days" and "not bought in 30 days"; null until the first
	 * successful transaction response, and handed to AnalysisActivity as they stand.
	 */
	private String text1,text2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_time_activity);
    	mHttpHelper = OkHttpHelper.getInstance();
    	type = getIntent().getStringExtra("type");
        // Allocated before initView, which fills each slot.
        imageView=new ImageView[6];
        initView();
        getDistributionData();
        getFansManagementImageViewData();
    }
    /*
     * 初始化
     */
    private void initView() {
    	text_analysis1=(TextView) findViewById(R.id.text_analysis1);
    	text_analysis2=(TextView) findViewById(R.id.text_analysis2);
		scrollview = (ScrollView) findViewById(R.id.scrollview);	
		// Scrolls the page 20 pixels down once the layout is bound.
		scrollview.smoothScrollTo(0, 20);
		button_back=(Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		fans_management=(LinearLayout) findViewById(R.id.fans_management);
		fans_management.setOnClickListener(this);
		for(int i=0;i<imageView.length;i++){
			imageView[i]=(ImageView) findViewById(imageView_id[i]);
		}
		analysis=(Button) findViewById(R.id.analysis);
		analysis.setOnClickListener(this);
	    mChart = (CombinedChart) findViewById(R.id.buy_time_distribution);
	    showBarChart();
	}
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.button_back:
    		onBackPressed();
    		break;
    	case R.id.fans_management:
    		// Forwards the same category key so the fans screen lists the group this page was
    		// opened for.
    		startActivity(new Intent(BuyTimeActivity.this,FansManagement.class).putExtra("type", type));
    		break;
    	case R.id.analysis:
    		// Sends 1 as the analysis code with this page's two counts;
    		// DistributionPurchaseMoneyActivity sends 2 with its own pair.
    		startActivity(new Intent(BuyTimeActivity.this, AnalysisActivity.class).putExtra("analysis", 1)
    				.putExtra("text1", text1).putExtra("text2", text2));
    		break;
    	}
    }
    /*
     * 构造图表
     */
    private void showBarChart() {
    	
	    // no description text
	    mChart.setDescription("");
	    mChart.setDrawGridBackground(false);
	    mChart.setDragEnabled(false);
	    mChart.setScaleEnabled(false);
	    mChart.setPinchZoom(false);
	    mChart.setDrawBarShadow(false);
	    mChart.setDrawValueAboveBar(true);
	    mChart.setBackgroundColor(Color.WHITE);

	    // With touch, drag and scaling all off, the chart is a static picture.
	    mChart.setTouchEnabled(false);
	    mChart.setExtraBottomOffset(10f);
	    mChart.setExtraLeftOffset(10f);
	    mChart.setExtraRightOffset(10f);
	    
	    XAxis xAxis = mChart.getXAxis();
	    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xAxis.setTextSize(12);
	    xAxis.setTextColor(Color.rgb(102, 102, 102));
	    xAxis.setDrawGridLines(false);
	    xAxis.setSpaceBetweenLabels(2);
	    
	    YAxis leftAxis =mChart.getAxisLeft();
	    // Both Y axes start at zero and are hidden, so bars grow from the baseline and only the
	    // value labels above them show the numbers.
	    leftAxis.setAxisMinValue(0f);
	    leftAxis.setEnabled(false);
	    
	    YAxis rightAxis = mChart.getAxisRight();
	    rightAxis.setAxisMinValue(0f);
	    rightAxis.setEnabled(false);
	    
	    Legend mLegend = mChart.getLegend();
	    mLegend.setEnabled(false);
	}
    /*
     * 绘制BarSet
     */
    private BarDataSet set;
    /**
     * Builds one bar per string, with x position equal to the array index so bar i lines up with
     * label i of the CombinedData. Example: {"5","","12","3"} gives bars 5, 0, 12, 3 labelled 5人,
     * 0人, 12人, 3人. Empty strings are rewritten to "0" inside the caller's array; any other
     * non-numeric string makes Integer.parseInt throw NumberFormatException. The set is also kept
     * in the set field.
     */
    private BarData generateBarData(String[] buy_time) {

        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
       
         for (int index = 0; index < buy_time.length; index++){
        	 if("".equals(buy_time[index])){
        		 buy_time[index]="0";
        	 }
        	 entries.add(new BarEntry(Integer.parseInt(buy_time[index]), index));
         }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        // Sixty percent of each slot is gap, which makes the bars narrow.
        set.setBarSpacePercent(60f);

	    set.setValueTextColor(Color.rgb(120, 120, 120));
	    set.setValueTextSize(12f);
	    set.setValueFormatter(new ValueFormatter() {
	        @Override
	        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
	                                        ViewPortHandler viewPortHandler) {
	            // Drops the fraction and appends 人, so 12.0 is drawn as 12人.
	            return ((int) value) + "人";
	        }
	    });
        
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
		
        return d;
    }
    
    /*
     * 从服务器获取分销客户消费时间分布
     */
    private void getDistributionData(){
		// Action, token and type travel in the POST body here, not in the query string.
		String baseurl=HttpPath.HttpPath()+"index.php?g=AppApi&m=JKStatistics";
		Map<String, String> params=new HashMap<>();
		params.put("a", "transaction");
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("type", type);
		mHttpHelper.post(baseurl, params, new FBSimpleCallBack<DistributionResult>(BuyTimeActivity.this) {
			
            @Override
            public void onRequestBefore(Request request){}

			@Override
			public void onSuccess(Response response, DistributionResult result) {
				if(result!=null){
					if(result.is_success()==true){
						String[] str={"3天购买过","7天购买过","7天未购买","30天未购买"};
						// Categories 0 to 3 of the response feed this chart, so the list must hold
						// at least four entries. DistributionPurchaseMoneyActivity reads entries 4
						// to 7 from the same request.
						final String[] buy_time={result.getCategory().get(0).getCategory_num(),result.getCategory().get(1).getCategory_num(),result.getCategory().get(2).getCategory_num(),result.getCategory().get(3).getCategory_num()};
						// Read before generateBarData turns an empty string into "0", so an empty
						// count shows blank in the hint but as 0 in the chart.
						text1=buy_time[2];
						text2=buy_time[3];
						// Html.fromHtml renders the font tag, so the count appears in red inside
						// the sentence.
						text_analysis1.setText(Html.fromHtml("1、最近7天未购买的高价值客户数为<font color='#ff3300'>"+text1+"</font>人，有流失的风险性，建议发放优惠券做好流失拦截营销"));
						text_analysis2.setText(Html.fromHtml("2、最近30天未购买的高价值顾客数为<font color='#ff3300'>"+text2+"</font>人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些高价值顾客"));
						// The label array supplies the X-axis text, and index i of str pairs with
						// bar i.
						CombinedData data = new CombinedData(str);
				        data.setData(generateBarData(buy_time));
				        mChart.setData(data);
				        // Forces a redraw; setData alone does not repaint the chart.
				        mChart.invalidate();
					}
				}	
			}
			
            @Override
            public void onFail(Request request, IOException e){}

			@Override
			public void onError(Response response, int errorCode,String msg, Exception e) {
				CustomToast.showToast(BuyTimeActivity.this, msg, 1000);
			}
		});
	}
    /*
     * 获取粉丝管理头像图标
     */
    private void getFansManagementImageViewData(){
		// Action, token and type are placed in the query string, and the POST body map is left
		// empty.
		String baseurl=HttpPath.HttpPath()+"index.php?g=AppApi&m=JKStatistics"+"&a=getfans&token="+CacheInstance.getInstance().getToken()+"&type="+type;
		Map<String, String> params=new HashMap<>();
		mHttpHelper.post(baseurl, params,new FBSimpleCallBack<CustomerListResult>(BuyTimeActivity.this) {

			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onSuccess(Response response, CustomerListResult result) {
				// onDestroy nulls mHttpHelper, so a response that arrives after the screen is gone
				// is dropped before it touches the views.
				if (mHttpHelper == null) {	// 界面已销毁
					return;
				}
				if(result!=null){
					if(result.is_success()==true){
						if(result.getLists().size()>0){
							// Loads at most six avatars. With three fans, only slots 0 to 2 are
							// set and the rest keep their layout image.
							for (int i = 0; i < imageView.length && i < result.getLists().size(); i++) {
								// Each head image is cropped to a circle and skips the memory
								// cache. The disk cache keeps the transformed result, and
								// ju_bao_user shows while loading and on failure.
								Glide.with(BuyTimeActivity.this).load(result.getLists().get(i).getHeadimgurl())
								.fitCenter().placeholder(R.drawable.ju_bao_user)
								.crossFade().skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransform(BuyTimeActivity.this))
								.error(R.drawable.ju_bao_user).into(imageView[i]);
						    }
						}
					}
				}
			}

			@Override
			public void onError(Response response, int errorCode,String msg, Exception e) {
				CustomToast.showToast(BuyTimeActivity.this, msg, 1000);
			}
		});
	}
    
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the avatar callback finds null and returns early.
		mHttpHelper=null;
		super.onDestroy();
	}
}
