package com.mirelor.common.ui.activities;

/**
 * Calls the number the page gave.
 */
class CallPhoneRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String phoneNumber;

    CallPhoneRunnable(GeneralWebViewActivity.JsBridge bridge, String phoneNumber) {
        this.activity = (GeneralWebViewActivity) bridge.context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        activity.callPhone2(phoneNumber);
    }
}
