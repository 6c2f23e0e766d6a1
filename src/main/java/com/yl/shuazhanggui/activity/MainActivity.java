/*
 * Runs the merchant app's main screen: a bottom menu of six tabs swaps fragments inside
 * show_layout, adding each one under its class-name tag and hiding all the others. onCreate does
 * nothing past the layout when the cache's backstage-killing flag is 0. Otherwise it initialises
 * the APOS payment SDKs for matching brands, sets the terminal identity and push aliases in init,
 * builds the tabs in initView, and starts model-specific services and bindings in Configuration.
 * Bluetooth printer events come in through mHandlers, and onActivityResult handles the
 * device-picker and enable results. onDestroy undoes the per-model setup that Configuration made.
 */
package com.yl.shuazhanggui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.util.DallaNexLog;
import com.yl.shuazhanggui.BTPrinter.BluetoothService;
import com.yl.shuazhanggui.BTPrinter.DeviceListActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.GetTermid;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.fragment.CustomerManagement_F;
import com.yl.shuazhanggui.fragment.HomePage_F;
import com.yl.shuazhanggui.fragment.Member_F;
import com.yl.shuazhanggui.fragment.PayAfterUse_F;
import com.yl.shuazhanggui.fragment.SetUp_F;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.maintainActivity.DaemonService;
import com.yl.shuazhanggui.maintainActivity.ScreenManager;
import com.yl.shuazhanggui.maintainActivity.ScreenReceiverUtil;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ServiceUtils;
import com.yl.shuazhanggui.mytools.WorkService;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it outlives any single activity instance; it is registered with WorkService at
	 * most once, from Configuration.
	 */
	private static MHandler eHandler;



	/**
	 * btn_image, btn_text, btn_linearLayout and the four id arrays below are parallel. Index i
	 * names one tab across all of them, with index 5 being pay-after-use. Loops run to
	 * btn_image.length and index every array, so all must hold at least six entries.
	 */
	private ImageView[] btn_image = new ImageView[6];
	
	private TextView[] btn_text = new TextView[6];
	private LinearLayout[] btn_linearLayout = new LinearLayout[6];
//主界面
	private int[] btn_menu_id = { R.id.iv_menu_0, R.id.iv_menu_1,
			R.id.iv_menu_2, R.id.iv_menu_3, R.id.iv_menu_4,

			R.id.pay_after_use_menu };
	
	private int[] btn_id = { R.id.btn_menu_0, R.id.btn_menu_1, R.id.btn_menu_2,
			R.id.btn_menu_3, R.id.btn_menu_4,

			R.id.pay_after_use_btn };
//下面的菜单
	private int[] LinearLayout_menu_id = { R.id.iv_LinearLayout_0,
			R.id.iv_LinearLayout_1, R.id.iv_LinearLayout_2,
			R.id.iv_LinearLayout_3, R.id.iv_LinearLayout_4,

			R.id.pay_after_use_lay };
//菜单选中图标
	private int[] select_on = { R.drawable.receivables_on,
			R.drawable.order_record_on, R.drawable.member_on,
			R.drawable.customer_management_on, R.drawable.set_up_on,

			R.drawable.zhima_menu_blue };
	
	private int[] select_off = { R.drawable.receivables_nm,
			R.drawable.order_record_nm, R.drawable.member_nm,
			R.drawable.customer_management_nm, R.drawable.set_up_nm,

			R.drawable.zhima_menu_grey };
	
	private HomePage_F homePage_F;//主界面
	private Bill_F bill_F;//帐单详情
	private Member_F member_F;// 会员
	private CustomerManagement_F customerManagement_F;// 顾客管理
	private SetUp_F setUp_F;// 设置
	private PayAfterUse_F payAfterUse_F; // 先享后付
	private CloudPushService mPushService;//阿里云
	/**
	 * Set from outside through setOnBackPressedCallback; onBackPressed consults it only once
	 * payAfterUse_F exists.
	 */
	private OnBackPressedCallback onBackPressedCallback;//返回接口

	public void setOnBackPressedCallback(MainActivity.OnBackPressedCallback onBackPressedCallback) {
		this.onBackPressedCallback = onBackPressedCallback;
	}

	/**
	 * Returning true means the listener consumed the back press and the activity must stay open.
	 */
	public interface OnBackPressedCallback {
		boolean onBackPressedListener(Context context);
	}


	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	// Name of the connected device
	private String mConnectedDeviceName = null;
	// 蓝牙连接状态
	private String btStatus;
	// Local Bluetooth adapter 蓝牙适配器
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Only created in setupChat; nothing shown here reads it.
	 */
	private StringBuffer mOutStringBuffer;//缓冲器（字符串）
	/**
	 * Static and assigned only in setupChat, so the REQUEST_CONNECT_DEVICE branch of
	 * onActivityResult needs setupChat to have run before it.
	 */
	public static BluetoothService mService = null;
	// 获得手机屏幕的宽度和高度
	public static int getScreenWidth;
	public static int getScreenHeight;

	private OkHttpHelper mHttpHelper;
	private ScreenReceiverUtil mScreenListener;// 屏幕
	private ScreenManager mScreenManager;



	private static N900Device n900Device;
	private static final String TAG = "MainActivity";

	// 处理BluetoothService发来的状态消息
	private final Handler mHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Turns BluetoothService messages into the btStatus text or a toast. The connected
			// text uses the name stored by the most recent MESSAGE_DEVICE_NAME; if none has
			// arrived yet, string concatenation renders the name as "null".
			switch (msg.what) {
				case BluetoothService.MESSAGE_STATE_CHANGE:
					switch (msg.arg1) {
						case BluetoothService.STATE_NONE:
						case BluetoothService.STATE_LISTEN:
							btStatus = "未连接";
							break;
						case BluetoothService.STATE_CONNECTING:
							btStatus = "连接中...";
							break;
						case BluetoothService.STATE_CONNECTED:
							btStatus = "连接到:" + mConnectedDeviceName;
							break;
					}
					break;
				case BluetoothService.MESSAGE_DEVICE_NAME:
					mConnectedDeviceName = msg.getData().getString("device_name");
					BToast.show("Connected to " + mConnectedDeviceName);
					break;
				case BluetoothService.MESSAGE_TOAST:
					BToast.show(msg.getData().getString("toast"));
					break;
			}
		}
	};

	/**
	 * Holds the N900Device singleton that Configuration stores for N910/N900 models; it stays null
	 * on other models.
	 */
	public static N900Device getn900Device() {
		return n900Device;
	}

	public static void setn900Device(N900Device n900Device) {
		MainActivity.n900Device = n900Device;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// With the flag at 0 the activity keeps only its layout. mHttpHelper, the tab views and
		// the push service are never set up.
		if (CacheInstance.getInstance().getBackstage_killing() == 0) {
			return;
		}
		Log.d("model", CacheInstance.getmodel());
		mHttpHelper = OkHttpHelper.getInstance();

		// A substring test, so a brand model such as "APOS A8" also triggers the three SDK
		// initialisations.
		if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
			Lakala.init(this);
			Syt.init(this);
			HuiFuPos.init(this);
		}

		// init runs first so that the terminal identity and push aliases exist before initView
		// builds the tabs and Configuration starts services. onActivityResult later gives
		// GetTermid the first look at every result.
		init();
		initView();
		Configuration();
		GetTermid.get(this);
	}


	protected void TCPClient() {
		// Socket I/O runs on its own thread because Android forbids network calls on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket mSocket;
				DataOutputStream dos = null;
				DataInputStream dis = null;
				try {
					mSocket = new Socket("192.168.3.176", 8018);
					try {
						dos = new DataOutputStream(mSocket.getOutputStream());
						System.out.println("===" + mSocket.isConnected());
						// Sends a single writeUTF frame made of brand model, merchant number,
						// cashier number and app version, joined by underscores.
						dos.writeUTF("❤android:" + CacheInstance.getBrandModel() + "_" + CacheInstance.getInstance().getMerchant_num() + "_" + CacheInstance.getInstance().getCashier_num() + "_" + VoiceRemindService.getVersionName(MainActivity.this));
						dos.flush();
						// Half-closing the output tells the server the request is complete while
						// the input stays open for the reply.
						mSocket.shutdownOutput();//关闭输出流
						dis = new DataInputStream(mSocket.getInputStream());
						System.out.println("===" + mSocket.isConnected());
						String result = "";
						// Reads length-prefixed UTF frames until the server closes the stream,
						// which surfaces as EOFException. For example, frames "ok" and "1" join
						// into "ok1".
						while (true) {
							String etc;
							try {
								etc = dis.readUTF();
							} catch (EOFException eof) {
								// 服务端关闭连接，读取结束
								break;
							}
							if (etc == null) break;
							System.out.println("===" + etc);
							result = result + etc;
						}
						final String message = result;
						// The toast must run on the main thread, so it is posted through handler,
						// which was created when the activity was constructed.
						handler.post(new Runnable() {
							@Override
							public void run() {
								BToast.show(message);
							}
						});
						mSocket.shutdownInput();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						try {
							if (dis != null) dis.close();
							if (dos != null) dos.close();
							mSocket.close();
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
	//测试打印
	Handler handler = new Handler();
	/**
	 * The Timer fires every 1000 ms after a 1000 ms delay. Ticks with n from 0 to 4 send five
	 * print jobs, and the sixth tick cancels the timer.
	 */
	private void testPrint() {
		Timer t = new Timer();

		t.schedule(new TimerTask() {
			int n = 0;

			@Override

			public void run() {

				if (n >= 5) {
					t.cancel();
				} else {
					String[] ss = new String[]{"aaaaa", "bbbb" + n,
							"=========",};

					Syt.goToPrintSYTData(MainActivity.this, ss, new PrintComlete() {
						@Override
						public void complete() {
							// n belongs to the shared TimerTask, so the value printed here is
							// whatever n holds when printing completes, not when the job was sent.
							System.out.println("aaaa" + n);

						}
					});
					n++;
				}

			}

		}, 1000, 1000);
	}

	// 获取屏幕参数
	private void Configuration() {
		// 获取屏幕宽度宽度
		WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// getWidth and getHeight return the default display size in pixels and fill the static
		// fields above.
		getScreenWidth = display.getWidth();
		getScreenHeight = display.getHeight();

		/* 如果开启了自助收银打印功能：
		1，先停止服务
		2，然后重新打开服务
		 */
		if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_print").equals("1")) {
			//停止服务
			this.stopService(new Intent(this, VoiceRemindService.class));
			//开启服务
			this.startService(new Intent(this, VoiceRemindService.class));

		}
		/* 后台服务*/

		ServiceUtils.safeStartService(this, DaemonService.class);


		// Only on POS devices: turning the screen off starts ScreenManager's activity and turning
		// it on finishes it. The receiver is stopped in onDestroy.
		if (CacheInstance.getInstance().isPOS()) {
			// 监听屏幕事件
			mScreenListener = new ScreenReceiverUtil(this);
			mScreenManager = ScreenManager.getScreenManagerInstance(this);
			mScreenListener.setScreenReceiverListener(mScreenListenerer);
		}
		// 非测试环境下将媒体音量设置为最大
		if (!HttpPath.isDebug) {
			AudioManager audioManager = (AudioManager) SdbApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
			// Flags 0 sets the music stream to its maximum without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		}

		// 以下机型之外的设备注册WorkService的Handler
		if (!CacheInstance.getmodel().equals("N910") && !CacheInstance.getmodel().equals("N900")
				&& !CacheInstance.getBrandModel().equals("SUNMI-V1") && !CacheInstance.getBrandModel().equals("SUNMI-t1host")
				&& !CacheInstance.getBrandModel().equals("SUNMI-P1") && !CacheInstance.getBrandModel().equals("SUNMI-P1N")
				&& !CacheInstance.getmodel().equals("APOS A7") && !CacheInstance.getmodel().equals("APOS A8")
				&& CacheInstance.getBrandModel().indexOf("APOS") < 0 && !CacheInstance.getBrandModel().equals("SUNMI-V2")&& !CacheInstance.getmodel().equals("P2000L")) {
			// eHandler is static and holds the activity only weakly, through MHandler. It is added
			// once; a later instance only takes it over.
			if (eHandler == null) {
				WorkService.addHandler(eHandler = new MHandler(this));
			} else {
				// Repointing the weak reference makes WorkService messages reach the newest
				// activity instance.
				eHandler.mActivity = new WeakReference<>(this);
			}
		}

		// Starts WorkService only when its static workThread is null, so repeated calls do not
		// restart a running service.
		workThread();

		// The DallaNex binding for P2000L is paired with unBind in onDestroy under the same model
		// check.
		if (CacheInstance.getmodel().equals("P2000L")) {
			// These callbacks only log; bind failures do not change anything else here. The
			// binding is released in onDestroy.
			DallaNex.getInstance().bind(this, new UMBindCallBack() {
				@Override
				public void bindException(Exception e) {//绑定失败
					DallaNexLog.e("绑定失败！" + e.getMessage());
				}

				@Override
				public void bindSuccess() {
					DallaNexLog.e("绑定成功！");
				}

				@Override
				public void bindDisconnected() {
					DallaNexLog.e("断开绑定！");
				}
			});
		}

		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {

			// The singleton is kept in a static field so other classes can reach it through
			// getn900Device; it is disconnected in onDestroy.
			n900Device = N900Device.getInstance(this);

			initView2();
			connectDevice();

		}


		//未设置手势密码时跳转设置
		if (CacheInstance.getInstance().getStoredData(this, CacheInstance.getInstance().getStoredData(this, "login_account")).isEmpty()) {
			// The stored login_account value is itself used as the key. An empty result means no
			// gesture password is saved for that account, so the user is sent to set one, except
			// in debug builds.
			intent.setClass(this, MandatorySettingsGesturesPasswordActivity.class);
			if (!HttpPath.isDebug) {
				startActivity(intent);
			}
		}
	}

    /*
    初始化阿里云推送
     */

	private void init() {
		//初始化推送id
		CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
		// The terminal id, client type and dynamic type are cached before any push alias or server
		// report uses them.
		CacheInstance.getInstance().setClient_type("AND");// 终端设备
		CacheInstance.getInstance().setDynamic_type("2");
		//POS机或已同意隐私协议时才初始化推送
		if (CacheInstance.getInstance().isPOS() || CacheInstance.getInstance().isPubUpPrivacyAgreement(this)) {
			//SdbApplication.getInstance()--阿里云推送
			if (SdbApplication.inited) {
				// When SdbApplication is already inited, aliases are set up right away.
				// initPushService below repeats the same steps in its onSuccess, so on success
				// they run again.
				mPushService = PushServiceFactory.getCloudPushService();  //阿里云推送
				//再次登录时检测重新打开推送
				if (!CacheInstance.getInstance().getStoredData(this, "direct_entry").isEmpty()) {//直接进入
					CacheInstance.getInstance().setStoredData(this, "direct_entry", "");
					if (CacheInstance.getInstance().getStoredData(this, "push_channel").isEmpty()) {
						turnOnPush();
					}
				}
				// Removes aliases, adds the token and token-plus-cashier aliases, then reports
				// both values to the server.
				AlibabaPushRemoveAlias();
				AlibabaPushAddAlias();
				getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken());
				getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num());
			}

			SdbApplication.getInstance().initPushService(getApplication(), new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					Log.i(TAG, "===init cloudchannel success");
					mPushService = PushServiceFactory.getCloudPushService();
					//再次登录时检测重新打开推送
					if (!CacheInstance.getInstance().getStoredData(MainActivity.this, "direct_entry").isEmpty()) {//直接进入
						CacheInstance.getInstance().setStoredData(MainActivity.this, "direct_entry", "");
						if (CacheInstance.getInstance().getStoredData(MainActivity.this, "push_channel").isEmpty()) {
							turnOnPush();
						}
					}
					AlibabaPushRemoveAlias();
					AlibabaPushAddAlias();
					getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken());
					getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num());
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					Log.e(TAG, "===init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
				}
			});
		}
	}


	// 检测服务是否开启，开启则无操作，未开启则新建
	private void workThread() {
		if (WorkService.workThread == null) {
			intent.setClass(this, WorkService.class);
			startService(intent);
		}
	}

	// 跳转到帐单页
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an extra "bill" equal to 1 switches to the bill tab; any other value leaves the
		// screen as it is.
		if (intent.getIntExtra("bill", 0) == 1) {
			if (bill_F == null) {
				bill_F = new Bill_F();
				addFragment(bill_F);
				showFragment(bill_F);
			} else {
				// Another tab may have removed bill_F from the manager, so it is added again
				// before being shown.
				if (!bill_F.isAdded()) {
					addFragment(bill_F);
				}
				showFragment(bill_F);
			}
			// Tab visuals are changed by hand here because no click passes through onClick. Index
			// 1 is the bill tab.
			for (int i = 0; i < btn_image.length; i++) {
				btn_image[i].setImageResource(select_off[i]);
				btn_text[i].setTextColor(getResources().getColor(
						R.color.national_address));
			}
			btn_image[1].setImageResource(select_on[1]);
			btn_text[1].setTextColor(getResources().getColor(R.color.color_blue));
		}
	}

	/**
	 * The weak reference keeps the static eHandler from holding a destroyed activity in memory.
	 */
	static class MHandler extends Handler {
		WeakReference<MainActivity> mActivity;

		MHandler(MainActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

	}


	//添加
	public void addFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The class-name tag is what initView uses to find fragments restored after the activity
		// is recreated.
		ft.add(R.id.show_layout, fragment, fragment.getClass().getName());
		ft.commit();
	}
	//移除
	public void removeFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}
//显示
	public void showFragment(Fragment fragment) {
		// Hides every tab fragment that exists, then shows the given one in the same transaction,
		// so the requested tab ends up visible over the rest.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (homePage_F != null)
			ft.hide(homePage_F);
		if (bill_F != null)
			ft.hide(bill_F);
		if (payAfterUse_F != null) {
			ft.hide(payAfterUse_F);
		}
		if (member_F != null)
			ft.hide(member_F);
		if (customerManagement_F != null)
			ft.hide(customerManagement_F);
		if (setUp_F != null)
			ft.hide(setUp_F);
		ft.show(fragment);

		// commitAllowingStateLoss lets this run even after the activity has saved its state, where
		// commit would throw.
		ft.commitAllowingStateLoss();
	}

	//初始化布局
	private void initView() {

		// Registers a click listener on every tab layout, so onClick receives each tab by its
		// layout id.
		for (int i = 0; i < btn_image.length; i++) {
			btn_image[i] = findViewById(btn_menu_id[i]);
			btn_text[i] = findViewById(btn_id[i]);
			btn_linearLayout[i] = (findViewById(LinearLayout_menu_id[i]));
			btn_linearLayout[i].setOnClickListener(this);
		}

		// Fragments restored with a recreated activity are taken up again, not added a second time.
		FragmentManager fm = getSupportFragmentManager();
		homePage_F = (HomePage_F) fm.findFragmentByTag(HomePage_F.class.getName());
		bill_F = (Bill_F) fm.findFragmentByTag(Bill_F.class.getName());
		member_F = (Member_F) fm.findFragmentByTag(Member_F.class.getName());
		customerManagement_F = (CustomerManagement_F) fm.findFragmentByTag(CustomerManagement_F.class.getName());
		setUp_F = (SetUp_F) fm.findFragmentByTag(SetUp_F.class.getName());
		payAfterUse_F = (PayAfterUse_F) fm.findFragmentByTag(PayAfterUse_F.class.getName());
		// Builds a home fragment only on a fresh start; a restored one is just shown.
		if (homePage_F == null) {
			homePage_F = new HomePage_F();
			addFragment(homePage_F);
			showFragment(homePage_F);
		} else {
			showFragment(homePage_F);
		}
		btn_image[0].setImageResource(select_on[0]);
		btn_text[0]
				.setTextColor(getResources().getColor(R.color.color_blue));

	}

	private Intent intent = new Intent();

	@Override
	public void onClick(View v) {
		// Every tab except the bill tab removes bill_F outright and calls Bill_F.resetfil. The
		// bill list therefore starts from its reset state each time it is reopened.
		switch (v.getId()) {
		//接收点击事件
		case R.id.iv_LinearLayout_0:  //收款
			super.onevent("payment");

			if (bill_F != null) {
				removeFragment(bill_F);
			}
			if (homePage_F == null) {
				homePage_F = new HomePage_F();
				addFragment(homePage_F);
				showFragment(homePage_F);
			} else if (homePage_F.isHidden()) {
				showFragment(homePage_F);
			}
			Bill_F.resetfil();
			break;

		case R.id.iv_LinearLayout_1: //交易帐单
			super.onevent("bill");
			// A hidden bill_F is replaced by a new instance rather than shown again; a bill_F that
			// is currently visible is left as it is.
			if (bill_F == null) {
				bill_F = new Bill_F();
				addFragment(bill_F);
				showFragment(bill_F);
			} else if (bill_F.isHidden()) {
				bill_F = null;
				bill_F = new Bill_F();
				addFragment(bill_F);
				showFragment(bill_F);
			}
			break;

		case R.id.pay_after_use_lay:
			super.onevent("pay_after_use_f");
			if (bill_F != null) {
				removeFragment(bill_F);
			}
			if (payAfterUse_F == null) {
				payAfterUse_F = new PayAfterUse_F();
				addFragment(payAfterUse_F);
				showFragment(payAfterUse_F);
			} else if (payAfterUse_F.isHidden()) {
				showFragment(payAfterUse_F);
			}
			Bill_F.resetfil();
			break;

		case R.id.iv_LinearLayout_2: //会员
			super.onevent("member");
			if (bill_F != null) {
				removeFragment(bill_F);
			}

			if (member_F == null) {
				member_F = new Member_F();
				addFragment(member_F);
				showFragment(member_F);
			} else if (member_F.isHidden()) {
				showFragment(member_F);
			}
			Bill_F.resetfil();

			break;

		case R.id.iv_LinearLayout_3: //顾客管理
			if (bill_F != null) {
				removeFragment(bill_F);
			}
			if (customerManagement_F == null) {
				customerManagement_F = new CustomerManagement_F();
				addFragment(customerManagement_F);
				showFragment(customerManagement_F);
			} else if (customerManagement_F.isHidden()) {
				showFragment(customerManagement_F);
			}
			Bill_F.resetfil();
			break;

		case R.id.iv_LinearLayout_4:  //设置
			super.onevent("set_up");
			if (bill_F != null) {
				removeFragment(bill_F);
			}

			if (setUp_F == null) {
				setUp_F = new SetUp_F();
				addFragment(setUp_F);
				showFragment(setUp_F);
			} else if (setUp_F.isHidden()) {
				showFragment(setUp_F);
			}
			Bill_F.resetfil();
			break;
		}
		// Sets every tab to the off icon and grey text, then turns on the tab whose layout id
		// matches the clicked view.
		for (int i = 0; i < btn_image.length; i++) {
			btn_image[i].setImageResource(select_off[i]);

			btn_text[i].setTextColor(getResources().getColor(
					R.color.national_address));

			if (v.getId() == LinearLayout_menu_id[i]) {
				btn_image[i].setImageResource(select_on[i]);
				btn_text[i].setTextColor(getResources().getColor(
						R.color.color_blue));
			}
		}
	}
	//两次返回键的间隔
	long lastBackTimestamp = 0L;

	/**
	 * Window in milliseconds within which a second back press closes the activity.
	 */
	long BackTimeLimit = 3000L;


	@Override
	public void onBackPressed() {



		//先享后付页面已创建时，先交给其回调处理返回事件
		if (payAfterUse_F!=null && onBackPressedCallback!=null){
			// A true result from the pay-after-use listener consumes the press before the
			// double-press check runs.
			boolean stay = onBackPressedCallback.onBackPressedListener(MainActivity.this);
			Log.i("MainActivity", "先享后付 Fragment  点击了系统返回事件"+stay);
			if (stay) {
				return;
			}

		}
		long currentTimeMillis = System.currentTimeMillis();
		// The first press compares against 0, so it always shows the toast. For example, presses
		// at 10000 and 12500 ms are 2500 ms apart, under 3000, so the second one exits. A press at
		// 14000 ms would instead restart the window.
		if (currentTimeMillis - lastBackTimestamp < BackTimeLimit) {
			super.onBackPressed();
		} else {
			BToast.show("再按一次返回键关闭程序");
			lastBackTimestamp = currentTimeMillis;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//终端号获取结果
		if (GetTermid.onresult(requestCode, resultCode, data)){
			return;
		}

		switch (requestCode) {

			case REQUEST_CONNECT_DEVICE:  // 连接蓝牙设备
				if (resultCode == Activity.RESULT_OK) {
					// A null address leaves the connection untouched; otherwise mService connects
					// to the chosen device.
					String address = data.getExtras()
							.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					if (address != null) {
						BluetoothDevice device = mBluetoothAdapter
								.getRemoteDevice(address);
						mService.connect(device);
					}
				}
				break;

			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so set up a session
					setupChat();
				} else {
					Toast.makeText(this, R.string.bt_not_enabled_leaving,
							Toast.LENGTH_SHORT).show();
					// finishcalled is set before finish() so it is already true when the closing
					// starts.
					finishcalled = true;
					finish();
				}
		}
	}

	// 启动BluetoothService
	private void setupChat() {
		// Initialize the BluetoothChatService to perform bluetooth connections
		mService = new BluetoothService(this, mHandlers);
		// 初始化输出缓冲器（字符串）
		mOutStringBuffer = new StringBuffer("");
	}

	/**
	 * Used only on POS devices, where Configuration registers it with mScreenListener.
	 */
	private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {

		@Override
		public void onSreenOn() {// 屏幕亮时
			mScreenManager.finishActivity();
		}

		@Override
		public void onSreenOff() {// 屏幕暗时
			mScreenManager.startActivity();
		}

		@Override
		public void onUserPresent() {

		}
	};




	@Override
	protected void onResume()  //Activity从后台重新回到前台时被调用
	{
		super.onResume();
	}



	@Override
	protected void onPause()   //Activity被覆盖到下面或者锁屏时被调用
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() {//销毁
		// Clears Bill_F's static state, which would otherwise carry over to the next instance.
		Bill_F.resetfil();
		mHttpHelper = null;
		// mScreenListener exists only on POS devices, so the null check covers every other model.
		if (mScreenListener != null) {
			mScreenListener.stopScreenReceiverListener();
		}
		// Releases the binding made in Configuration, under the same model test.
		if (CacheInstance.getmodel().equals("P2000L")) {
			DallaNex.getInstance().unBind();
		}

		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			if (n900Device!=null){
				n900Device.disconnect();
			}
		}
		super.onDestroy();
	}

	//阿里云推送移除别名
	private void AlibabaPushRemoveAlias() {
		// Passes null as the alias; both callbacks only log.
		mPushService.removeAlias(null, new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Log.i(TAG, "init cloudchannel success");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});


	}
    // 阿里云推送添加别名
	private void AlibabaPushAddAlias() {
		// Adds two aliases: the token, and the token followed by the cashier number. For example,
		// token "T1" and cashier "05" give "T1" and "T105".
		mPushService.addAlias(CacheInstance.getInstance().getToken(), new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Log.i(TAG, "init cloudchannel success");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});

		mPushService.addAlias(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num(), new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Log.i(TAG, "init cloudchannel success");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}
   //打开推送
	private void turnOnPush() {
		// Results are ignored; a failure to turn on the channel leaves nothing recorded.
		mPushService.turnOnPushChannel(new CommonCallback() {
			@Override
			public void onSuccess(String s) {
			}

			@Override
			public void onFailed(String s, String s1) {

			}
		});
	}

	//向服务器上报推送别名
	private void getAlibabaPushAddAliasData(String userID) {
		// The token value is placed in the query string, with the app-key string resource appended
		// directly after it. The posted map is empty, so all parameters travel in the URL.
		String UURL = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=2&token=" + userID + getString(R.string.appkey_ali);
		HashMap<String, String> hashMap = new HashMap<>();
		mHttpHelper.post(UURL, hashMap, new FBSimpleCallBack<Result>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Result result) {
				// No outcome of the report changes any state here; errors and failures are ignored
				// too.
				result.isSuccess();
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
			}

			@Override
			public void onFail(Request request, IOException e) {
			}
		});
	}
}
