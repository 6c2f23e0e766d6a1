/*
 * Reports whether the active network is connected Wi-Fi, using ConnectivityManager's active
 * NetworkInfo.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前网络是否 wifi
 */
public class IsWifiUtils {

    public static boolean isWifi(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network info the result is false, and a connected mobile network also
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
