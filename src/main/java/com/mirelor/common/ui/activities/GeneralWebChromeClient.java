package com.mirelor.common.ui.activities;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading progress, takes the page title as the screen title, and lets the page pick a
 * photo (camera or album) for an upload.
 */
class GeneralWebChromeClient extends WebChromeClient {

    private final GeneralWebViewActivity activity;

    GeneralWebChromeClient(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.pageTitle = title;
        // A page without a <title> reports its address; that is not shown.
        if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        activity.filePathCallbacks = filePathCallback;
        activity.showSheetDialog();
        return true;
    }
}
