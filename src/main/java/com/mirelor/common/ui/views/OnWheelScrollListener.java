package com.mirelor.common.ui.views;

/**
 * 滚轮滚动的监听接口
 */
public interface OnWheelScrollListener {
    /**
     * wheel start to scroll
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * wheel stopped scolling
     */
    void onScrollingFinished(WheelView wheel);
}
