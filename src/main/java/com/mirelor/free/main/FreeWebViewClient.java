package com.mirelor.free.main;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Phone links dial; other pages load in the screen.
 */
class FreeWebViewClient extends WebViewClient {
    private final FreeMainActivity activity;

    FreeWebViewClient(FreeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        activity.loadUrl(url);
        return true;
    }
}
