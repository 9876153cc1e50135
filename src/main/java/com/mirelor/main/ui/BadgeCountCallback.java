/*
 * Logs the result through LoggingResultCallback and then, when the reported count is above 0,
 * calls MainActivity.setBadgeCount(4, 1); a zero or negative count leaves the badge untouched.
 */
package com.mirelor.main.ui;

import app.chat3.RongConnectionManager;

class BadgeCountCallback extends RongConnectionManager.LoggingResultCallback<Integer> {
    final MainActivity mainActivity;

    BadgeCountCallback(MainActivity activity, RongConnectionManager manager, String tag) {
        // LoggingResultCallback is an inner class of RongConnectionManager, so its constructor
        // must be called through an enclosing manager instance.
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
