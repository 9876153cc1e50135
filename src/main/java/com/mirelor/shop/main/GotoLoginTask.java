package com.mirelor.shop.main;

import app.agreement.ThirdPartyLoginHelper;

/**
 * The page needs a signed-in user: opens the sign-in (never signs in by itself).
 */
class GotoLoginTask implements Runnable {
    private final ShopMainActivity activity;

    GotoLoginTask(ShopMainActivity.JsBridge bridge) {
        this.activity = (ShopMainActivity) bridge.context;
    }

    @Override
    public void run() {
        ThirdPartyLoginHelper.getInstance().onCreate(activity);
    }
}
