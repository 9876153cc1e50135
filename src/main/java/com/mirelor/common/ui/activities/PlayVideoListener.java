package com.mirelor.common.ui.activities;

import android.content.Intent;

import app.util.DialogUtils2;

/**
 * Plays the video over mobile data once the person agreed.
 */
class PlayVideoListener implements DialogUtils2.ConfirmListener {

    private final GeneralWebViewActivity activity;
    private final Intent intent;
    private final String videoUrl;

    PlayVideoListener(GeneralWebViewActivity activity, Intent intent, String videoUrl) {
        this.activity = activity;
        this.intent = intent;
        this.videoUrl = videoUrl;
    }

    @Override
    public void okListener() {
        intent.putExtra("videoPath", videoUrl);
        activity.startActivity(intent);
    }
}
