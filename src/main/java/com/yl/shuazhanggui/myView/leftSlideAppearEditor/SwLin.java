/*
 * A list row that slides sideways to reveal trailing menu views. Measuring makes the first child
 * exactly as wide as the row and gives every menu its own width at the tallest child's height.
 * Layout places all children side by side, so scrolling by the menus' total width shows them.
 * Touch handling takes over a horizontal drag past the touch slop and scrolls with the finger. On
 * release it snaps to screen 0 or 1 and reports the result with the row tag through
 * ScreenListener.
 */
package com.yl.shuazhanggui.myView.leftSlideAppearEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑出现编辑、删除按钮的列表行。
 * 第一个子控件是主布局（与本控件同宽），其后的子控件是菜单，排在主布局右边；
 * 屏 0 显示主布局，屏 1 显示菜单。Tag 为行的位置，回调时以字符串传出。
 */
public class SwLin extends ViewGroup {

    private ScreenListener screenListener;
    private int currentScreen = 0;
    private float downX;
    private float lastX;
    private boolean dragging = false;
    private boolean blocked = false;//本次触摸已被列表处理
    /**
     * Minimum horizontal travel, in pixels, before a gesture counts as a row drag rather than a
     * tap on a child.
     */
    private final int touchSlop;

    public SwLin(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * 切到屏 0（主布局）或屏 1（菜单）
     */
    public void showScreen(int screen) {
        // Any value other than 1 is treated as 0, and the offset is applied at once with no
        // animation.
        currentScreen = screen == 1 ? 1 : 0;
        scrollTo(currentScreen == 1 ? menuWidth() : 0, 0);
    }

    private String tag() {
        // String.valueOf gives "null" when no tag is set instead of throwing.
        return String.valueOf(getTag());
    }

    private int menuWidth() {
        int w = 0;
        // Index 0 is the main layout, so summing from 1 gives the scroll distance that fully
        // reveals the menus.
        for (int i = 1; i < getChildCount(); i++) {
            w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The main child is forced to the row width; menus get at most the row width and
            // otherwise keep their own layout width.
            int childW = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            // MATCH_PARENT heights are measured as WRAP_CONTENT in this pass, because the row
            // height is known only after every child has been measured.
            int childH = getChildMeasureSpec(heightMeasureSpec, 0, lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(childW, childH);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // 菜单与主布局等高
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The row is the full spec width; its height is the tallest child, limited by the height
        // spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Reapplying the scroll after each layout keeps an open menu open when sizes change.
        scrollTo(currentScreen == 1 ? menuWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down still lets children receive the press.
                downX = lastX = ev.getX();
                dragging = false;
                // 别的行菜单开着时，由列表先关掉菜单，这次触摸不再处理
                blocked = screenListener != null && screenListener.startTouch(tag());
                if (blocked) {
                    // Intercepting the down sends the whole gesture to onTouchEvent, which
                    // swallows it while blocked is set.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts, so a mostly vertical move stays with the children
                // and the parent list.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops the parent list from taking the gesture over once the row is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on a down that no child took keeps the later events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moving left lowers ev.getX() and raises the scroll. While intercepting, lastX
                // was not updated, so the first step also covers the slop already travelled. The
                // clamp keeps the offset between 0 and the menu width.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // 拉出超过一半菜单宽度就展开，否则收回
                    showScreen(getScrollX() > menuWidth() / 2 ? 1 : 0);
                    // The listener hears nothing after a plain tap; it is told only after a real
                    // drag.
                    if (screenListener != null) {
                        screenListener.changeScreen(currentScreen, tag());
                        screenListener.canTouch(true);
                    }
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动状态回调
     */
    public interface ScreenListener {
        /**
         * 切换完成，screen 为 1 表示菜单已展开
         */
        void changeScreen(int screen, String tag);

        /**
         * 按下时调用，返回 true 表示本次触摸已被列表处理（如关闭了别的行的菜单）
         */
        boolean startTouch(String tag);

        /**
         * 一次滑动结束，可以再次触摸
         */
        void canTouch(boolean flag);
    }
}
