package com.mirelor.common.ui.activities;

/**
 * Goes back one page, or leaves the screen from the first page.
 */
class HistoryBackRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    HistoryBackRunnable(GeneralWebViewActivity.JsBridge bridge) {
        this.activity = (GeneralWebViewActivity) bridge.context;
    }

    @Override
    public void run() {
        if (!activity.goBackIfPossible()) {
            activity.finish();
        }
    }
}
