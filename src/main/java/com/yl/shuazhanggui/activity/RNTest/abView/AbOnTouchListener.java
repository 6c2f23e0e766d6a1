package com.yl.shuazhanggui.activity.RNTest.abView;

import android.view.MotionEvent;

     /* View 的 onTouchEvent 只能监听 自己的 touch，如果touch事件去向了子 View ，自己无法监听到
      ViewGroup 的 dispatchTouchEvent 可以监听到 ，当发生touch时肯定会先传递到 ViewGroup ，自然可以子View (包含 ViewGroup ) 的发生touch事件
      当传递到子 View 或 子ViewGroup 并不停止继续向下传，到达最底层 父ViewGroup 或 View*/

public interface AbOnTouchListener {

    /**
     * Gets the raw event, which can include touches headed for child views.
     */
    public void onTouch(MotionEvent ev);
}
