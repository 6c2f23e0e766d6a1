/*
 * Shows this month's coupon write-off records for one cashier, fetched 20 at a time from the
 * checkstand coupon records service. onCreate sends the first request, then builds the list and a
 * drop-down of cashier numbers saved in preferences. Choosing a cashier or pulling down clears the
 * rows, resets page to 1 and reloads, while pulling up fetches the next page. The selected cashier
 * is kept in CacheInstance, which each request reads, and onBackPressed restores the account's own
 * number. The loading dialog appears only when sendDelayedBegin is zero, that is, for loads not
 * started by a pull.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.adapter.AdapterListHxqd;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WriteOffResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.solrobex.shoudanbao.myView.PopMenu;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CancelAfterVerificationListingActivity extends Activity implements PullToRefreshLayout.OnRefreshListener{
	private ListView listView;
	private PullToRefreshLayout ptrl;
	private Button backButton,button_records;
	/**
	 * Rows backing the adapter. Each non-empty page is appended, and a refresh or cashier switch
	 * clears it. onDestroy sets it to null, and the reply handler checks for that.
	 */
	private ArrayList<WriteOffResult.WriteOffRecords> records = new ArrayList<WriteOffResult.WriteOffRecords>();
	private AdapterListHxqd listAdaper;
	private PopMenu popMenu;
	private Context context;
	private ArrayList<String> list;
	private String[] item;
	private OkHttpHelper mHttpHelper;
	private TextView isRecode;
	/**
	 * Next page to request. It moves on only after a page with rows, so an empty or failed reply
	 * makes the next load-more repeat the same page.
	 */
	private int page = 1;
	private SharedPreferences sp=null;
	private HashSet<String> s;
	Calendar calendar = Calendar.getInstance();
	//得到当前时间
	Date endDate = new Date();
	/**
	 * Day of month minus one. On the 20th this is 19, and shifting endDate by -19 days gives the
	 * 1st, so the range covers the current month up to creation time.
	 */
	int nowDate = calendar.get(Calendar.DATE) - 1;
	//得到本月一号的时间
	Date startDate = Util.Date.getDate(endDate, Calendar.DATE, (0 - nowDate));
	/**
	 * Set to 0 after a page with records and 2 after an empty page. loadmoreFinish reads it when
	 * the reply of the load-more request ends the pull.
	 */
	private int pullToRefreshLayoutStats;
	
	public View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.button_syy_lb:
				popMenu.showAsDropDown(v);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Clears the rows, sets the chosen cashier in CacheInstance, and reloads from page 1.
	 * item[position] is valid because the popup was filled from that same item array.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    		// 切换到所选收银员并重新加载
    		isRecode.setVisibility(View.VISIBLE);
    		page = 1;
    		records.removeAll(records);
			listAdaper.notifyDataSetChanged();
    		CacheInstance.getInstance().setCashier_num(item[position]);
    		popMenu.dismiss();
    		reLoading();
    	}
    };
    
    HintDialog hintDialog = null;
    /**
     * Zero marks a load not started by a pull, which is the only case where StartHintDialog shows
     * the dialog. ShutHintDialog sets it back to zero.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    //设置最后一次加载数据时候所用的时间
    private long delayedTimes = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hexiao_qingdan);
		mHttpHelper = OkHttpHelper.getInstance();
		// The first request goes out before the views are set up. It uses the cashier number
		// CacheInstance already has.
		reLoading();
		initView();
		cashierNumberList();
	}
	private void initView(){
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		isRecode = (TextView)findViewById(R.id.isRecode);
		sp = this.getSharedPreferences("cashierList", MODE_PRIVATE);//读取已经保存的信息
		s = new HashSet<String>();
	    // Reads the cashier numbers saved under "cashierNumber". An empty default set leaves the
	    // popup with no entries, and the order is the set's iteration order.
	    s = (HashSet<String>)sp.getStringSet("cashierNumber", s);
	    list=new ArrayList<String>(s);
	    context = this;
	    cashierNumberList();
		listView = (ListView) findViewById(R.id.content_view);
		listAdaper = new AdapterListHxqd(this, records);
		listView.setAdapter(listAdaper);
		ptrl.setOnRefreshListener(this);
		
		backButton = (Button)findViewById(R.id.button_back);
		backButton.setOnClickListener(listener);
		button_records = (Button)findViewById(R.id.button_syy_lb);
		button_records.setOnClickListener(listener);
	}
	
	@Override
	public void onBackPressed() {
		// Puts back the cashier number from the "account" preferences, or an empty string when
		// none is saved, so a cashier chosen here does not stay in CacheInstance after leaving.
		SharedPreferences sp = getSharedPreferences("account",MODE_PRIVATE);
		String cashierNumber = sp.getString("cashierNumber", "");
		CacheInstance.getInstance().setCashier_num(cashierNumber);
		super.onBackPressed();
	}
	public void cashierNumberList(){
    	// Rebuilds the popup from list on every call, so list and context must already be set.
    	popMenu = new PopMenu(this.context);
    	item = list.toArray(new String[list.size()]);//将list中的数据转移到String数组中
    	popMenu.addItems(item);
    	popMenu.setOnItemClickListener(popmenuItemClickListener);	
    }
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		records.removeAll(records);
		listAdaper.notifyDataSetChanged();
		sendDelayedBegin = System.currentTimeMillis();
		reLoading();
		// The timestamp is taken again after the request is sent, so delayedTimes counts from this
		// later moment.
		sendDelayedBegin = System.currentTimeMillis();
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		reLoading();
	}

	public void reLoading(){
		getCancelAfterVerificationRecordsData();//获取优惠券数据
	      StartHintDialog();
	}
	private void getCancelAfterVerificationRecordsData(){
		String url = HttpPath.httpPath() + "index.php?";		
		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.checkstand.coupon_records");
		// The dates come from the field initialisers, so the range is fixed when the activity is
		// created.
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("page", String.valueOf(this.page));
		params.put("page_size", "20");
		
		this.mHttpHelper.post(url, params, new FBSimpleCallBack<WriteOffResult>(this) {
		
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, WriteOffResult result) {
				ShutHintDialog();
				// The result is checked before the null fields. A failed reply ends the pull with
				// the previous value of pullToRefreshLayoutStats and shows no message.
				if (result == null || !result.isSuccess()) {//后台连接不成功，获取数据失败
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}
				// Null only after onDestroy, so a reply arriving after the screen closes just ends
				// the pull.
				if (records == null || listAdaper == null) {
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}
				// Example: two full pages of 20 leave page at 3 and 40 rows listed. The "no
				// records" view is hidden once any rows arrive.
				if(result.getLists().size() > 0){
					isRecode.setVisibility(View.GONE);
					CancelAfterVerificationListingActivity.this.page += 1;
					records.addAll(result.getLists());
					listAdaper.notifyDataSetChanged();
					pullToRefreshLayoutStats = 0;
				}else{
					pullToRefreshLayoutStats = 2;
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();
				CustomToast.showToast(CancelAfterVerificationListingActivity.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			
			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}
	
	/**
	 * Lazily creates the dialog and reuses it afterwards.
	 */
	public HintDialog getHintDialog() {
        if (this.hintDialog == null)
            this.hintDialog = new HintDialog(this);
        return this.hintDialog;
    }

    private void StartHintDialog() {
        if (this.sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Called from every reply path. It records elapsed time for pulls, re-arms the dialog for the
     * next non-pull load, and always dismisses it.
     */
    private void ShutHintDialog() {
        if (this.sendDelayedBegin != 0) {
            this.sendDelayedEnd = System.currentTimeMillis();
            // Elapsed time of the load, in milliseconds.
            this.delayedTimes = (this.sendDelayedEnd - this.sendDelayedBegin);
            this.sendDelayedEnd = 0;
            this.sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }
    
    @Override
	protected void onDestroy() {
		// The reply handler checks for these nulls.
		this.listAdaper = null;
		this.mHttpHelper = null;
		records.clear();
		records = null;
		super.onDestroy();
	}

}
