package standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Aliyun push server and the phone maker's push channel (Huawei …) that carries its pushes (no
 * registry serves them; no push reaches this machine). The device's push SDK stand-in (CloudPushService) registers
 * here with the app's context, its aliases and the channel switch. A push to an alias the device holds, channel on,
 * is posted as a system notification, as the vendor channel posts it: its tap opens the popup activity the push
 * names (an AndroidPopupActivity) with extras "title", "summary" and the bundle "extras".
 */
public final class PushChannel {
    private static Context device;
    private static final Set<String> aliases = new HashSet<>();
    private static boolean on;
    private static int posted;

    private PushChannel() {
    }

    /** The device registered (the push SDK's register): channel on, no alias yet. */
    public static synchronized void register(Context context) {
        device = context.getApplicationContext();
        on = true;
    }

    /** alias null removes them all, as the SDK's removeAlias(null). */
    public static synchronized void alias(String alias, boolean add) {
        if (add) {
            aliases.add(alias);
        } else if (alias == null) {
            aliases.clear();
        } else {
            aliases.remove(alias);
        }
    }

    public static synchronized void turn(boolean channelOn) {
        on = channelOn;
    }

    /** A new device: nothing registered. */
    public static synchronized void reset() {
        device = null;
        aliases.clear();
        on = false;
    }

    /** Pushes a notice to the device holding ALIAS; false when none does (or its channel is off). */
    public static synchronized boolean push(String alias, String popupActivity, String title, String summary, Map<String, String> extras) {
        if (device == null || !on || !aliases.contains(alias)) {
            return false;
        }
        final Context context = device;
        final int id = ++posted;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        final Intent open = new Intent().setClassName(context, popupActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", title).putExtra("summary", summary).putExtra("extras", bundle);
        final String t = title, s = summary;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_HIGH));
                nm.notify("push", id, new Notification.Builder(context, "push").setContentTitle(t).setContentText(s)
                        .setSmallIcon(context.getApplicationInfo().icon).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE)).build());
            }
        });
        return true;
    }
}
