package com.mirelor.common.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import app.net.ResultCallback;
import app.util.ToastUtil;

/**
 * A sent comment clears the reply box and reloads the page; a failed one shows why.
 */
class UploadCommentCallback implements ResultCallback<JSONObject> {

    private final GeneralWebViewActivity activity;
    private final Activity host;
    private final Context context;

    UploadCommentCallback(GeneralWebViewActivity activity, Activity host, Context context) {
        this.activity = activity;
        this.host = host;
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (host.isFinishing()) {
            return;
        }
        activity.commentEdit.setText("");
        activity.bottomLayout.setVisibility(View.GONE);
        activity.hideSoftInput();
        activity.webView.reload();
    }

    @Override
    public void onError(String error) {
        ToastUtil.ToastMessage(context, error);
    }
}
