/*
 * Image carousel built on a ViewPager that is its only child. Pages live in mListViews, served by
 * an adapter that rebuilds every page on each change, and a main-thread Handler reposts one
 * Runnable every sleepTime milliseconds to advance the page while playing is true. startPlay and
 * stopPlay control that chain; removeAllViews and detaching from the window both stop it.
 */
package com.yl.shuazhanggui.activity.RNTest.abView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 自动轮播的图片页。playType 0：播到最后一页回到第一页；1：到头后反向来回播放。
 */
public class AbSlidingPlayView extends LinearLayout {

    private final ViewPager mViewPager;
    private final ArrayList<View> mListViews = new ArrayList<>();
    private final PagerAdapter mAdapter;
    private AbOnItemClickListener mOnItemClickListener;
    /**
     * Only 1 selects back-and-forth; any other value wraps around.
     */
    private int playType = 0;
    private int sleepTime = 5000;
    private boolean playing = false;
    /**
     * Current direction for back-and-forth play, kept between steps.
     */
    private boolean forward = true;//来回播放时的方向
    /**
     * Tied to the main looper, so the Runnable changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages the chain ends without reposting; startPlay must be called
            // again after adding pages.
            if (!playing || mListViews.size() < 2) {
                return;
            }
            int count = mListViews.size();
            int item = mViewPager.getCurrentItem();
            if (playType == 1) {
                // Direction flips at the ends: with 3 pages the sequence is 0, 1, 2, 1, 0, 1.
                if (forward && item >= count - 1) forward = false;
                if (!forward && item <= 0) forward = true;
                item = forward ? item + 1 : item - 1;
            } else {
                // Wraps around: with 3 pages, page 2 goes to 0.
                item = (item + 1) % count;
            }
            mViewPager.setCurrentItem(item, true);
            // Reposts itself; startPlay removes pending posts first, so only one chain runs.
            handler.postDelayed(this, sleepTime);
        }
    };

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context) {
            // 高度随页面内容（ViewPager 默认不支持 wrap_content）
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Only when the height is not fixed: children are measured with unlimited height,
                // and the tallest one sets an exact height for the pager.
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    int height = 0;
                    // Only pages currently attached to the pager are measured.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        height = Math.max(height, child.getMeasuredHeight());
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mListViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A view can have only one parent, so it is detached from any earlier one before
                // being added.
                View v = mListViews.get(position);
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                // The click listener reports the page position and replaces any listener already
                // on the view.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(position);
                        }
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged recreate every page, so cleared or
                // added pages show.
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // super.addView is used because the pager is the one real child the class relies on.
        super.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加轮播页
     */
    public void addViews(ArrayList<View> views) {
        // Appends to the existing pages and does not start playing.
        mListViews.addAll(views);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清空轮播页（ViewPager 保留）
     */
    @Override
    public void removeAllViews() {
        // Stops play first, then empties the page list; super is not called, so the ViewPager
        // stays.
        stopPlay();
        mListViews.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * 每页停留时间（毫秒）
     */
    public void setSleepTime(int sleepTime) {
        // Read each time the Runnable reposts, so a change applies from the next step.
        this.sleepTime = sleepTime;
    }

    public void startPlay() {
        // Removes pending posts so repeated calls do not run two chains.
        handler.removeCallbacks(playRunnable);
        playing = true;
        handler.postDelayed(playRunnable, sleepTime);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain on detach so the Handler holds no pending work for this view.
        stopPlay();
        super.onDetachedFromWindow();
    }
}
