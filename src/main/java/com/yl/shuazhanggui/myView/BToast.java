/*
 * Shows short toasts through ToastCompat, but only while the screen is on, and drops a repeat of
 * the same text that comes within one second of the last accepted call. All three overloads share
 * the static last/delay pair, so a repeat is caught even when it arrives through a different
 * overload. The two overloads without a Context use the SdbApplication instance.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.os.PowerManager;
import android.widget.Toast;

import com.yl.shuazhanggui.SdbApplication;

public class BToast {
    public BToast() {
    }

    /**
     * Text of the last accepted call. equals is called on the incoming text outside the try block,
     * so the text passed in must not be null.
     */
    static String last;
    /**
     * Time in ms of the last accepted call. Starting at 0 means the first call always passes the
     * time check.
     */
    static long delay = 0;


    public static void show(Context activity, String text) {
        // Example: show("A") at t=0 is displayed, at t=600 it returns here, and at t=1200 it is
        // displayed again. A different text is shown at once.
        if (text.equals(last) == true && (System.currentTimeMillis() - delay) < 1000) {
            return;
        }
        // Updated before the screen check, so a call made while the screen is off still blocks the
        // same text for a second.
        last = text;

        delay = System.currentTimeMillis();

        try {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn() == true) {
                ToastCompat.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void show(String text) {
        if (text.equals(last) == true && (System.currentTimeMillis() - delay) < 1000) {
            return;
        }
        last = text;

        delay = System.currentTimeMillis();

        try {
            PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn() == true) {
                ToastCompat.makeText(SdbApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void show(int textId) {
        // The resource is resolved before the duplicate check, so two ids that resolve to the same
        // string count as duplicates.
        String text = SdbApplication.getInstance().getApplicationContext().getString(textId);

        if (text.equals(last) == true && (System.currentTimeMillis() - delay) < 1000) {
            return;
        }
        last = text;

        delay = System.currentTimeMillis();


        try {
            PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn() == true) {
                ToastCompat.makeText(SdbApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
