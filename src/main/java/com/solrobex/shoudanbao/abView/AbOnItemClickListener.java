package com.solrobex.shoudanbao.abView;

/**
 * 轮播,Adapter里面的回调接口.
 */
public interface AbOnItemClickListener {
    
	/**
	 * 轮播，Adapter里面的回调接口.
	 */
    public abstract void onClick(int position);
   
}
