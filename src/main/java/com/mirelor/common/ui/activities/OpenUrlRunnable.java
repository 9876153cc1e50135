package com.mirelor.common.ui.activities;

/**
 * Loads a link after the current page load has finished.
 */
class OpenUrlRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String url;

    OpenUrlRunnable(GeneralWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.loadUrl(url);
    }
}
