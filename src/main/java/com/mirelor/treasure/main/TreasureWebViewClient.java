package com.mirelor.treasure.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page that can't load gives way to the load-failed layout; a tap on its reload text tries the
 * page again.
 */
class TreasureWebViewClient extends WebViewClient {

    private final TreasureContentActivity activity;

    TreasureWebViewClient(TreasureContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.setVisibility(View.GONE);
        activity.loadFailedLayout.setVisibility(View.VISIBLE);
        activity.reloadText.setOnClickListener(v -> {
            activity.loadFailedLayout.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.loadUrl(failingUrl);
        });
    }
}
