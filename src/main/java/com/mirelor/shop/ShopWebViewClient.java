package com.mirelor.shop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the shop's pages inside the test screen's WebView.
 */
class ShopWebViewClient extends WebViewClient {

    ShopWebViewClient(TestShopActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
