package com.mirelor.shop.main;

/**
 * The page's title as the screen title.
 */
class TitleUpdateTask implements Runnable {
    private final ShopMainActivity activity;
    private final String title;

    TitleUpdateTask(ShopMainActivity.JsBridge bridge, String title, String icon, String url) {
        this.activity = (ShopMainActivity) bridge.context;
        this.title = title;
    }

    @Override
    public void run() {
        activity.setTitle(title);
    }
}
