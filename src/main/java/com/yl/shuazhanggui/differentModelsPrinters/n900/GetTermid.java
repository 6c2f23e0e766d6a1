/*
 * Starts an external payment app's main activity by explicit component name for two requests:
 * getTermid asks for the terminal id (msg_tp 0300, pay_tp 2, request code 10001) and sign performs
 * sign-in (msg_tp 0200, pay_tp 0, proc_cd 100000, request code 10010). Both read the shared static
 * context, which must hold an Activity because it is cast before startActivityForResult. Each
 * answer comes back to that Activity's onActivityResult under the matching request code.
 */
package com.yl.shuazhanggui.differentModelsPrinters.n900;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GetTermid {
	static Handler h=new Handler(Looper.getMainLooper());
	static Context context;
	public static String id="";
	public static boolean running;
	public static void get(Context context) {
	}
	
	public static void getTermid() {
		Intent intent=new Intent();
		ComponentName componentname = new ComponentName("com.newland.caishen","com.newland.caishen.ui.activity.MainActivity");
		intent.setComponent(componentname);
		Bundle bundle=new Bundle();
		bundle.putString("msg_tp", "0300");
		bundle.putString("pay_tp", "2");
		bundle.putString("appid", context.getPackageName());//应用id
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 10001);

	}
	/**
	 * 签到
	 */
	public static void sign() {
		Intent intent2=new Intent();
		ComponentName componentname2 = new ComponentName("com.newland.caishen","com.newland.caishen.ui.activity.MainActivity");

		intent2.setComponent(componentname2);
		Bundle bundle2=new Bundle();
		bundle2.putString("msg_tp", "0200");
		bundle2.putString("pay_tp", "0");
		bundle2.putString("proc_cd", "100000");
		bundle2.putString("appid", context.getPackageName());//应用id
		intent2.putExtras(bundle2);
		((Activity) context).startActivityForResult(intent2, 10010);




	}
	public static boolean onresult(final int requestcod, final int resultcod, final Intent data) {
		return false;
	}
}
