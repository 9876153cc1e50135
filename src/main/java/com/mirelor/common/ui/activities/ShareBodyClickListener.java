package com.mirelor.common.ui.activities;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * The share icon that the page put in the title bar: shares what its message names.
 */
class ShareBodyClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final String body;

    ShareBodyClickListener(GeneralWebViewActivity activity, String body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject json = new JSONObject(body);
            activity.shareContent(json.optString("image"), json.optString("title"), json.optString("url"),
                    json.optString("text"), true);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }
}
