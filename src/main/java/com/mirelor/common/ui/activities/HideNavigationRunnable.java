package com.mirelor.common.ui.activities;

/**
 * Hides the title bar for a full-page view.
 */
class HideNavigationRunnable implements Runnable {

    private final GeneralWebViewActivity activity;

    HideNavigationRunnable(GeneralWebViewActivity.JsBridge bridge) {
        this.activity = (GeneralWebViewActivity) bridge.context;
    }

    @Override
    public void run() {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
    }
}
