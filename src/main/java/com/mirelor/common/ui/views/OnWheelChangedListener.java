package com.mirelor.common.ui.views;

/**
 * 滚轮变化的监听接口
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of item
     * @param newValue the new value of item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
