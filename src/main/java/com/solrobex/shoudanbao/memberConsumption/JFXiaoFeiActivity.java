/*
 * Activity that sets the shoukuan_wancheng_hexiao layout as its content in onCreate, then calls
 * initView.
 */
package com.solrobex.shoudanbao.memberConsumption;

import android.app.Activity;
import android.os.Bundle;

import com.solrobex.shoudanbao.R;

public class JFXiaoFeiActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoukuan_wancheng_hexiao);
		// initView runs after setContentView, so view lookups there can find the inflated layout.
		this.initView();
	
	}

	private void initView() {
		
	}

}
