/*
 * Shows how a store's distribution customers split by total spend, as a four-bar chart with two
 * text hints and a row of up to six fan avatars. onCreate reads the "type" extra, binds the views
 * and styles the chart in initView, then sends the transaction and getfans requests one after the
 * other without waiting. A successful transaction reply fills the chart and hints and stores the
 * "never ordered" and "over 500" counts for the analysis screen. The fans reply loads avatar
 * images unless onDestroy has already nulled mHttpHelper.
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
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.FansManagement2;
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

public class DistributionPurchaseMoneyActivity extends Activity implements View.OnClickListener{
	/**
	 * Avatar slots matched by index to imageView_id; both arrays have six entries and must stay
	 * equal in length.
	 */
	private ImageView[] imageView;
	private int[] imageView_id={R.id.imageView1,R.id.imageView2,R.id.imageView3,R.id.imageView4,R.id.imageView5,R.id.imageView6};
	private Button button_back,analysis;
	private LinearLayout fans_management;
	private ScrollView scrollview;
	private CombinedChart mChart;
	private TextView text_analysis1,text_analysis2;
	private int Recoed_count=10;
	private int firstRow=1;
	private OkHttpHelper mHttpHelper;
	/**
	 * Category key taken from the Intent, null when missing; sent in both requests and passed on
	 * to FansManagement2.
	 */
	private String type;
	/**
	 * Raw counts for customers who never ordered and those above 500 yuan; null until a successful
	 * transaction reply, and passed to AnalysisActivity unchanged.
	 */
	private String text1,text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_purchase_money_activity);
    	mHttpHelper = OkHttpHelper.getInstance();
    	type = getIntent().getStringExtra("type");
        // Must exist before initView, which fills every slot.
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
		// The chart is styled here, but it gets data only when the transaction reply arrives.
		mChart = (CombinedChart) findViewById(R.id.distribution_purchase_money);
		showBarChart();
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
	    // Touch, drag and zoom are disabled, so the chart only displays values.
	    mChart.setTouchEnabled(false);
	    mChart.setExtraBottomOffset(10f);
	    mChart.setExtraLeftOffset(10f);
	    mChart.setExtraRightOffset(10f);
        
        XAxis xAxis = mChart.getXAxis();
	    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xAxis.setTextSize(12);
	    xAxis.setSpaceBetweenLabels(2);
	    xAxis.setTextColor(Color.rgb(102, 102, 102));
	    xAxis.setDrawGridLines(false);
        
        YAxis leftAxis =mChart.getAxisLeft();
        // Both Y axes are pinned at zero and hidden, so bars rise from the baseline and only the
        // value labels carry numbers.
        leftAxis.setAxisMinValue(0f);
	    leftAxis.setEnabled(false);
	    
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
	    rightAxis.setEnabled(false);
        
        Legend mLegend = mChart.getLegend();
        
        mLegend.setEnabled(false);
       
     
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
    	case R.id.button_back:
    		onBackPressed();
    		break;
    	case R.id.fans_management:
    		// Opens FansManagement2 for the same category key this page was started with.
    		startActivity(new Intent(DistributionPurchaseMoneyActivity.this,FansManagement2.class).putExtra("type", type));
    		break;
    	case R.id.analysis:
    		// Analysis code 2 goes with this page's pair of counts; BuyTimeActivity sends 1 for
    		// its own pair.
    		startActivity(new Intent(DistributionPurchaseMoneyActivity.this, AnalysisActivity.class).putExtra("analysis", 2)
    				.putExtra("text1", text1).putExtra("text2", text2));
    		break;
    	}
	}
	/*
     * 绘制BarSet
     */
    private BarDataSet set;
    /**
     * Turns each count string into a bar whose x position is its array index, matching the label
     * at that index. For {"","40","25","7"} the bars are 0, 40, 25, 7, labelled 0人, 40人, 25人, 7人.
     * An empty string is replaced by "0" in the passed array itself; a non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private BarData generateBarData(String[] pay) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<>();
       
         for (int index = 0; index < pay.length; index++){
        	 if("".equals(pay[index])){
        		 pay[index]="0";
        	 }
        	 entries.add(new BarEntry(Integer.parseInt(pay[index]), index));
         }
        
        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        // Sixty percent of each slot is left as gap, giving thin bars.
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
	    set.setValueTextSize(12f);
	    set.setValueFormatter(new ValueFormatter() {
	        @Override
	        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
	                                        ViewPortHandler viewPortHandler) {
	            // The float is truncated to an int and 人 is appended, so 40.0 becomes 40人.
	            return ((int) value) + "人";
	        }
	    });
        
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }
    
    /*
     * 从服务器获得分销客户消费金额分析
     */
    private void getDistributionData(){
		// The same transaction request as BuyTimeActivity, with parameters sent in the POST body.
		String baseurl=HttpPath.HttpPath()+"index.php?g=AppApi&m=JKStatistics";
		Map<String, String> params=new HashMap<>();
		params.put("a", "transaction");
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("type", type);
		mHttpHelper.post(baseurl, params, new FBSimpleCallBack<DistributionResult>(DistributionPurchaseMoneyActivity.this) {

            @Override
            public void onRequestBefore(Request request){}

			@Override
			public void onSuccess(Response response, DistributionResult result) {
				if(result!=null){
					if(result.is_success()==true){
						// Spend bands in the same order as the four category entries read below.
						String[] str={"没下过单","0-100元","100-500元","500元以上"};
						// Reads categories 4 to 7, so the reply must hold at least eight entries;
						// BuyTimeActivity uses entries 0 to 3 of the same list.
						final String[] sum={result.getCategory().get(4).getCategory_num(),result.getCategory().get(5).getCategory_num(),result.getCategory().get(6).getCategory_num(),result.getCategory().get(7).getCategory_num()};
						// Captured before generateBarData rewrites empty strings, so an empty
						// count is blank in the hint but drawn as 0.
						text1=sum[0];
						text2=sum[3];
						// The font tag, parsed by Html.fromHtml, shows the count in red.
						text_analysis1.setText(Html.fromHtml("1、你的顾客中没下过单的人数为<font color='#ff3300'>"+text1+"</font>,建议设置新用户专享优惠活动，来促使他们下单"));
						text_analysis2.setText(Html.fromHtml("2、你的顾客中消费超过500元的人数为<font color='#ff3300'>"+text2+"</font>，他们是店铺的高价值客户，建议你设置相应额度的满减活动"));
						// The label array becomes the X-axis text, paired with bars by index.
						CombinedData data = new CombinedData(str);
				        data.setData(generateBarData(sum));
				        mChart.setData(data);
				        // Triggers a repaint with the new data.
				        mChart.invalidate();
					}	
				}	
			}
			
            @Override
            public void onFail(Request request, IOException e){}

			@Override
			public void onError(Response response, int errorCode,String msg, Exception e) {
				CustomToast.showToast(DistributionPurchaseMoneyActivity.this, msg, 1000);
			}
		});
	}
    /*
     * 获取粉丝管理头像图标
     */
    private void getFansManagementImageViewData(){
		// Token, action and type go in the URL here, and the POST body map stays empty.
		String baseurl=HttpPath.HttpPath()+"index.php?g=AppApi&m=JKStatistics"+"&a=getfans&token="+CacheInstance.getInstance().getToken()+"&type="+type;
		Map<String, String> params=new HashMap<>();
		mHttpHelper.post(baseurl, params,new FBSimpleCallBack<CustomerListResult>(DistributionPurchaseMoneyActivity.this) {

			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onSuccess(Response response, CustomerListResult result) {
				// A null helper means onDestroy already ran, so the reply is ignored rather than
				// loaded into released views.
				if (mHttpHelper == null) {	// 界面已销毁
					return;
				}
				if(result!=null){
					if(result.is_success()==true){
						if(result.getLists().size()>0){
							if(result.getLists().size()>0){
								// Fills at most six slots. If the list has two fans, only slots 0
								// and 1 are loaded and the others keep their layout image.
								for (int i = 0; i < imageView.length && i < result.getLists().size(); i++) {
									// Each head image is scaled to fit, cut to a circle and kept
									// out of the memory cache. The disk cache stores the
									// transformed result, and ju_bao_user shows as placeholder and
									// error image.
									Glide.with(DistributionPurchaseMoneyActivity.this).load(result.getLists().get(i).getHeadimgurl())
									.fitCenter().placeholder(R.drawable.ju_bao_user)
									.crossFade().skipMemoryCache(true)
									.diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransform(DistributionPurchaseMoneyActivity.this))
									.error(R.drawable.ju_bao_user).into(imageView[i]);
							    }
							}
						}
					}
				}
			}

			@Override
			public void onError(Response response, int errorCode,String msg, Exception e) {
				CustomToast.showToast(DistributionPurchaseMoneyActivity.this, msg, 1000);
			}
		});
	}
    
	@Override
	protected void onDestroy() {
		// Nulled before super.onDestroy, which the avatar callback checks before touching any
		// view.
		mHttpHelper=null;
		super.onDestroy();
	}
}
