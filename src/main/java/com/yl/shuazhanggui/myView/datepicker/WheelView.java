/*
 * Vertical LinearLayout that rebuilds five row views around currentItem from a NumericWheelAdapter
 * whenever the selection changes. It takes every touch, turns drags of one row height into index
 * steps and short taps into a jump to the tapped row; setCurrentItem clamps the index and notifies
 * listeners only on a real change.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示当前项及上下各两项，上下拖动切换，点击某行选中该行
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter viewAdapter;
    private int currentItem = 0;
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Row height is 40dp in pixels; drags and taps are measured in it.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            // Keeps the selection inside a shorter range, e.g. index 30 with a 28-item adapter
            // becomes 27; listeners are not told of this change.
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated 是否动画（此实现直接切换）
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            // An unchanged index still redraws but fires no callbacks.
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    // 重新生成可见的几行，中间一行为当前项
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        // Runs from two above to two below; out-of-range indexes yield blank rows, so item 0 sits
        // in the middle with two empty rows above it.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = viewAdapter.getItem(i, this);
            if (i == currentItem) {
                item.setBackgroundColor(Color.argb(0x22, 0x1e, 0x90, 0xff));
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every gesture to this view's onTouchEvent; the row TextViews never
        // receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 每拖动一行高度切换一项，向上拖看后面的数
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= itemHeight) {
                    // The sign sets the direction: with 80px rows, dy 170 gives steps 2, lastY
                    // advances 160 so the leftover 10px counts toward the next step, and
                    // currentItem drops by 2.
                    int steps = (int) (dy / itemHeight);
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // 点击：选中手指下的那一行
                    int row = (int) (event.getY() / itemHeight);
                    setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
                }
                break;
        }
        return true;
    }
}
