package com.solrobex.shoudanbao.abView;

/**
 * 轮播,Adapter里面的回调接口.
 */
public interface AbOnScrollListener {
    
	/**
	 * 轮播，Adapter里面的回调接口.
	 */
    public abstract void onScroll(int position);
    
    /**
     * 滑到最左
     */
    public abstract void onScrollToLeft();
    
    /**
     * 滑到最右
     */
    public abstract void onScrollToRight();
    
    /**
	 * 滑动停止
	 */
	public abstract void onScrollStoped();
}
