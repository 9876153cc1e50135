package com.mirelor.common.ui.activities;

import android.widget.Toast;

/**
 * The page's message as a toast.
 */
class ShowMessageRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String message;

    ShowMessageRunnable(GeneralWebViewActivity.JsBridge bridge, String message) {
        this.activity = (GeneralWebViewActivity) bridge.context;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        activity.toast.show();
    }
}
