/*
 * Base activity that gives subclasses shared helpers: device connection through the N900Device
 * taken from MainActivity, an HTML message log built newest first, fragment switching, a
 * processing lock flag kept in the "setting" preferences, and a binding to the woyou service
 * through connService and mCallback. initView2 must run before connectDevice, because it is the
 * only place n900Device is assigned. Most helpers post their work with runOnUiThread, so calls
 * from any thread take effect in order on the main thread. The two button-state methods do nothing
 * while btn_init or btn_delet is null.
 */
package com.solrobex.shoudanbao.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;

import com.solrobex.shoudanbao.differentModelsPrinters.N900Device.N900Device;
import com.solrobex.shoudanbao.myView.BToast;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class BaseActivity extends FragmentActivity {

	private N900Device n900Device;
	private SharedPreferences sharedPreferences;
	private Button btn_init, btn_delet;
	private FragmentManager fm;
	private FragmentTransaction ft;

	/**
	 * Names each pool thread with a counter starting at 1, giving "AsyncTask UI #1", then
	 * "AsyncTask UI #2".
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask UI #" + mCount.getAndIncrement());
		}
	};

	/**
	 * One static pool of two threads is shared by every instance in the process; tasks beyond two
	 * wait in its queue.
	 */
	public static final Executor GLOBAL_THREAD_EXECUTOR = Executors
			.newFixedThreadPool(2, sThreadFactory);
	/**
	 * message holds the latest formatted line; newMessage accumulates every line with the newest
	 * first.
	 */
	private String message;
	private String newMessage = "";
	private Html.ImageGetter imageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showProgress(boolean show) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the menu key as handled, so the default menu handling never runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches the device, opens the "mac" preferences, then posts an unlock so a stale PBOC_LOCK
	 * value does not block processing.
	 */
	public void initView2() {
		n900Device = MainActivity.getn900Device();
		sharedPreferences = getSharedPreferences("mac",
				Context.MODE_PRIVATE);
		this.processingUnLock();
	}

	public void connectDevice() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// Connects only when the device is not already alive; otherwise it just
					// reports the existing connection.
					if (!n900Device.isDeviceAlive()) {
						n900Device.connectDevice();
					} else {
						BToast.show("设备已经连接\r\n");
						System.err.println("设备已经连接\r\n");
					}

				} catch (Exception e) {
					// Any exception, including one from isDeviceAlive, is shown and printed rather
					// than thrown to the caller.
					BToast.show("设备连接异常" + e + "\r\n");
					System.out.println("设备连接异常" + e + "\r\n");
				}

			}
		});

	}

	public void showMessage(final String mess, final int messageType) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Types 0 to 3 pick black, red, green or blue; any other type keeps message from
				// the previous call, so that line is prepended again, or "null" on the first call.
				switch (messageType) {
				case 0:
					message = "<font color='black'>" + mess + "</font>";
					break;
				case 1:
					message = "<font color='red'>" + mess + "</font>";
					break;
				case 2:
					message = "<font color='green'>" + mess + "</font>";
					break;
				case 3:
					message = "<font color='blue'>" + mess + "</font>";
					break;
				}
				// Example: showMessage("a",0) then showMessage("b",1) gives "<font
				// color='red'>b</font><br><font color='black'>a</font><br>".
				newMessage = message + "<br>" + newMessage;

				System.err.println(newMessage);

			}
		});
	}

	public void showPicMessage(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The id becomes the img src text, which an Html.ImageGetter receives as its
				// source string when this markup is parsed with one.
				newMessage = "<img src='" + id + "' /><br>" + newMessage;
			}
		});

	}

	public int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	public Html.ImageGetter getImageGetter() {
		return imageGetter;
	}

	public void setImageGetter(Html.ImageGetter imageGetter) {
		this.imageGetter = imageGetter;
	}

	public void clearMessage() {
		newMessage = "";

	}

	/**
	 * 用fm的replace来切换界面。
	 * 
	 * @param viewContainer
	 * @param newFragment
	 */
	public void switchFragment(final int viewContainer, final Fragment newFragment) {
		// Each call starts a new thread; every fragment gets the same tag "tag", so a lookup by
		// that tag finds the most recent one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(viewContainer, newFragment, "tag");
				ft.commit();
			}
		}).start();
	}

	/**
	 * 加锁。
	 */
	public void processingLock() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SharedPreferences setting = getSharedPreferences("setting",
						Context.MODE_PRIVATE);
				Editor editor = setting.edit();
				editor.putBoolean("PBOC_LOCK", true);
				editor.commit();
			}
		});
	}

	/**
	 * Returns true when PBOC_LOCK was never written. The read is immediate while lock and unlock
	 * are posted, so from a background thread a read right after them can still see the old value.
	 */
	public boolean processingisLocked() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		boolean lock = sharedPreferences.getBoolean("PBOC_LOCK", true);

		return lock;
	}

	/**
	 * 开锁。
	 */
	public void processingUnLock() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SharedPreferences setting = getSharedPreferences("setting",
						Context.MODE_PRIVATE);
				Editor editor = setting.edit();
				editor.putBoolean("PBOC_LOCK", false);
				editor.commit();
			}
		});
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public void btnStateToWaitingConn() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (btn_init == null || btn_delet == null) {
					return;
				}
				btn_init.setEnabled(false);
				btn_delet.setEnabled(true);
				
			}
		});
	}

	public void btnStateToWaitingInit() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (btn_init == null || btn_delet == null) {
					return;
				}
				btn_init.setEnabled(true);
				btn_delet.setEnabled(false);				
			}
		});
	}
	
	
	
	
	/**
	 * Set when the service connects and cleared on disconnect, so callers must check for null.
	 */
	public IWoyouService woyouService;
	/**
	 * Prints returned strings and exception messages; onRunResult ignores its result and the
	 * posted runnables are empty.
	 */
	public ICallback mCallback = new ICallback.Stub() {
		/**
		 * woyouService into the function call callback method
		 * 
		 * @param isSuccess
		 *            result of the call
		 * @throws android.os.RemoteException
		 */
		public void onRunResult(final boolean isSuccess)
				throws RemoteException {
		}

		@Override
		public void onReturnString(final String result) throws RemoteException {
			String val = result;
			System.out.println("onReturnValue == " + val);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}

			});

		}

		@Override
		public void onRaiseException(int code, final String msg)
				throws RemoteException {
			System.out.println("onRaiseException: " + msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}

			});

		}

	};

	public ServiceConnection connService = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			woyouService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the raw binder in the IWoyouService proxy with Stub.asInterface.
			woyouService = IWoyouService.Stub.asInterface(service);

		}
	};

}
