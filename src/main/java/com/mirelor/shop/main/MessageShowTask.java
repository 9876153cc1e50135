package com.mirelor.shop.main;

import android.widget.Toast;

/**
 * The page's message as a toast.
 */
class MessageShowTask implements Runnable {
    private final ShopMainActivity activity;
    private final String message;

    MessageShowTask(ShopMainActivity.JsBridge bridge, String message) {
        this.activity = (ShopMainActivity) bridge.context;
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
