package com.yl.shuazhanggui.myView.datepicker;

/**
 * 滚轮选中项改变的回调
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    发生改变的滚轮
     * @param oldValue 原来选中的下标
     * @param newValue 新选中的下标
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
