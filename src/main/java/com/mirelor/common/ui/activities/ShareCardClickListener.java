package com.mirelor.common.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.utils.ShareCardDialog;

/**
 * The card icon of "my card": opens the card share dialog for the card shown by the page.
 */
class ShareCardClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;

    ShareCardClickListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.cardImageUrl)) {
            return;
        }
        activity.cardDialog = new ShareCardDialog(activity, activity.cardImageUrl);
        activity.cardDialog.setUserClickListener(activity);
        activity.cardDialog.showDialog();
    }
}
