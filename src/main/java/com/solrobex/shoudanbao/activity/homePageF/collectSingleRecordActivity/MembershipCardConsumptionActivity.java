/*
 * Shows a paged list of recharge, consumption or points records for one cashier, from the first
 * day of the current month up to now. The radio group sets popPosition, and the popup menu writes
 * the chosen cashier number into CacheInstance. reLoading then sends one of three near-identical
 * POST requests, each asking for the current page with 20 rows. Successful rows are appended to
 * the records list, which RecordsAdapter shares and draws according to popPosition. loadGeneration
 * lets late replies be dropped after a filter change or destroy. sendDelayedBegin decides whether
 * the modal loading dialog appears.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RechagerResult;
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

public class MembershipCardConsumptionActivity extends Activity  implements PullToRefreshLayout.OnRefreshListener,RadioGroup.OnCheckedChangeListener{
	private Context context;
	private Button button_records,backButton;
	private PopMenu popMenu;
	private ArrayList<String> list;
	private String[] item;
	private RadioGroup radioderGroup;
	private HashSet<String> cashierNumberSet;
	private ListView listView;
	private RecordsAdapter recordsAdapter;
	private ArrayList<RechagerResult.RechagerFields> records = new ArrayList<RechagerResult.RechagerFields>();
	private int page = 1;
	private PullToRefreshLayout ptrl;
	private OkHttpHelper mHttpHelper;
	private TextView isRecode,current_text;
	private SharedPreferences sp = null;
	/**
	 * Read both by reLoading and by RecordsAdapter.getView, so it must be set before the reload
	 * and before the list is redrawn.
	 */
	private String popPosition = "0";// 用于保存单选按钮选中的位置
    Calendar calendar  = Calendar.getInstance();
    Date endDate  = new Date();//结束时间
    /**
     * Days elapsed in this month: on the 15th this is 14, so startDate is 14 days before endDate,
     * which is the 1st. These fields are set once when the activity is constructed, so the range
     * does not move while the activity lives.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH)-1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);//起始时间
    /**
     * Handed to ptrl.pullFinish for a load-more: 0 after a page that returned rows, and 2 after
     * an empty page.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Each request copies this counter when it is sent; onSuccess ignores any reply whose copy no
     * longer matches, so rows from an abandoned filter are not appended.
     */
    private int loadGeneration = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_records);
		mHttpHelper = OkHttpHelper.getInstance();
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		listView = (ListView) findViewById(R.id.content_view);
		isRecode = (TextView) findViewById(R.id.isRecode);// 是否有记录
		current_text = (TextView) findViewById(R.id.current_text);
		// At this point popPosition still holds its initial "0", so only the first title is
		// applied; onCheckedChanged does not update this text later.
		if (popPosition.equals("0")) {
			current_text.setText("收单统计");
		} else if (popPosition.equals("1")) {
			current_text.setText("消费列表");
		} else if (popPosition.equals("2")) {
			current_text.setText("积分列表");
		}
		// The adapter holds this same list instance, so clearing or appending to records and then
		// calling notifyDataSetChanged is enough to refresh the view.
		recordsAdapter = new RecordsAdapter(getLayoutInflater(), records);
		listView.setAdapter(recordsAdapter);
		ptrl.setOnRefreshListener(this);
		// 返回按钮的点击事件
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 单选按钮
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		sp = getSharedPreferences("cashierList", Context.MODE_PRIVATE);
		cashierNumberSet = new HashSet<String>();
		// Cashier numbers saved under "cashierNumber" in the "cashierList" preferences; with
		// nothing saved, the empty default gives an empty menu.
		cashierNumberSet = (HashSet<String>) sp.getStringSet("cashierNumber",cashierNumberSet);
		list = new ArrayList<String>(cashierNumberSet);
		context = this;
		cashierNumberList();
		button_records = (Button) findViewById(R.id.button_records);
		button_records.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popMenu.showAsDropDown(v);

					}
				});
		reLoading();
	}
   
	/**
	 * Builds the popup from list; item keeps the same order as the menu rows, so a menu position
	 * indexes straight into item.
	 */
	public void cashierNumberList() {
		popMenu = new PopMenu(context);
		item = list.toArray(new String[list.size()]);
		popMenu.addItems(item);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	/**
	 * Resets to page 1 and bumps loadGeneration so that replies still in flight for the previous
	 * cashier are discarded. The chosen number goes into CacheInstance, where the request methods
	 * read cashier_num. isRecode stays visible until a non-empty page hides it.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			page = 1;
			loadGeneration++;
			records.removeAll(records);
			recordsAdapter.notifyDataSetChanged();			
			CacheInstance.getInstance().setCashier_num(item[position]);
			popMenu.dismiss();
			isRecode.setVisibility(View.VISIBLE);
			reLoading();
		}
	};
	
	/**
	 * The reset runs before the switch, so an unknown id clears the list without reloading it.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		isRecode.setVisibility(View.VISIBLE);
		page = 1;
		loadGeneration++;
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		switch (checkedId) {
		case R.id.radio_button0:// 收单统计
			popPosition = "0";
			reLoading();
			break;

		case R.id.radio_button1:// 消费列表
			popPosition = "1";
			reLoading();	
			break;

		case R.id.radio_button2:// 积分列表
			popPosition = "2";
			reLoading();
			break;
		default:
			break;
		}
	}

	/**
	 * 按条件进行查询刷新
	 */
	public void reLoading() {				
		if (popPosition.equals("0")) {
			getTopUpRecordData();//充值记录
		} else if (popPosition.equals("1")) {//消费记录
			getRecordsConsumptionData();
		} else if (popPosition.equals("2")) {
			getIntegralRecordData();//积分记录
		}
		StartHintDialog();
	}

	/**
	 * Setting sendDelayedBegin to a nonzero time makes StartHintDialog skip the modal dialog,
	 * because the pull layout shows its own indicator; ShutHintDialog sets it back to 0.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		sendDelayedBegin = System.currentTimeMillis(); 
		reLoading();
		// The indicator is finished by ptrl.pullFinish once the current request has answered.
	}

	/**
	 * Uses the current page, which onSuccess advanced after the last non-empty reply, so this asks
	 * for the next unseen page.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis(); 
		reLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so nothing opens on it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取充值记录数据
	 */
	private void getTopUpRecordData() {
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.recharge");
		// Captured here, before the asynchronous post, so the callback can compare it with
		// whatever loadGeneration is when the reply arrives.
		final int generation = loadGeneration;
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(MembershipCardConsumptionActivity.this));
		params.put("page", String.valueOf(page));
		params.put("page_size", "20");
		mHttpHelper.post(url, params, new FBSimpleCallBack<RechagerResult>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, RechagerResult result) {
				// Returns before ShutHintDialog so that a newer request's dialog stays open.
				if (generation != loadGeneration) return;
				// Every current callback path closes the dialog first so it cannot stay open after an
				// error.
				ShutHintDialog();
				if (result == null || !result.isSuccess()) {
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}else{
					// page advances only on rows. For example, page 1 returns 20 rows, so page
					// becomes 2 and the state becomes 0. If page 2 then comes back empty, page
					// stays 2 and state 2 is passed to pullFinish.
					if(result.fields.size()>0){
						isRecode.setVisibility(View.GONE);
						page++;
						records.addAll(result.fields);
						recordsAdapter.notifyDataSetChanged();	
						pullToRefreshLayoutStats=0;
					}else{
						pullToRefreshLayoutStats=2;
					}
			}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				ShutHintDialog();
				CustomToast.showToast(MembershipCardConsumptionActivity.this, msg, 1000);
				// Passes the state left by the previous reply unchanged, since this reply carries
				// no rows.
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
	 * 获取消费记录数据
	 */
	private void getRecordsConsumptionData() {
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.resume");
		final int generation = loadGeneration;
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("page", String.valueOf(page));
		params.put("page_size", "20");
		mHttpHelper.post(url, params, new FBSimpleCallBack<RechagerResult>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, RechagerResult result) {
				if (generation != loadGeneration) return;
				ShutHintDialog();
				if (result == null || !result.isSuccess()) {
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}else{
					if(result.fields.size()>0){
						isRecode.setVisibility(View.GONE);
						page++;
						records.addAll(result.fields);
						recordsAdapter.notifyDataSetChanged();	
						pullToRefreshLayoutStats=0;
					}else{
						pullToRefreshLayoutStats=2;
					}
			}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			
			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				ShutHintDialog();
				CustomToast.showToast(MembershipCardConsumptionActivity.this, msg, 1000);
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
	 * 获取积分记录
	 */
     private void getIntegralRecordData(){
	String url = HttpPath.httpPath() + "index.php?";
	Map<String, String> params = new HashMap<String, String>();
	params.put("service", "unipay.checkstand.score");
	final int generation = loadGeneration;
	params.put("start_date", Util.Date.getDateString(startDate));
	params.put("end_date", Util.Date.getDateString(endDate));
	params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
	params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
	params.put("page", String.valueOf(page));
	params.put("page_size", "20");
	mHttpHelper.post(url, params, new FBSimpleCallBack<RechagerResult>(this) {

		@Override
		public void onRequestBefore(Request request) {

		}

		@Override
		public void onSuccess(Response response, RechagerResult result) {
			if (generation != loadGeneration) return;
			ShutHintDialog();
			if (result == null || !result.isSuccess()) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
				return;
			}else{
				if(result.fields.size()>0){
				isRecode.setVisibility(View.GONE);
				page++;
				records.addAll(result.fields);
				recordsAdapter.notifyDataSetChanged();	
				pullToRefreshLayoutStats=0;
			}else{
					pullToRefreshLayoutStats=2;
				}
			}
			ptrl.pullFinish(pullToRefreshLayoutStats);
		}

		@Override
		public void onError(Response response, int code, String msg,
				Exception e) {
			ShutHintDialog();
			CustomToast.showToast(MembershipCardConsumptionActivity.this, msg, 1000);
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
	 * Draws the activity's records list. It does not keep its own copy, so counts and items always
	 * reflect the latest clears and appends.
	 */
	class RecordsAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<RechagerResult.RechagerFields> records;

		public RecordsAdapter(LayoutInflater inflater,ArrayList<RechagerResult.RechagerFields> records) {
			this.inflater = inflater;
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the ViewHolder stored in the view tag. huiyuanzh and number are
		 * made visible on every call because the points branch hides them, and a recycled row
		 * would otherwise keep them hidden.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_checkcode_record, null);
				holder = new ViewHolder();
				holder.currenttext = (TextView) convertView.findViewById(R.id.currenttext);
				holder.sorce = (TextView) convertView.findViewById(R.id.sorce);
				holder.huiyuanzh = (TextView) convertView.findViewById(R.id.huiyuanzh);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RechagerResult.RechagerFields record = (RechagerResult.RechagerFields) getItem(position);
			holder.huiyuanzh.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);
			// popPosition is read at draw time rather than stored per row, which is why callers
			// empty the list before switching tabs.
			if (popPosition.equals("0")) {
				holder.currenttext.setText("充值金额(元)");
				holder.sorce.setText("￥"+ record.price);
				holder.number.setText(record.number);
				holder.time.setText(record.paytime);
				holder.status.setText("充值成功");
			} else if (popPosition.equals("1")) {
				holder.currenttext.setText("消费金额(元)");
				holder.sorce.setText("￥"+ record.price);
				holder.number.setText(record.number);
				holder.time.setText(record.paytime);
				holder.status.setText("");
			} else if (popPosition.equals("2")) {
				holder.huiyuanzh.setVisibility(View.GONE);
				holder.number.setVisibility(View.GONE);
				holder.sorce.setText(record.score);
				holder.time.setText(record.time);
				holder.status.setText("");
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's TextViews so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView currenttext;
		TextView sorce;
		TextView huiyuanzh;
		TextView number;
		TextView time;
		TextView status;
	}
	
	/**
	 * 0 means the load came from creation, a tab or the cashier menu, which shows the dialog.
	 * Nonzero is the start time of a pull gesture.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;// 延迟的时间
	HintDialog hintDialog = null;

	/**
	 * Created on first use and reused afterwards, so show and dismiss act on the same dialog.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private void StartHintDialog() {   
		if (sendDelayedBegin == 0) { 
			getHintDialog().setTitle("正在加载数据...").show(); 
		}  
	}

	/**
	 * Called first in every callback that is not dropped as stale; it also clears sendDelayedBegin
	 * so the next non-pull load shows the dialog again.
	 */
	private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {  
        	sendDelayedEnd = System.currentTimeMillis();  
        	// Elapsed whole seconds: a 2500 ms gap gives 2.
        	delayedTimes = (sendDelayedEnd - sendDelayedBegin)/1000;  
            sendDelayedEnd = 0;
            sendDelayedBegin = 0; 
        }
		if (getHintDialog() != null)
			getHintDialog().dismiss();
	}
	/**
	 * Puts back the cashier number saved under "account" (empty if absent), replacing any cashier
	 * picked from the menu before leaving.
	 */
	@Override
	public void onBackPressed() {
	   SharedPreferences sp = getSharedPreferences("account",  Context.MODE_PRIVATE);
	   String cashierNumber = sp.getString("cashierNumber", "");
	   CacheInstance.getInstance().setCashier_num(cashierNumber);
       super.onBackPressed();
	}
   
	@Override
	protected void onDestroy() {
		// Bumped before records is set to null, so a success reply arriving after destruction
		// returns early instead of appending to the list.
		loadGeneration++;
		recordsAdapter = null;
		mHttpHelper = null;
		records.clear();
		records = null;
		super.onDestroy();
	}
}
