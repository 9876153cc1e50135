package com.mirelor.common.ui.activities;

import com.mirelor.third.share.ShareHelper;

/**
 * Tells the page that it was shared, with the shared link.
 */
class ShareResultListener extends ShareHelper.ShareListener {

    private final GeneralWebViewActivity activity;
    private final String url;

    ShareResultListener(GeneralWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void shareSuccess() {
        if (activity.webView != null) {
            activity.webView.loadUrl("javascript:share_success('" + (url == null ? "" : url) + "')");
        }
    }
}
