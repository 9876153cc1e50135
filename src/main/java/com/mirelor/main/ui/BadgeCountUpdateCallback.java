/*
 * Identical in behaviour to BadgeCountCallback: after the superclass logs the result, a count
 * above 0 triggers setBadgeCount(4, 1).
 */
package com.mirelor.main.ui;

import app.chat3.RongConnectionManager;

class BadgeCountUpdateCallback extends RongConnectionManager.LoggingResultCallback<Integer> {
    final MainActivity mainActivity;

    BadgeCountUpdateCallback(MainActivity activity, RongConnectionManager manager, String tag) {
        // The qualified super call supplies the RongConnectionManager instance that the inner
        // superclass needs.
        manager.super(tag);
        this.mainActivity = activity;
    }

    @Override
    public void onSuccess(Integer count) {
        super.onSuccess(count);
        if (count > 0) {
            this.mainActivity.setBadgeCount(4, 1);
        }

    }
}
