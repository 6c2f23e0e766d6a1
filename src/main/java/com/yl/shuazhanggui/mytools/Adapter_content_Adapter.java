/*
 * Static helpers that size a given view from the static MainActivity.getScreenWidth and
 * getScreenHeight values. Each helper reads the view's current layout params, overwrites width
 * and/or height, and passes them back through setLayoutParams so the new size is applied on the
 * next layout. The screen values must be filled before any call; if they are zero, views get size
 * 0. Divisions are integer and run before multiplication, so results truncate. Casts to
 * LinearLayout or RelativeLayout params throw ClassCastException unless the view's parent supplies
 * that params type.
 */
package com.yl.shuazhanggui.mytools;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.myView.banksYuLiBao.BanksYuLiBaoLineChart;

public class Adapter_content_Adapter {

    //设置二维码
    public static void setImageViewQRcode(ImageView imageView) {
        // The square side is a third of the screen height, so 1920 gives 640; the max width and
        // height caps use the same value.
        int height = MainActivity.getScreenHeight / 3;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }

    //设置上传二维码
    public static void setImageViewUpload(ImageView imageView) {
        // The square side is a quarter of the screen width, so 1080 gives 270.
        int height = MainActivity.getScreenWidth / 4;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }

    //首页标题
    public static void setLinearLayoutHome(LinearLayout linearLayout) {
        // The cast assumes a LinearLayout parent; only the height changes, to a third of the
        // width, so 1080 gives 360.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams .height = MainActivity.getScreenWidth / 3;
        linearLayout.setLayoutParams(linearParams);
    }

    //设置帧布局高度
    public static void setFrameLayout(FrameLayout frameLayout) {
        // The cast assumes a RelativeLayout parent; the height becomes half the screen height.
        RelativeLayout.LayoutParams relativeParams =(RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        relativeParams .height = MainActivity.getScreenHeight / 2;
        frameLayout.setLayoutParams(relativeParams);
    }

    //统一收款界面（设置备注）
    public static void setRelativeLayoutUnifiedPayment(RelativeLayout relativeLayout) {
        // The view is a RelativeLayout but sits in a LinearLayout, hence these params. With a
        // width of 1080, the width is 1080/50=21, times 41 gives 861, not 885.6; the height is
        // 54*21=1134.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        linearParams .width = MainActivity.getScreenWidth / 50 * 41;
        linearParams .height = MainActivity.getScreenWidth / 20 * 21;
        relativeLayout.setLayoutParams(linearParams);
    }

    //统一收款界面（显示设置备注二维码）
    public static void setRelativeLayoutUnifiedPayment2(RelativeLayout relativeLayout) {
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Both sides come from the screen height: with 1920, 1920/25=76, giving 1216 wide by 1444
        // tall.
        linearParams .width = MainActivity.getScreenHeight / 25 * 16;
        linearParams .height = MainActivity.getScreenHeight / 25 * 19;
        relativeLayout.setLayoutParams(linearParams);
    }

    //权限列表
    public static void setLinearLayoutMerchantList(LinearLayout linearLayout) {
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams .height = MainActivity.getScreenWidth / 6;
        linearLayout.setLayoutParams(linearParams);
    }

    //统一收款界面（二维码）
    public static void setImageViewUnifiedPayment(ImageView imageView) {
        // With a width of 1080, 1080/25=43, times 12 gives a 516 square.
        int height = MainActivity.getScreenWidth / 25 * 12;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }

    //统一收款界面（显示设置备注二维码）
    public static void setImageViewUnifiedPayment2(ImageView imageView) {
        int height = MainActivity.getScreenHeight / 3;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }

    ////登录界面（指南图片）
    public static void setImageViewGuide(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = MainActivity.getScreenWidth;
        // The height comes from the width just set, making a 3:1 strip: 1080 wide by 360 tall.
        layoutParams .height = layoutParams.width / 3;
        imageView.setLayoutParams(layoutParams);
    }

    ////登录界面（指南图片）
    public static void setImageViewGuide2(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Keeps the same 3:1 ratio at a third of the width: 360 by 120.
        layoutParams.width = MainActivity.getScreenWidth / 3;
        layoutParams .height = MainActivity.getScreenWidth / 9;
        imageView.setLayoutParams(layoutParams);
    }

    //首页（资金管理）
    public static void setClassification(ImageView imageView) {
        // The variable named height is used as the width: 270 wide, and 270/5=54, times 2 gives
        // 108 tall.
        int height = MainActivity.getScreenWidth / 4;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height / 5 * 2;
        imageView.setLayoutParams(layoutParams);
    }

    //首页（更多）
    public static void setClassification2(ImageView imageView) {
        // The same 5:2 shape at half the size: 135 wide, 27*2=54 tall.
        int height = MainActivity.getScreenWidth / 8;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height / 5 * 2;
        imageView.setLayoutParams(layoutParams);
    }


    //设置图形明细
    public static void setImageViewGraphicDetails(ImageView imageView ) {
        int width = MainActivity.getScreenWidth;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        // A full-width 3:4 portrait box: 1080/3=360, times 4 gives 1440 tall.
        layoutParams.height = width / 3 * 4;
        imageView.setLayoutParams(layoutParams);
    }

    //放大轮播 图片布局参数
    public static void setViewPagerLayout(ImageView imageView ) {
        // A square half the screen width, so 540 for 1080; requires a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView .getLayoutParams();
        layoutParams.width = MainActivity.getScreenWidth / 2;
        layoutParams.height = MainActivity.getScreenWidth / 2;
        imageView.setLayoutParams(layoutParams);
    }

    //手势界面 图片布局参数
    public static void setLockPatternView(LockPatternView lockPatternView ) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lockPatternView.getLayoutParams();
        // A fixed 680-pixel square, independent of the screen values used everywhere else.
        layoutParams.width =680;
        layoutParams.height = 680;
        lockPatternView.setLayoutParams(layoutParams);
    }

    //设置右上角广告位图
    public static void setImageViewAdvertising(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = MainActivity.getScreenWidth;
        // 1080/104 truncates to 10, so the height is 250 rather than about 259.6.
        layoutParams .height = layoutParams.width / 104 * 25;
        imageView.setLayoutParams(layoutParams);
    }

    //设置线形图高度 BanksYuLiBaoLineChart
    public static void setLineChartLayout(BanksYuLiBaoLineChart mChart ) {
        LinearLayout.LayoutParams relativeParams =(LinearLayout.LayoutParams) mChart.getLayoutParams();
        // The height is seven tenths of the width: 1080/10=108, times 7 gives 756.
        relativeParams .height = MainActivity.getScreenWidth / 10 * 7;
        mChart.setLayoutParams(relativeParams);
    }

    //店铺中心头部
    public static void setLinearLayoutShopCenter(LinearLayout linearLayout) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // 1080/17 truncates to 63, times 10 gives a 630 height.
        linearParams.height = MainActivity.getScreenWidth / 17 * 10;
        linearLayout.setLayoutParams(linearParams);
    }

    //店铺中心头像
    public static void setImageViewShopCenter(ImageView imageView) {
        // A square a fifth of the screen width: 216 for 1080.
        int height = MainActivity.getScreenWidth / 5;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        imageView.setMaxWidth(height);
        imageView.setMaxHeight(height);
        imageView.setLayoutParams(layoutParams);
    }
}
