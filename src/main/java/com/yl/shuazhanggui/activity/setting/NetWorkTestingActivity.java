/*
 * Runs a network check behind a five-second progress animation. testNetWork first checks the
 * active network. If connected, it opens a TCP connection from a background thread to port 443 on
 * each distinct host of the five HttpPath base URLs. The connectivity line is written to sb first;
 * the per-host lines are appended on the UI thread. Meanwhile runnable advances the ring every 50
 * ms, and at 100 handler writes sb into showState_tv and makes it visible. Host results can be
 * written into the text early, but they stay hidden until the count reaches 100.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.CircularProgressView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashSet;
import java.util.Set;

public class NetWorkTestingActivity extends BaseActivity {
	private Button button_back;
	private TextView showState_tv;
	
	private CircularProgressView cpgv; 
	private TextView pgtv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_work_testing);

		initView();
		testNetWork();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishcalled = true;
				finish();
			}
		});
		
		cpgv = (CircularProgressView) findViewById(R.id.cpgv);  
		pgtv = (TextView)findViewById(R.id.pgtv);
		showState_tv = (TextView)findViewById(R.id.showState_tv);
		
		showState_tv.setVisibility(View.GONE);
		// Posting from onCreate is fine even though sb is still null here, because the queued tick
		// cannot run until onCreate returns, and by then testNetWork has created sb.
		handler.post(runnable);
	}
	
	/**
	 * Any message reveals the result gathered in sb; the message content is not read.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showState_tv.setText(sb);
			showState_tv.setVisibility(View.VISIBLE);
		};
	};
	
	/**
	 * Counts ticks from 0. At 50 ms per tick, reaching 100 takes about 5 seconds.
	 */
	private int mcount = 0;  
	//每50毫秒推进一次进度，到100时显示检测结果
	Runnable runnable = new Runnable(){  
	  @Override
	  public void run()
	  {  
	   mcount++;  
	   pgtv.setText(mcount+"%");  
	   cpgv.setProgress(mcount);  
	   // The tick at 99 schedules one more. The tick at 100 stops rescheduling and sends the
	   // reveal message, so handleMessage runs exactly once.
	   if(mcount<100){  
	    handler.postDelayed(runnable, 50);  
	   }
	   if(mcount == 100){
	    handler.sendEmptyMessage(1);
	   }
	  }  
	 };
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	// Removes any pending tick so the loop stops with the screen.
	handler.removeCallbacks(runnable);  
	handler = null;
	}
	 
	 


	//先看是否联网，再在子线程里逐个连接本应用的服务器
	private void testNetWork() {
		sb = new StringBuilder();
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		// With no active connection, sb holds only this message and no host check starts. The
		// message is shown when the progress reaches 100.
		if (info == null || !info.isConnected()) {
			sb.append("网络未连接，请检查网络设置");
			return;
		}
		sb.append("已连接网络\n");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The set drops repeated hosts and keeps their first-seen order. For example, base
				// URLs that share one host cause a single connection attempt.
				Set<String> hosts = new LinkedHashSet<String>();
				for (String url : new String[]{HttpPath.httpPath(), HttpPath.HttpPath(), HttpPath.httpPath3(), HttpPath.httpPath4(), HttpPath.httpPath5()}) {
					hosts.add(Uri.parse(url).getHost());
				}
				final StringBuilder result = new StringBuilder();
				boolean ok = true;
				for (String host : hosts) {
					boolean answered = pingHost(host);
					// pingHost runs before the &=, so every host is tried. One failure is enough
					// to turn the summary into the server-failure text.
					ok &= answered;
					result.append(host + (answered ? " 连接正常\n" : " 连接失败\n"));
				}
				result.append(ok ? "网络连接正常" : "服务器连接失败，请稍后再试");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sb.append(result);
						showState_tv.setText(sb);
					}
				});
			}
		}).start();
	}

	//连接服务器的https端口，3秒内连上即为正常
	public boolean pingHost(String host) { 
		try (Socket socket = new Socket()) {
			// Succeeds if the TCP connection to port 443 completes within 3000 ms. A timeout, a
			// refused connection or an unresolvable host all throw IOException, which gives false.
			socket.connect(new InetSocketAddress(host, 443), 3000);
			return true;
		} catch (IOException e) {
			return false;
		}
     }
	
	
	public boolean pingHost2(String host) { 
        return false; 
     }
	
	public boolean pingHost3(String host) { 
        return false; 
     }
	
	public boolean pingHost4(String host) { 
        return false; 
     }
	
	public boolean pingHost5(String host) { 
        return false; 
     }
 
	static ConnectivityManager mConnectivityManager; 
	StringBuilder sb;
}
