package com.mirelor.shop.main;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with the number the page gave.
 */
class CallPhoneTask implements Runnable {
    private final ShopMainActivity activity;
    private final String phone;

    CallPhoneTask(ShopMainActivity.JsBridge bridge, String phone) {
        this.activity = (ShopMainActivity) bridge.context;
        this.phone = phone;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
