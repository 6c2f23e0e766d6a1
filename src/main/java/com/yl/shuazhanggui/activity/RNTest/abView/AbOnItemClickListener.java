/*
 * Single-method callback that hands over the int position of a clicked item.
 */
package com.yl.shuazhanggui.activity.RNTest.abView;

public interface AbOnItemClickListener {
    public void onClick(int position);
}
