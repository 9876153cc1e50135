package com.mirelor.common.ui.activities;

/**
 * Checks again, a moment after a page loaded, whether the close button is still needed.
 */
class CloseCheckRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    CloseCheckRunnable(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.webView != null) {
            activity.showClose(activity.webView.canGoBack());
        }
    }
}
