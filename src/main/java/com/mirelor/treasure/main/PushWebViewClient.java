package com.mirelor.treasure.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the pushed page open in the same page.
 */
class PushWebViewClient extends WebViewClient {

    PushWebViewClient(TreasurePush activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
