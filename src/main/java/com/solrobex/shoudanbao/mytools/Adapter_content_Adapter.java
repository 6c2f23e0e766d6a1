/*
 * Resizes views from screen sizes held in static fields of MainActivity and LoginActivity, so
 * those fields must be set before any method here runs. Each method reads the view's current
 * layout params, overwrites the width, the height or both, and sets the params back. The casts
 * assume a particular parent type; setRelativeLayoutLogin, for example, needs a LinearLayout
 * parent or it throws ClassCastException.
 */
package com.solrobex.shoudanbao.mytools;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrobex.shoudanbao.activity.LoginActivity;
import com.solrobex.shoudanbao.activity.MainActivity;

public class Adapter_content_Adapter {

    public static void setImageViewQRcode(ImageView iv){
        // The square side is a third of the screen height, so 1920 gives 640; the max size is set
        // to the same value.
        final int WidthHeight= MainActivity.getScreenHeight/3;
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = WidthHeight;
        lp.height = WidthHeight;
        iv.setMaxWidth(WidthHeight);
        iv.setMaxHeight(WidthHeight);
        iv.setLayoutParams(lp);
    }

    public static void setImageViewUpload(ImageView iv){
        final int WidthHeight= MainActivity.getScreenWidth/4;
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = WidthHeight;
        lp.height = WidthHeight;
        iv.setMaxWidth(WidthHeight);
        iv.setMaxHeight(WidthHeight);
        iv.setLayoutParams(lp);
    }

    public static void setRelativeLayoutLogin(RelativeLayout rl){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        lp.width=LoginActivity.getScreenWidth;
        // Height is three fifths of the width, so 1080 gives 648.
        lp.height=LoginActivity.getScreenWidth*3/5;
        rl.setLayoutParams(lp);
    }

    public static void setLinearLayoutHome(LinearLayout l){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) l.getLayoutParams();
        lp.height = MainActivity.getScreenWidth/3;
        l.setLayoutParams(lp);
    }

    public static void setFrameLayout(FrameLayout frameLayout){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        lp.height = MainActivity.getScreenWidth;
        frameLayout.setLayoutParams(lp);
    }

    public static void setLinearLayoutShopCenter(LinearLayout l){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) l.getLayoutParams();
        // Integer division runs first: a width of 1080 gives 1080/17 = 63, and times 10 that is
        // 630, not 635.
        lp.height = MainActivity.getScreenWidth/17*10;
        l.setLayoutParams(lp);
    }

    public static void setImageViewShopCenter(ImageView iv){
        final int WidthHeight= MainActivity.getScreenWidth/5;
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = WidthHeight;
        lp.height = WidthHeight;
        iv.setMaxWidth(WidthHeight);
        iv.setMaxHeight(WidthHeight);
        iv.setLayoutParams(lp);
    }

    public static void setRelativeLayoutUnifiedPayment(RelativeLayout rl){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // With a width of 1080, the width becomes 1080/90 = 12 times 71 = 852, and the height
        // 1080/45 = 24 times 46 = 1104, a little taller than the screen width.
        lp.width= MainActivity.getScreenWidth/90*71;
        lp.height=MainActivity.getScreenWidth/45*46;
        rl.setLayoutParams(lp);
    }
}
