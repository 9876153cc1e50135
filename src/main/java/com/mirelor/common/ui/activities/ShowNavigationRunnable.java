package com.mirelor.common.ui.activities;

/**
 * Shows the title bar again.
 */
class ShowNavigationRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    ShowNavigationRunnable(GeneralWebViewActivity.JsBridge bridge) {
        this.activity = (GeneralWebViewActivity) bridge.context;
    }

    @Override
    public void run() {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
    }
}
