package com.mirelor.common.ui.activities;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * Shares what the community page asked for: image, title, url and text of its message.
 */
class ShareRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String message;

    ShareRunnable(GeneralWebViewActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(message);
            activity.shareContent(json.optString("image"), json.optString("title"), json.optString("url"),
                    json.optString("text"), false);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }
}
