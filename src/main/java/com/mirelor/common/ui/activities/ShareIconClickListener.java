package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * The share icon of the title bar: shares the given image, title, link and text.
 */
class ShareIconClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final String image;
    private final String title;
    private final String url;
    private final String text;

    ShareIconClickListener(GeneralWebViewActivity activity, String image, String title, String url, String text) {
        this.activity = activity;
        this.image = image;
        this.title = title;
        this.url = url;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        activity.shareContent(image, title, url, text, false);
    }
}
