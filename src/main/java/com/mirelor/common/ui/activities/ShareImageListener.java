package com.mirelor.common.ui.activities;

import com.mirelor.third.share.ShareHelper;

/**
 * After a picture was shared, its button goes away.
 */
class ShareImageListener extends ShareHelper.ShareListener {

    private final GeneralWebViewActivity activity;

    ShareImageListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void shareSuccess() {
        activity.shareButton.setVisibility(android.view.View.GONE);
    }
}
