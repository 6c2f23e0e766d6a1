/*
 * Turns a polling service on or off with one image button and saves the choice as the int "number"
 * in the "trace_id" preferences, 0 for off and 1 for on. onCreate reads the saved value so the
 * image matches it. Each tap flips the value, saves it with commit and then starts or stops
 * PollingService through PollingUtils.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService.PollingService;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService.PollingUtils;

public class BillToRemindActivity extends Activity implements
		View.OnClickListener {

	private Button button_back;
	private ImageButton management_gestures_image;

	
	/**
	 * Editor on the same preferences, created once and reused for every toggle.
	 */
	SharedPreferences trace_id = null;
	SharedPreferences.Editor edTrace_id = null;
	/**
	 * Mirrors the saved flag. Any value other than 0 shows the open image, but onClick reacts only
	 * to 0 and 1.
	 */
	private int number ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_to_remind_activity);
		trace_id = this.getSharedPreferences("trace_id", MODE_PRIVATE);
		edTrace_id = trace_id.edit();
		number = trace_id.getInt("number", 0);
		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		management_gestures_image = (ImageButton)findViewById(R.id.management_gestures_image);
		management_gestures_image.setOnClickListener(this);
		
		if(number ==  0){
			management_gestures_image.setImageResource(R.drawable.management_gestures_password_guan);
		}else{
			management_gestures_image.setImageResource(R.drawable.management_gestures_password_open);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.onBackPressed();
			break;
		case R.id.management_gestures_image:
			if(number == 0){
				
				management_gestures_image.setImageResource(R.drawable.management_gestures_password_open);
				number = 1;
				edTrace_id.putInt("number", number);
				// commit writes synchronously before the service is started, so a relaunch shows
				// the new state.
				edTrace_id.commit();
				
				System.out.println("Start polling service...");
				// Passes 5 as the interval together with the class and action string.
				// stopPollingService gets the same class and action, so the two calls must stay in
				// step.
				PollingUtils.startPollingService(this, 5, PollingService.class, "com.solrobex.shoudanbao.pollingService.PollingService");
				
		  }else if (number == 1) {
			  management_gestures_image.setImageResource(R.drawable.management_gestures_password_guan);
			  number = 0;
			  edTrace_id.putInt("number", number);
			  edTrace_id.commit();
			  System.out.println("Stop polling service...");
			  PollingUtils.stopPollingService(this, PollingService.class,  "com.solrobex.shoudanbao.pollingService.PollingService");
			}
			break;
		default:
			break;
		}
	}
}
