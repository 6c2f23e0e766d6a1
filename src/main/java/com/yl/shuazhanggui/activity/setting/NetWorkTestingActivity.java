package com.yl.shuazhanggui.activity.setting;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.CircularProgressView;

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
		// Starts the progress loop only after the views exist, since each tick writes to pgtv and
		// cpgv.
		handler.post(runnable);
	}
	
	/**
	 * Any message reveals the result text; the message content is not read.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showState_tv.setVisibility(View.VISIBLE);
		};
	};
	
	private int mcount = 0;  
	//每50毫秒推进一次进度，到100时显示检测结果
	Runnable runnable = new Runnable(){  
	  @Override
	  public void run()
	  {  
	   mcount++;  
	   pgtv.setText(mcount+"%");  
	   cpgv.setProgress(mcount);  
	   // Rescheduling stops at 100, so the bar fills in about 100 × 50 ms = 5 seconds.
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
	// Drops any pending tick so the runnable does not keep updating views after the screen is
	// destroyed.
	handler.removeCallbacks(runnable);  
	handler = null;
	}
	 
	 


	private void testNetWork() {
	}

	public boolean pingHost(String host) { 
        return false; 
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
