/*
 * Layout that turns vertical drags on its content into pull-to-refresh and pull-to-load-more
 * gestures. dispatchTouchEvent sees each event before the children and moves pullDownY or pullUpY
 * by half the finger travel. It also drives a small state machine whose changeState updates the
 * tip texts. Layout shifts the content, head and foot by the sum of the two offsets. Releasing
 * past refreshDist calls OnRefreshListener and freezes pulling until refreshFinish, loadmoreFinish
 * or pullFinish sets DONE, which returns to INIT after SHOW_RESULT_TIME milliseconds.
 */
package com.yl.shuazhanggui.myView.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrobex.shoudanbao.myView.refresh.Pullable;

/**
 * 下拉刷新、上拉加载更多的布局。布局里放内容控件（最好实现 Pullable，如 PullableListView；
 * 多个子控件时叠放、一样大），头部（下拉刷新）和尾部（加载更多）由本控件自己加在内容上下。
 * 拉过 refreshDist 后松手即回调 OnRefreshListener，调用方完成后用 refreshFinish/loadmoreFinish 结束。
 */
public class PullToRefreshLayout extends ViewGroup {

    // 刷新、加载结果
    public static final int SUCCEED = 0;
    /**
     * refreshFinish shows failure for any value other than SUCCEED; loadmoreFinish does so for any
     * value other than SUCCEED and NO_MORE.
     */
    public static final int FAIL = 1;
    public static final int NO_MORE = 2;//没有更多数据

    // 状态
    private static final int INIT = 0;
    /**
     * The pull and release states follow the finger, while REFRESHING, LOADING and DONE ignore
     * moves until the delayed reset returns to INIT.
     */
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private static final float RADIO = 2;//手指移动距离与布局移动距离之比
    private static final int SHOW_RESULT_TIME = 1000;//结果显示多久后收回

    private int state = INIT;
    private OnRefreshListener mListener;
    private final TextView headView;
    private final TextView footView;
    private View pullableView;
    /**
     * Set to 60 dp in the constructor; it is also the exact height given to the head and foot.
     */
    private float refreshDist;//头部、尾部高度，拉过这个距离松手才刷新/加载
    /**
     * pullDownY stays at or above 0 and pullUpY at or below 0, and the move handling keeps at most
     * one of them non-zero.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    /**
     * Cleared when a second finger goes down or up, and set again only on the next first-finger
     * down.
     */
    private boolean canPull = true;
    /**
     * Bound to the main looper so the delayed reset runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        headView = newTipView(context);
        footView = newTipView(context);
        // Sets the starting tip texts on both views.
        changeState(INIT);
    }

    private TextView newTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的内容控件：优先取实现了 Pullable 的那个
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        // With no Pullable child the first child is used; with no children at all it stays null
        // and neither pull direction is allowed.
        if (pullableView == null) {
            pullableView = getChildAt(0);
        }
        // Added after inflation, head and foot become the last two children and are measured and
        // laid out apart from the content.
        addView(headView);
        addView(footView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，结果 SUCCEED / FAIL
     */
    public void refreshFinish(int refreshResult) {
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        // The result text is set before DONE, and changeState sets no text for DONE, so the result
        // stays visible until the reset.
        finishLater();
    }

    /**
     * 加载更多结束，结果 SUCCEED / FAIL / NO_MORE
     */
    public void loadmoreFinish(int refreshResult) {
        if (refreshResult == SUCCEED) {
            footView.setText("加载成功");
        } else if (refreshResult == NO_MORE) {
            footView.setText("没有更多数据了");
        } else {
            footView.setText("加载失败");
        }
        finishLater();
    }

    /**
     * 结束正在进行的刷新（记为 SUCCEED）或加载更多（记为 loadmoreResult），没有则什么也不做。
     * 在拉动所发请求的回复里调用，结束的时刻和结果就都取自这次回复。
     */
    public void pullFinish(int loadmoreResult) {
        // In any other state, DONE included, the call does nothing, so a late or repeated reply
        // has no effect.
        if (state == REFRESHING) {
            refreshFinish(SUCCEED);
        } else if (state == LOADING) {
            loadmoreFinish(loadmoreResult);
        }
    }

    private void finishLater() {
        changeState(DONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Zeroing both offsets and relaying out moves the head and foot back outside the
                // visible area.
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, SHOW_RESULT_TIME);
    }

    /**
     * Each state updates only the text of the view it concerns.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked is needed so that extra fingers going down or up are recognised.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                canPull = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                canPull = false;//多指时不拉动
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving down 100 px gives dy 50, so the content moves half as
                // far as the finger.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (canPull && state != REFRESHING && state != LOADING && state != DONE) {
                    // A pull down needs the content at its top, a downward move and no pull up in
                    // progress. Once started, it follows the finger both ways until it is back at
                    // 0.
                    if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
                        // The offset is kept between 0 and the layout height; reaching refreshDist
                        // switches to release-to-refresh, and dropping below switches back.
                        pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                        // This is the mirror case, with the offset kept between minus the layout
                        // height and 0.
                        pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
                        changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                    }
                    if (pullDownY > 0 || pullUpY < 0) {
                        requestLayout();
                        // 拉动布局时取消子控件的点击、长按
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull past the threshold stops with the head or foot fully shown and notifies
                // the listener once. A shorter pull in INIT snaps back. In REFRESHING, LOADING or
                // DONE the offsets stay as they are.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = refreshDist;//停在头部高度
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) mListener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -refreshDist;
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) mListener.onLoadMore(this);
                } else if (state == INIT) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Always returning true keeps the whole gesture coming here even when no child takes the
        // down.
        return true;
    }

    private boolean canPullDown() {
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullDown();
        // Without Pullable, the content counts as at its top when it cannot scroll up any further.
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullUp();
        // Likewise, the content counts as at its bottom when it cannot scroll down any further.
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                child.measure(exactW, exactH);//内容控件与本布局一样大
            }
        }
        // Because head and foot are exactly refreshDist tall, a pull held at refreshDist shows one
        // of them completely.
        int tipH = MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY);
        headView.measure(exactW, tipH);
        footView.measure(exactW, tipH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: pullDownY 90 puts the content top at 90 and the head just above it. At offset 0
        // the head sits just above the layout's bounds and the foot just below them.
        int offset = (int) (pullDownY + pullUpY);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        headView.layout(0, offset - headView.getMeasuredHeight(), w, offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                child.layout(0, offset, w, offset + h);
            }
        }
        footView.layout(0, offset + h, w, offset + h + footView.getMeasuredHeight());
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
