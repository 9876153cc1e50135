package com.mirelor.common.ui.activities;

import com.mirelor.third.share.ShareHelper;

/**
 * The share button of a shared picture: a finished share is told to the page.
 */
class ShareImageCallback extends ShareHelper.ShareListener {

    private final GeneralWebViewActivity activity;

    ShareImageCallback(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void shareSuccess() {
        activity.webView.loadUrl("javascript:share_success('')");
    }
}
