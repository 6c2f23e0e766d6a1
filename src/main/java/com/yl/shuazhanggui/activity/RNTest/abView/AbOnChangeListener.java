/*
 * Single-method callback that hands over an int position when a change occurs.
 */
package com.yl.shuazhanggui.activity.RNTest.abView;

public interface AbOnChangeListener {

    public void onChange(int position);

}
