package com.mirelor.shop.main;

import android.view.View;

/**
 * The reload text: hides the failure panel and loads the page again.
 */
class ShopClickListener implements View.OnClickListener {
    private final ShopMainActivity activity;

    ShopClickListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailedLayout.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
