package com.mirelor.xing.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 简介网页的加载进度和标题
 */
class ApricotChromeClient extends WebChromeClient {

    private final ApricotDescActivity activity;

    ApricotChromeClient(ApricotDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }
}
