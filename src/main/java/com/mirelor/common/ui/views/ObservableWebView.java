/*
 * Extends WebView to report scrolling as deltas. Each platform onScrollChanged call becomes the
 * change in x and y since the previous position, and that change goes to a single callback field.
 * The paired getter and setter read and replace the callback.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 标准的WEBVIEW没有滚动监听的，
 * 我们在这里实现它。
 */
public class ObservableWebView extends WebView {
    /**
     * 滚动回调
     */
    public interface ScrollCallback {
        void onScroll(int dx, int dy);
    }

    /**
     * 监听对象
     */
    private ScrollCallback scrollCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ScrollCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the callback instance that will be notified when the webview
     * is scrolled.
     *
     * @param scrollCallback callback接口
     */
    public void setOnScrollChangedCallback(ScrollCallback scrollCallback) {
        // Replaces any earlier callback. Passing null turns notifications off.
        this.scrollCallback = scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollCallback != null){
            // Deltas are new minus old. Scrolling down from 100 to 130 reports dy = 30, and
            // scrolling back up reports a negative value.
            scrollCallback.onScroll(l - oldl, t - oldt);
        }
    }
}
