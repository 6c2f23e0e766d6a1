/*
 * Shows POS settings whose actions depend on the device model. Sign-in on devices whose brand
 * model contains "APOS" goes to Lakala.sign when Lakala.hasLakala is set, otherwise to Syt.sign.
 * Other devices launch an external cashier activity with a 0200 message bundle for result code
 * 1001. The settings item only reacts on N910 and N900, launching the same activity with msg_tp
 * 0600. On APOS devices an activation item is also made visible.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;

public class PosSetActivity extends BaseActivity implements View.OnClickListener {
	private Button button_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pos_set);

		initView();

		super.findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onevent("sign_in");

				// indexOf >= 0 is a case-sensitive check that "APOS" appears anywhere in the brand
				// model.
				if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					if (Lakala.hasLakala) {
						Lakala.sign(PosSetActivity.this);
					} else {
						Syt.sign(PosSetActivity.this);
					}
				} else {
					Intent intent = new Intent();
					ComponentName cn = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");

					intent.setComponent(cn);

					Bundle b = new Bundle();
					// All values go as string extras; appid carries this app's own package name.
					b.putString("msg_tp", "0200");
					b.putString("pay_tp", "0");
					b.putString("proc_cd", "100000");
					b.putString("appid", PosSetActivity.this.getPackageName());
					intent.putExtras(b);
					startActivityForResult(intent, 1001);
				}
			}
		});

		super.findViewById(R.id.posset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On any model other than N910 or N900, this tap does nothing.
				if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
					try {
						Intent intent = new Intent();
						ComponentName cn = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");

						intent.setComponent(cn);

						Bundle b = new Bundle();
						b.putString("msg_tp", "0600");
						intent.putExtras(b);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						// If launching the external activity throws, for example because it is not
						// installed, the system settings screen opens instead.
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				}
			}
		});

		if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
			super.findViewById(R.id.active).setVisibility(View.VISIBLE);
			super.findViewById(R.id.active).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onevent("activation");

					Syt.active = true;
					Syt.inputauthorizeCode(PosSetActivity.this);
				}
			});
		}
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			// On N910/N900, the sign-in item is hidden when the external cashier activity is
			// absent.
			if (isNew910()) {
				super.findViewById(R.id.sign).setVisibility(View.GONE);
			}

		}
	}

	//未安装 com.newland.caishen 收银应用时视为新版机型
	private boolean isNew910() {
		PackageManager pk = getPackageManager();
		ComponentName cn = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
		try {
			// getActivityInfo throws NameNotFoundException when the component is not installed.
			// That case returns true; a found component returns false.
			pk.getActivityInfo(cn, PackageManager.GET_META_DATA);
			Log.d("", "");
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("", "");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
