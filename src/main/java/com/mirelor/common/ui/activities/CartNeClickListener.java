package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * The cart_ne icon of a goods page: opens the shopping cart page of the icon.
 */
class CartNeClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final String url;

    CartNeClickListener(GeneralWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.loadUrl(url);
    }
}
