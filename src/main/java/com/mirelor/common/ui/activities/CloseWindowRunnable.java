package com.mirelor.common.ui.activities;

/**
 * Closes the screen.
 */
class CloseWindowRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    CloseWindowRunnable(GeneralWebViewActivity.JsBridge bridge) {
        this.activity = (GeneralWebViewActivity) bridge.context;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
