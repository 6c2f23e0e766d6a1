/*
 * Shows the merchant's cashiers in a pull-to-refresh list, 20 per request, and opens
 * MCCashierDetail for a tapped row. onCreate calls login, which posts cached credentials for a
 * JWT, stores it on the shared OkHttpHelper and only then runs getData for the first page. getData
 * builds the list URL from page and the filter fields (status, mstatus, cashiername, username).
 * The filter panel, the search boxes, pull gestures and onResume set or reset those fields. Its
 * callback replaces or extends records according to ismore and page, and advances page after each
 * successful load.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.McLoginResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.myView.refresh.PullableListView;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Managercashier extends BaseActivity{
	RelativeLayout root;
	/**
	 * Backing list handed to McListAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, so adapter rows and the click position refer to this same list.
	 */
	private ArrayList<CashierBean.Databean.Cashier> records =new ArrayList<CashierBean.Databean.Cashier>();
	
	/**
	 * Next page to request; starts at 1 and grows only after a successful response. Refresh,
	 * search, filter confirm, reset, resume and failures set it back to 1.
	 */
	int page=1;
	/**
	 * Status filter: "" means none; s1rr and s2rr set "1" or "0".
	 */
	String status="";
	/**
	 * Role filter: "" means none; s3rr and s4rr set "1" or "0".
	 */
	String mstatus="";
	/**
	 * Search text captured by mcser. serreset, onResume and failures never clear it, so a search
	 * stays in effect until mcser runs again with empty boxes.
	 */
	String cashiername="";
	String username="";
	/**
	 * When true, onSuccess appends the page to records, except page 1, which replaces them. When false, it replaces them. Searches,
	 * filter confirms, resumes and failures reset it to false.
	 */
	boolean ismore;
	
	McListAdapter adapter;
	PullToRefreshLayout ptrl;
	/**
	 * Lets onResume skip the first resume, because onCreate's login already starts the first
	 * getData once the token arrives.
	 */
	boolean first=true;
	/**
	 * Filter panel, inflated on first use by mc_filter; until then it is null and every filter
	 * handler returns at once.
	 */
	View filter;
	String jwtToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_main, null);
		super.setContentView(root);
		adapter=new McListAdapter(this, records);
		PullableListView rcv=(PullableListView) super.findViewById(R.id.content_view);
		rcv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				onevent("cashier_detail");
				Intent i=new Intent(Managercashier.this,MCCashierDetail.class);
				i.putExtra("data", (Serializable) records.get(position));
				startActivity(i);
			}
		});
		rcv.setAdapter(adapter);
		ptrl=(PullToRefreshLayout) findViewById(R.id.list);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				//刷新数据	
				page=1;
				// The list is emptied at once, before the page-1 reply arrives. The spinner is
				// closed after a fixed 500 ms, not when the request ends. ismore is left as is,
				// but page 1 makes onSuccess replace records anyway.
				records.removeAll(records);
				adapter.notifyDataSetChanged();
				getData();
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				//更多数据			
				ismore=true;
				getData();
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
		login();
		
	}
	private void getData( ) {
		//获取收银员列表
		String url;
		// Example: merchant_num M on page 2 gives
		// ".../cashier/list?merchant_num=M&page=2&pagesize=20", and the filters below are appended
		// to it.
		url=HttpPath.httpPath6()+"platformapi/business/cashier/list?merchant_num="+CacheInstance.getInstance().getMerchant_num()+"&page="+page+"&pagesize=20";
		//二级用户只查询自己的账号
		if(CacheInstance.getInstance().getUserLevel() == 2){
			url+="&username="+CacheInstance.getInstance().getUsername();
		}else{
			if(status.length()>0){
				url+="&status="+status;
				// onevent fires for every request that carries this filter, load-more pages
				// included.
				onevent("select_status");
			}
			if(mstatus.length()>0){
				url+="&mstatus="+mstatus;
				onevent("select_role");
			}
			if(cashiername.length()>0){
				url+="&cashiername="+enc(cashiername);
				onevent("select_name");
			}
			if(username.length()>0){
				url+="&username="+enc(username);
				onevent("select_account");
			}
		}
		
		if(HttpPath.isDebug)System.out.println("==="+url);
	
		OkHttpHelper.getInstance().get(url, true, this,new FBSimpleCallBack<CashierBean>(this){
			@Override
			public void onSuccess(Response response, CashierBean t) {
				try {				
					if(t!=null&&t.getCode().equals("SUCCESS")){
						// With ismore false or page 1 the list is replaced. Example: after a
						// load-more at page 3, records holds pages 1 and 2 and the page-3 rows are
						// appended. Only rows whose is_delete is "0" are kept, so a page can add
						// fewer than 20 rows.
						if(!ismore||page==1)records.clear();
						for (CashierBean.Databean.Cashier cashier : t.getData().getList()) {
							if(cashier.getIs_delete().equals("0"))records.add(cashier);
						}
						adapter.notifyDataSetChanged();
						// page moves on only after SUCCESS; any other code leaves it, so the next
						// load-more asks for the same page.
						page++;
					}else{
						BToast.show(t.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onRequestBefore(Request request) {
			}
			@Override
			public void onFail(Request request, IOException e) {
				BToast.show("服务端连接异常！");
				// A connection failure resets paging, status and role, but not the search text.
				page=1;status="";mstatus="";
				ismore=false;
			}
			@Override
			public void onError(Response response, int errorCode,String msg, Exception e) {
				BToast.show("服务端返回异常！");
				page=1;status="";mstatus="";
				ismore=false;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume after the first, for example on returning from MCCashierDetail or
		// MCCashierNew, resets paging and filters and reloads page 1. serreset returns early while
		// the panel has never been opened, which is why the fields are also reset here.
		if(!first){page=1;status="";mstatus="";ismore=false;serreset(null);
			getData();
		}
		first=false;
	}
	
	/**
	 * Percent-encodes query values as UTF-8. Every Java platform supports UTF-8, so the fallback
	 * that returns the raw string is not reached in practice.
	 */
	private static String enc(String s){
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	public void mcnew(View v){
		//新增收银员
		if(CacheInstance.getInstance().getUserLevel()==0){
			onevent("add_cashier");
			startActivity(new Intent(this,MCCashierNew.class));
		}else{
			BToast.show("你没有该权限");
		}
	}
	public void mcser(View v){
		//搜索收银员
		cashiername=((EditText)findViewById(R.id.name)).getText().toString();
		// Empty boxes clear that filter; the chosen status and role are kept in the search.
		username=((EditText)findViewById(R.id.acc)).getText().toString();
		page=1;ismore=false;
		getData();
	}
	public void back(View v){
		//返回按钮
		finishcalled=true;
		finish();
	}
	public void mc_filter(View v){
		//过滤
		if(filter!=null&&filter.isShown()){
			filter.setVisibility(View.INVISIBLE);
			return;
		}
		if(filter==null){
			filter=LayoutInflater.from(this).inflate(R.layout.mc_main_filter, null);
			View head=root.findViewById(R.id.head);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin=head.getHeight();
			root.addView(filter, lp);
			serreset(null);
		}
		filter.setVisibility(View.VISIBLE);
		root.bringChildToFront(filter);
	}
	/**
	 * Confirm hides the panel and reloads page 1 with the chosen status and role.
	 */
	public void serok(View v){
		//确定
		if(filter==null) return;
		filter.setVisibility(View.INVISIBLE);
		page=1;ismore=false;
		getData();
	}
	/**
	 * Greys all four options and clears status, role and paging, but does not reload; the list
	 * changes only on the next confirm, search, refresh or resume.
	 */
	public void serreset(View v){
		//重置
		if(filter==null) return;
		((TextView)filter.findViewById(R.id.s1)).setTextColor(0xffa0a0a0);
		((TextView)filter.findViewById(R.id.s2)).setTextColor(0xffa0a0a0);
		((RelativeLayout)filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle12);
		((RelativeLayout)filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle12);
		filter.findViewById(R.id.i1).setVisibility(View.INVISIBLE);
		filter.findViewById(R.id.i2).setVisibility(View.INVISIBLE);
		
		((TextView)filter.findViewById(R.id.s3)).setTextColor(0xffa0a0a0);
		((TextView)filter.findViewById(R.id.s4)).setTextColor(0xffa0a0a0);
		((RelativeLayout)filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle12);
		((RelativeLayout)filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle12);
		filter.findViewById(R.id.i3).setVisibility(View.INVISIBLE);
		filter.findViewById(R.id.i4).setVisibility(View.INVISIBLE);
		mstatus="";status="";page=1;ismore=false;
	}
	/**
	 * s1rr/s2rr and s3rr/s4rr each act as a two-way choice: picking one highlights it, greys its
	 * partner and sets status or mstatus; nothing reloads until serok.
	 */
	public void s1rr(View v){
		//状态：1
		if(filter==null) return;
		((TextView)filter.findViewById(R.id.s1)).setTextColor(0xff3598e8);
		((TextView)filter.findViewById(R.id.s2)).setTextColor(0xffa0a0a0);
		((RelativeLayout)filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle11);
		((RelativeLayout)filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle12);
		filter.findViewById(R.id.i1).setVisibility(View.VISIBLE);
		filter.findViewById(R.id.i2).setVisibility(View.INVISIBLE);
		status="1";
	}
	public void s2rr(View v){
		//状态：0
		if(filter==null) return;
		((TextView)filter.findViewById(R.id.s1)).setTextColor(0xffa0a0a0);
		((TextView)filter.findViewById(R.id.s2)).setTextColor(0xff3598e8);
		((RelativeLayout)filter.findViewById(R.id.s1rr)).setBackgroundResource(R.drawable.buttonstyle12);
		((RelativeLayout)filter.findViewById(R.id.s2rr)).setBackgroundResource(R.drawable.buttonstyle11);
		filter.findViewById(R.id.i1).setVisibility(View.INVISIBLE);
		filter.findViewById(R.id.i2).setVisibility(View.VISIBLE);
		status="0";
	}
	public void s3rr(View v){
		//角色：1
		if(filter==null) return;
		((TextView)filter.findViewById(R.id.s3)).setTextColor(0xff3598e8);
		((TextView)filter.findViewById(R.id.s4)).setTextColor(0xffa0a0a0);
		((RelativeLayout)filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle11);
		((RelativeLayout)filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle12);
		filter.findViewById(R.id.i3).setVisibility(View.VISIBLE);
		filter.findViewById(R.id.i4).setVisibility(View.INVISIBLE);
		mstatus="1";
	}
	public void s4rr(View v){
		//角色：0
		if(filter==null) return;
		((TextView)filter.findViewById(R.id.s3)).setTextColor(0xffa0a0a0);
		((TextView)filter.findViewById(R.id.s4)).setTextColor(0xff3598e8);
		((RelativeLayout)filter.findViewById(R.id.s3rr)).setBackgroundResource(R.drawable.buttonstyle12);
		((RelativeLayout)filter.findViewById(R.id.s4rr)).setBackgroundResource(R.drawable.buttonstyle11);
		filter.findViewById(R.id.i3).setVisibility(View.INVISIBLE);
		filter.findViewById(R.id.i4).setVisibility(View.VISIBLE);
		mstatus="0";
	}
	/**
	 * Posts the cached username, password and device details to the login endpoint. When the reply
	 * has data, the JWT is stored here and on the OkHttpHelper singleton, and only then is the
	 * first page loaded. Failures and error replies do nothing, so the list stays empty until a
	 * refresh or resume calls getData.
	 */
	public void login(){
		//收银员登录，获取jwtToken
		String url;
		url=HttpPath.httpPath6()+"platformapi/business/site/login";
		Map<String,String> param=new HashMap<String,String>();			
		param.put("service", "unipay.checkstand.login");
		param.put("username", CacheInstance.getInstance().getUsername());
		param.put("password", CacheInstance.getInstance().getPassword());
		param.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
		param.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(Managercashier.this));
		param.put("client_type", CacheInstance.getInstance().getClient_type());
		if(HttpPath.isDebug)System.out.println("---"+url+param);			
		OkHttpHelper.getInstance().post(url, param, new FBSimpleCallBack<McLoginResult>(this){
			@Override
			public void onRequestBefore(Request request) {
			}
			@Override
			public void onFail(Request request, IOException e) {
			}
			@Override
			public void onSuccess(Response response, McLoginResult t) {
				if(t!=null&&t.getData()!=null){
					jwtToken=t.getData().getJwtToken();
					OkHttpHelper.getInstance().jwtToken=jwtToken;
					getData();
				}
			}
			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {

			}
		});
	}
}
