/*
 * Runs the app's main screen: four tab fragments sit above a bottom bar, and a left drawer holds
 * account, store switching, printer, gesture-password, cache, version and logout actions. onCreate
 * starts the polling service when the "trace_id" preference "number" is 1. For every model but V1
 * and N900 it also registers a static handler with WorkService. It then records the screen size,
 * asks for location permission and builds the views, and on N900 it stores a device instance. Tab
 * clicks create fragments lazily, add them under their class-name tag, and call showFragment,
 * which hides all four and shows one. A store switch restarts the activity, and restartingForStore
 * stops onDestroy from stopping polling or disconnecting the N900 during that restart.
 */
package com.solrobex.shoudanbao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrobex.shoudanbao.BTPrinter.BluetoothService;
import com.solrobex.shoudanbao.BTPrinter.DeviceListActivity;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.SdbApplication;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService.PollingService;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService.PollingUtils;
import com.solrobex.shoudanbao.activity.setUpThe.AboutUsActivity;
import com.solrobex.shoudanbao.activity.setUpThe.ConnectBTPairedActivity;
import com.solrobex.shoudanbao.activity.setUpThe.ModifyGesturesPasswordActivity;
import com.solrobex.shoudanbao.activity.setUpThe.SelectShopActivity;
import com.solrobex.shoudanbao.activity.setUpThe.SetUpGesturesPasswordActivity;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.differentModelsPrinters.N900Device.N900Device;
import com.solrobex.shoudanbao.fragment_f.CustomerManagement_F;
import com.solrobex.shoudanbao.fragment_f.HomePage_F;
import com.solrobex.shoudanbao.fragment_f.OrderRecord_F;
import com.solrobex.shoudanbao.fragment_f.ShopCenter_F;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.GlideCircleTransform;
import com.solrobex.shoudanbao.mytools.WorkService;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick serves every tab container and drawer button, because initView registers this
 * activity as the listener on each of them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** 应用权限 回调 */
	private static final int REQUEST_FINE_LOCATION = 0;
	/**
	 * Read in onCreate and again in onDestroy; the int "number" decides whether the polling
	 * service is started and stopped.
	 */
	private SharedPreferences trace_id;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout left_drawer;

	private Button  clear_cache_btn, version_btn;
	private Button booth_btn;
	private Button account_but;
	private LinearLayout merchant_name_selection;
	private ImageView account_Image;
	private TextView text_tel;
	private TextView merchant_name;
	private TextView gestures_set_up_or_modify;

	private LinearLayout gestures_password;

	/**
	 * These three view arrays share one index with btn_menu_id, btn_id, LinearLayout_menu_id,
	 * select_on and select_off, so index i always refers to the same tab.
	 */
	private ImageView[] btn_image = new ImageView[4];
	private TextView[] btn_text = new TextView[4];
	private LinearLayout[] btn_linearLayout = new LinearLayout[4];

	private int[] btn_menu_id = { R.id.iv_menu_0, R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3 };

	private int[] btn_id = { R.id.btn_menu_0, R.id.btn_menu_1, R.id.btn_menu_2, R.id.btn_menu_3 };

	/** 大的按钮点击回调ID */
	private int[] LinearLayout_menu_id = { R.id.iv_LinearLayout_0, R.id.iv_LinearLayout_1, R.id.iv_LinearLayout_2,
			R.id.iv_LinearLayout_3 };

	/**
	 * Icon for the selected state of tab i; select_off holds the matching unselected icon at the
	 * same index.
	 */
	private int[] select_on = { R.drawable.home_page_on, R.drawable.fan_list_on, R.drawable.order_record_on,
			R.drawable.shop_center_on };
	private int[] select_off = { R.drawable.home_page_nm, R.drawable.fan_list_nm, R.drawable.order_record_nm,
			R.drawable.shop_center_nm };

	/**
	 * Static, so it outlives each activity instance; onCreate creates and registers it with
	 * WorkService once, and later instances only repoint its weak reference.
	 */
	private static MHandler eHandler = null;

	/** 切换门店回调ID */
	private final int TO_CHANGE_THE_STORE = 0;

	/** Set when this instance restarts itself for a store switch. */
	private boolean restartingForStore = false;

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	/**
	 * Filled by handler message 4 and read when message 1 reports a connected state.
	 */
	private String mConnectedDeviceName = null;
	private StringBuffer mOutStringBuffer;
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Static and public; assigned in setupChat and used to connect the device chosen in
	 * onActivityResult.
	 */
	public static BluetoothService mService = null;

	String btStatus = "";

	/** 手势密码回调ID */
	private final int TO_GESTURES = 17;
	/**
	 * One Intent is reused for every launch, and setClass is called before each startActivity or
	 * startService to replace the target.
	 */
	private Intent intent = new Intent();
	private OkHttpHelper mHttpHelper;

	private static N900Device n900Device;

	/**
	 * Static accessor, so other classes can reach the N900 device that onCreate creates.
	 */
	public static N900Device getn900Device() {
		return n900Device;
	}

	public static void setn900Device(N900Device n900Device1) {
		n900Device = n900Device1;
	}

	/**
	 * Instantiates a new main activity.
	 */
	public MainActivity() {
		super();
	}

	/** 上次点击返回键的时间 **/
	long lastBackTimestamp = 0;
	/** 限定时间内点击两次返回键，则程序退出 **/
	long BackTimeLimit = 3000;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// onDestroy sets this field to null, so it is only usable while the activity is alive.
		mHttpHelper = OkHttpHelper.getInstance();
//		检测更新
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Runs an update check through the Umeng update agent each time the activity is created.
		UmengUpdateAgent.update(this);

		// 开启轮询服务
		trace_id = getSharedPreferences("trace_id", MODE_PRIVATE);
		// Started only when "number" is 1; onDestroy stops it under the same check unless a store
		// switch has already restarted this activity.
		if (trace_id.getInt("number", 0) == 1) {
			System.out.println("Start polling service...");
			String service_name = "com.solrobex.shoudanbao.pollingService.PollingService";
			// The service class and action name passed here are the same ones onDestroy passes to
			// stopPollingService, so the two calls must stay in step.
			PollingUtils.startPollingService(this, 5, PollingService.class, service_name);
		}

		// Per the booth_btn messages, V1 and N900 print on the device itself, so only other models
		// get the WorkService handler.
		if (!CacheInstance.getmodel().equals("V1") && !CacheInstance.getmodel().equals("N900")) {
			if (eHandler == null) {
				eHandler = new MHandler(this);
				WorkService.addHandler(eHandler);
			} else {
				// A restarted instance, for example after a store switch, swaps in a fresh weak
				// reference rather than registering a second handler.
				eHandler.mActivity = new WeakReference<MainActivity>(this);
			}
		}

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Stored in public static fields so other classes can read the screen size without a
		// Context.
		getScreenWidth = wm.getDefaultDisplay().getWidth();
		getScreenHeight = wm.getDefaultDisplay().getHeight();

		// Below Android M this starts WorkService at once; on M and above it only asks for the
		// permission, and the result callback starts nothing.
		mayRequestLocation();
		// initView must run before getGesturesPasswordData, because that request's callback writes
		// to gestures_set_up_or_modify, which initView binds.
		initView();
		getGesturesPasswordData();
		// Only N900 gets a device instance, and onDestroy disconnects it under the same model
		// check unless a store switch has already restarted this activity.
		if (CacheInstance.getmodel().equals("N900")) {
			// The instance goes into the static field first, so initView2, connectDevice and later
			// the onDestroy disconnect all use the same device.
			n900Device = N900Device.getInstance(this);
			initView2();
			connectDevice();
			
		}
	}


	/**
	 * Holds only a weak reference, so the handler that WorkService keeps does not hold a finished
	 * activity in memory.
	 */
	static class MHandler extends Handler {
		WeakReference<MainActivity> mActivity;

		MHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}
	}

	public static int getScreenWidth, getScreenHeight;
	private HomePage_F homePage_F;
	private CustomerManagement_F fanList_F;
	private OrderRecord_F orderRecord_F;
	private ShopCenter_F shopCenter_F;

	/**
	 * Inits the view.
	 */
	private void initView() {

		// Binds the drawer views, the bottom bar and the first tab; it must run after
		// setContentView.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout_main);
		left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);

		account_Image = (ImageView) findViewById(R.id.account_Image);
		// Loads the merchant image as a circle. skipMemoryCache(true) makes each load bypass the
		// memory cache, and the user drawable appears while loading and on error.
		Glide.with(this).load(CacheInstance.getInstance().getMerchant_img()).fitCenter()
				.placeholder(R.drawable.user).crossFade().skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new GlideCircleTransform(this))
				.error(R.drawable.user)
				.into(account_Image);
		
		text_tel = (TextView) findViewById(R.id.text_tel);
		text_tel.setText(CacheInstance.getInstance().getCashierNumber());

		gestures_password = (LinearLayout) findViewById(R.id.gestures_password);
		gestures_password.setOnClickListener(this);
		gestures_set_up_or_modify = (TextView) findViewById(R.id.gestures_set_up_or_modify);

		merchant_name_selection = (LinearLayout) findViewById(R.id.merchant_name_selection);
		merchant_name_selection.setOnClickListener(this);

		merchant_name = (TextView) findViewById(R.id.merchant_name);
		// The leading spaces indent the name inside its row; the version label is padded the same
		// way.
		merchant_name.setText("   " + CacheInstance.getInstance().getMerchantName());

		booth_btn = (Button) findViewById(R.id.booth_btn);
		booth_btn.setOnClickListener(this);

		clear_cache_btn = (Button) findViewById(R.id.clear_cache_btn);
		clear_cache_btn.setOnClickListener(this);

		version_btn = (Button) findViewById(R.id.version_btn);
		version_btn.setText("   版本：" + SdbApplication.getInstance().getVersion());
		version_btn.setOnClickListener(this);

		account_but = (Button) findViewById(R.id.account_but);
		account_but.setOnClickListener(this);

		// Binds the icon, label and container of each of the four tabs, and makes only the
		// container clickable.
		for (int i = 0; i < btn_image.length; i++) {
			btn_image[i] = (ImageView) findViewById(btn_menu_id[i]);
			btn_text[i] = (TextView) findViewById(btn_id[i]);
			btn_linearLayout[i] = (LinearLayout) findViewById(LinearLayout_menu_id[i]);
			btn_linearLayout[i].setOnClickListener(this);
		}

		// Fragments are looked up by the class-name tag that addFragment gives them, so after the
		// system recreates the activity the existing ones are reused, not added twice.
		FragmentManager fm = getSupportFragmentManager();
		homePage_F = (HomePage_F) fm.findFragmentByTag(HomePage_F.class.getName());
		fanList_F = (CustomerManagement_F) fm.findFragmentByTag(CustomerManagement_F.class.getName());
		orderRecord_F = (OrderRecord_F) fm.findFragmentByTag(OrderRecord_F.class.getName());
		shopCenter_F = (ShopCenter_F) fm.findFragmentByTag(ShopCenter_F.class.getName());
		// Only the home tab is created here; the other three wait until their tab is first
		// clicked.
		if (homePage_F == null) {
			homePage_F = new HomePage_F();
			addFragment(homePage_F);
			showFragment(homePage_F);
		} else {
			showFragment(homePage_F);
		}

		// Tab 0 starts highlighted because the home fragment is the one shown.
		btn_image[0].setImageResource(select_on[0]);
		btn_text[0].setTextColor(getResources().getColor(R.color.color_blue));

		// The ARGB colour has half alpha, which gives a half-transparent black shadow at the
		// drawer's start edge.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		mDrawerLayout.setDrawerShadow(dw, Gravity.START);
	}

	/**
	 * Each tab case creates, adds and shows its fragment on first use; after that it only calls
	 * showFragment when the fragment is hidden. The highlight loop at the end runs after every
	 * click.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_LinearLayout_0:
				if (homePage_F == null) {
					homePage_F = new HomePage_F();
					addFragment(homePage_F);
					showFragment(homePage_F);
				} else {
					if (homePage_F.isHidden()) {
						showFragment(homePage_F);
					}
				}
				break;

			case R.id.iv_LinearLayout_1:
				if (fanList_F == null) {
					fanList_F = new CustomerManagement_F();
					// A newly constructed fragment is not hidden, so this check passes and the
					// fragment is added and shown on first click; the cases for tabs 2 and 3 work
					// the same way.
					if (!fanList_F.isHidden()) {
						addFragment(fanList_F);
						showFragment(fanList_F);
					}
				} else {
					if (fanList_F.isHidden()) {
						showFragment(fanList_F);
					}
				}
				break;

			case R.id.iv_LinearLayout_2:
				if (orderRecord_F == null) {
					orderRecord_F = new OrderRecord_F();
					if (!orderRecord_F.isHidden()) {
						addFragment(orderRecord_F);
						showFragment(orderRecord_F);
					}
				} else {
					if (orderRecord_F.isHidden()) {
						showFragment(orderRecord_F);
					}
				}
				break;

			case R.id.iv_LinearLayout_3:
				if (shopCenter_F == null) {
					shopCenter_F = new ShopCenter_F();
					if (!shopCenter_F.isHidden()) {
						addFragment(shopCenter_F);
						showFragment(shopCenter_F);
					}
				} else {
					if (shopCenter_F.isHidden()) {
						showFragment(shopCenter_F);
					}
				}
				break;

			case R.id.merchant_name_selection:
				// Only user level 0 may open the store picker; any other level gets a toast.
				if (CacheInstance.getInstance().getUserLevel() == 0) {
					intent.setClass(MainActivity.this, SelectShopActivity.class);
					startActivityForResult(intent, TO_CHANGE_THE_STORE);
				} else {
					BToast.show("你不是管理员，没有权限！");
				}
				break;

			case R.id.booth_btn:
				// On Android M and above printing is refused before the model is checked.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					BToast.show("安卓6.0暂不支持打印！");
				} else {
					if (CacheInstance.getmodel().equals("V1") || CacheInstance.getmodel().equals("N900")) {
						BToast.show("本机自带打印功能，直接打印即可！");
					} else {
						intent.setClass(MainActivity.this, ConnectBTPairedActivity.class);
						startActivity(intent);
					}
				}
				break;

			case R.id.gestures_password:
				// Trimming matters: getGesturesPasswordData writes "设置 " and "修改 " with a trailing
				// space. Until the reply arrives, a label matching neither word makes this click
				// do nothing.
				if (gestures_set_up_or_modify.getText().toString().trim().equals("设置")) {
					intent.setClass(MainActivity.this, SetUpGesturesPasswordActivity.class);
					startActivityForResult(intent, TO_GESTURES);
				} else if (gestures_set_up_or_modify.getText().toString().trim().equals("修改")) {
					intent.setClass(MainActivity.this, ModifyGesturesPasswordActivity.class);
					startActivityForResult(intent, TO_GESTURES);
				}
				break;

			case R.id.clear_cache_btn:
				clearCache();
				break;

			case R.id.version_btn:
				intent.setClass(MainActivity.this, AboutUsActivity.class);
				startActivity(intent);
				break;

			case R.id.account_but:
				exitDialog();
				break;
		}

		// Every tab is first reset to its off icon and grey text, and then only the tab whose
		// container was clicked is turned on. A drawer click matches no tab, so all four stay off.
		for (int i = 0; i < btn_image.length; i++) {
			btn_image[i].setImageResource(select_off[i]);
			btn_text[i].setTextColor(getResources().getColor(R.color.national_address));

			if (v.getId() == LinearLayout_menu_id[i]) {
				btn_image[i].setImageResource(select_on[i]);
				btn_text[i].setTextColor(getResources().getColor(R.color.color_blue));
			}
		}
	}

	/**
	 * 获取设手势密码记录
	 */
	private void getGesturesPasswordData() {
		// Posts type 4 with the cashier account and an empty gesture_password. A result_code of
		// "success" is taken to mean a gesture password exists, so the label offers to modify it.
		String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=Login&a=gesturePassword";

		Map<String, String> params = new HashMap<>();
		params.put("type", String.valueOf(4));
		params.put("account", CacheInstance.getInstance().getCashierNumber());
		params.put("gesture_password", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Result result) {

				if (result.getResult_code().equals("success")) {
					gestures_set_up_or_modify.setText("修改 ");
				} else {
					gestures_set_up_or_modify.setText("设置 ");
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				// Server errors show the message for 1000 ms; network failures in onFail leave the
				// label unchanged.
				CustomToast.showToast(MainActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {

			}
		});

	}

	/**
	 * Openleftlayout.
	 */
	public void openleftlayout() {
		// Toggles the drawer, so the same call both opens and closes it.
		if (mDrawerLayout.isDrawerOpen(left_drawer)) {
			mDrawerLayout.closeDrawer(left_drawer);
		} else {
			mDrawerLayout.openDrawer(left_drawer);
		}
	}

	/**
	 * 添加Fragment
	 *
	 * @param fragment {@link Fragment}
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager ft = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = ft.beginTransaction();
		// The class name is used as the tag, which the findFragmentByTag lookups in initView
		// depend on.
		fragmentTransaction.add(R.id.show_layout, fragment, fragment.getClass().getName());
		fragmentTransaction.commit();
	}

	/**
	 * 移除Fragment
	 *
	 * @param fragment {@link Fragment}
	 */
	public void removeFragment(Fragment fragment) {
		FragmentManager ft = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = ft.beginTransaction();
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commit();
	}

	// 显示Fragment
	public void showFragment(Fragment fragment) {
		// All four tab fragments are hidden and the target is shown in one transaction, so at most
		// one tab is visible. commitAllowingStateLoss keeps a late call after the state is saved
		// from throwing.
		FragmentManager ft = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = ft.beginTransaction();
		{
			if (homePage_F != null) {
				fragmentTransaction.hide(homePage_F);
			}
			if (fanList_F != null) {
				fragmentTransaction.hide(fanList_F);
			}
			if (orderRecord_F != null) {
				fragmentTransaction.hide(orderRecord_F);
			}
			if (shopCenter_F != null) {
				fragmentTransaction.hide(shopCenter_F);
			}
			fragmentTransaction.show(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed without doing anything; every other item goes to the
		// superclass.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 检查并请求权限
	 */
	private void mayRequestLocation() {
		// On M and above Bluetooth scanning needs coarse location, as the toast explains; the
		// rationale toast appears only after the user has refused once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
					Toast.makeText(this, "蓝牙扫描需要位置权限，使用打印功能需开启此权限！", Toast.LENGTH_SHORT).show();
				}
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
						REQUEST_FINE_LOCATION);
			}
		} else {
			workThread();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_FINE_LOCATION:
				// A grant is detected but nothing follows it, so on M and above WorkService is not
				// started from this path.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// ACCESS_COARSE_LOCATION Permission Granted
				}
				break;
		}
	}

	/**
	 * Skipped for V1 and N900. Otherwise WorkService is started only while its static workThread
	 * is null, so repeated calls do not start it twice.
	 */
	private void workThread() {// 开启工作线程
		if (CacheInstance.getmodel().equals("V1") || CacheInstance.getmodel().equals("N900")) {

		} else {
			boolean work = WorkService.workThread == null;
			if (work) {
				intent.setClass(this, WorkService.class);
				startService(intent);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming KEYCODE_MENU keeps the options menu from opening from the hardware key.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Swallow the menu key
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms saves that time; a second press at 12000 ms is 2000 < 3000
		// and exits, but one at 14000 ms is 4000, so the toast shows again and the time resets.
		// Because lastBackTimestamp starts at 0, the first press always shows the toast.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBackTimestamp) < BackTimeLimit) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();
			lastBackTimestamp = currentTime;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TO_CHANGE_THE_STORE:
				// The restart happens whatever the result code is. The flag must be set before
				// finish so that this instance's onDestroy skips stopping polling and
				// disconnecting the N900.
				restartingForStore = true;
				intent.setClass(MainActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			// Connects only when the picker returns RESULT_OK with a non-null address extra.
			case REQUEST_CONNECT_DEVICE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK) {
					// Get the device MAC address
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// Get the BluetoothDevice object
					if (address != null) {
						BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
						// Attempt to connect to the device
						mService.connect(device);
					}
				}
				break;
			// If the user refuses to enable Bluetooth, the whole main activity finishes after the
			// toast.
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so set up a session
					setupChat();
				} else {
					// User did not enable Bluetooth or an error occurred
					Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			// Whatever the result, the gesture label is fetched again so it shows the current
			// server state.
			case TO_GESTURES:
				getGesturesPasswordData();
				break;

		}
	}

	// 本地外置打印////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void setupChat() {
		// Initialize the BluetoothService to perform bluetooth connections
		mService = new BluetoothService(this, mHandler);

		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}

	// The Handler that gets information back from the
	// BluetoothService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: what 1 is a state change with arg1 3, 2, 1 or 0; what 4 carries
			// "device_name"; what 5 carries a "toast" string in its data bundle.
			switch (msg.what) {
				case 1: // connection state changed
					switch (msg.arg1) {
						case 3: // connected
							// Uses the name saved by message 4; if state 3 arrives first, the
							// concatenation gives "连接到:null".
							btStatus = "连接到:" + mConnectedDeviceName;
							break;
						case 2: // connecting
							btStatus = "连接中...";
							break;
						case 1:
						case 0:
							btStatus = "未连接";
							break;
					}
					break;
				case 4: // device name received
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString("device_name");
					Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT)
							.show();
					break;
				case 5: // toast message
					Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	// 本地外置打印////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// 销毁时被调用
	@Override
	protected void onDestroy() {
		// The helper reference is dropped before the superclass teardown; the polling and device
		// checks below run after it.
		mHttpHelper = null;
		super.onDestroy();

		// Mirrors the start condition in onCreate, except during the self-restart for a store
		// switch.
		if (!restartingForStore && trace_id.getInt("number", 0) == 1) {
			System.out.println("Stop polling service...");
			PollingUtils.stopPollingService(this, PollingService.class, "com.solrobex.shoudanbao.pollingService.PollingService");
		}
		if(!restartingForStore && CacheInstance.getmodel().equals("N900")){
			// Uses the static instance created in onCreate, whose model check matches this one.
			n900Device.disconnect();
		}


	}

	/**
	 * On confirm it sets RESULT_OK, finishes and opens LoginActivity through the shared intent;
	 * cancel only dismisses the dialog.
	 */
	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确定登出？");
		builder.setTitle("登出");

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
				intent.setClass(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		builder.create().show();
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Clears every key in the "YLPay_SharedPreference" file; commit writes it synchronously
		// before the cache files are deleted.
		SharedPreferences sp = getSharedPreferences("YLPay_SharedPreference", MODE_PRIVATE);
		sp.edit().clear().commit();
		cleanInternalCache(getApplicationContext());
		Toast.makeText(getApplicationContext(), "缓存已清空", Toast.LENGTH_LONG).show();
	}

	/**
	 * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * 
	 * @param context
	 */
	public void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * Deletes only the direct children of the directory; File.delete fails on a non-empty
	 * subdirectory, so nested folders and their files remain.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

}
