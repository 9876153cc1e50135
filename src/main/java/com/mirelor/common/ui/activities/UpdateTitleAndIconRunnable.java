package com.mirelor.common.ui.activities;

import android.text.TextUtils;

/**
 * The page's title, and a share icon for its subject and link.
 */
class UpdateTitleAndIconRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String title;
    private final String subject;
    private final String url;

    UpdateTitleAndIconRunnable(GeneralWebViewActivity.JsBridge bridge, String title, String subject, String url) {
        this.activity = (GeneralWebViewActivity) bridge.context;
        this.title = title;
        this.subject = subject;
        this.url = url;
    }

    @Override
    public void run() {
        activity.pageTitle = title;
        activity.setTitle(title);
        if (!TextUtils.isEmpty(url)) {
            activity.showShareIcon(null, title, url, subject);
        }
    }
}
