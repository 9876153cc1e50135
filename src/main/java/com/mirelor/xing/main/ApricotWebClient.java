package com.mirelor.xing.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 简介网页：电话链接拨号，其他链接在本页打开；加载时显示进度条
 */
class ApricotWebClient extends WebViewClient {

    private final ApricotDescActivity activity;

    ApricotWebClient(ApricotDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            activity.dialPhone(url.substring("tel:".length()));
        } else {
            activity.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
