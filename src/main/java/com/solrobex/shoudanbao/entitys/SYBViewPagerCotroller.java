/*
 * Abstract contract for one page of a ViewPager: subclasses supply the page view, its title and a
 * refresh hook. The constructor ignores the Activity it receives.
 */
package com.solrobex.shoudanbao.entitys;

import android.app.Activity;
import android.view.View;

public abstract class SYBViewPagerCotroller {
    public SYBViewPagerCotroller(Activity activity){

    }
    /**
     * 获取当前控制器的界面
     * @return
     */
    public abstract View getView();

    /**
     * 获取当前控制器的ViewPager标题
     * @return
     */
    public abstract String getTitle();

    /**
     * 默认的显示，当控制器的界面需要更新内容的时候，重写此方法
     */
    public abstract void onshow();
}
