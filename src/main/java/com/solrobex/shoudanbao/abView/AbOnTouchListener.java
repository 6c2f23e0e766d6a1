package com.solrobex.shoudanbao.abView;

import android.view.MotionEvent;

/**
 * viewpager里面的回调接口.
 */
public interface AbOnTouchListener {
    
	/**
	 *  viewpager里面的回调接口.
	 */
    public abstract void onTouch(MotionEvent event);
   
}
