/*
 * Extends ScrollView so outside code can follow the scroll position. The platform calls
 * onScrollChanged after each scroll, and the override passes the new and old offsets, along with
 * the view itself, to one registered listener.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * 监听回调.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * 滚动监听
     */
    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the ScrollView's own handling is done before the listener
        // sees the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置监听
     *
     * @param scrollViewListener 监听
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is held. A later call replaces the earlier one, and null stops
        // notifications.
        this.scrollListener = scrollViewListener;
    }
}
