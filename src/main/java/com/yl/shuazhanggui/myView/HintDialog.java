/*
 * Shows an AnyLayer dialog with a transparent background and a title text, displaying it as soon
 * as it is built. setTitle returns the instance so calls can chain. show() redisplays the dialog
 * only while the screen is on. cancel() and dismiss() both dismiss the layer and print any
 * exception instead of throwing it.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class HintDialog {
    TextView titleView;
    boolean isCancelable = true;
    /**
     * Stays null if the constructor's try block fails; show, cancel and dismiss then only print
     * the resulting exception.
     */
    private Layer alertDialog = null;

    public HintDialog( Context context) {
        try {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.hintdialog, null);
            titleView = (TextView) layout.findViewById(R.id.title);
            alertDialog = AnyLayer.dialog(context)
                    .contentView(layout)
                    .backgroundDrawable(new ColorDrawable(Color.TRANSPARENT))
                    .cancelableOnKeyBack(true);
            // Shown immediately, so show() is needed only to bring the dialog back after a
            // dismiss.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try block, so if inflation failed in the constructor, titleView is null and
     * this throws.
     */
    public HintDialog setTitle(int resId) {
            titleView.setText(resId);
        return this;
    }

    public HintDialog setTitle(String title) {
            titleView.setText(title);
        return this;
    }



    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;

    }

    public void show() {
        try {
            PowerManager pm = (PowerManager) SdbApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            // While the screen is off, nothing is shown and the dialog stays hidden until show()
            // is called again.
            if (pm.isScreenOn() == true) {

                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
public void cancel(){
    try {
        alertDialog.dismiss();
    }catch (Exception e){
e.printStackTrace();
    }
}

    public void dismiss() {
        try {
            alertDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
