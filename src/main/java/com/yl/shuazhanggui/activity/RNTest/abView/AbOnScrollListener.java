package com.yl.shuazhanggui.activity.RNTest.abView;

/**
 * 画廊监听接口
 */
public interface AbOnScrollListener {


    /**
     * 当停止滚动
     */
    public void onScrollStoped();

    /**
     * 当滚动中
     */
    public void onScroll(int scrollValue);

    /**
     * 滚动到左侧
     */
    public void onScrollToLeft();

    /**
     * 滚动到右侧
     */
    public void onScrollToRight();

}
