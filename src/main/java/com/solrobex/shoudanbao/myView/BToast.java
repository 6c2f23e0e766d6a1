/*
 * Shows short toasts, either from a given context or from the application context obtained through
 * SdbApplication.getInstance(), so callers without a context can still post a string or a string
 * resource id.
 */
package com.solrobex.shoudanbao.myView;

import android.content.Context;
import android.widget.Toast;

import com.solrobex.shoudanbao.SdbApplication;

public class BToast {

    public static void show(Context context,String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    public static void show(String  text){
        Toast.makeText(SdbApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int text){
        Toast.makeText(SdbApplication.getInstance().getApplicationContext(), SdbApplication.getInstance().getApplicationContext().getString(text), Toast.LENGTH_SHORT).show();
    }
}
