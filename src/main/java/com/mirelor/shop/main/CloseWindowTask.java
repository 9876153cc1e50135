package com.mirelor.shop.main;

/**
 * The page asks to close the shop.
 */
class CloseWindowTask implements Runnable {
    private final ShopMainActivity activity;

    CloseWindowTask(ShopMainActivity.JsBridge bridge) {
        this.activity = (ShopMainActivity) bridge.context;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
