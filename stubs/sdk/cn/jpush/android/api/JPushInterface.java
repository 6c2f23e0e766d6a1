/*
 * Stand-in for the JPush SDK entry point (not served by any registry): no push channel exists here;
 * init, debug mode and the activity hooks do nothing, and setting an alias or tags is answered
 * gotResult(0, …) (success) through the callback.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
