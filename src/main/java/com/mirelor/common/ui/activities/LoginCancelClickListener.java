package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.view.View;

/**
 * "Not now" of the sign-in dialog: leaves the screen without keeping the data.
 */
class LoginCancelClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final Dialog dialog;

    LoginCancelClickListener(GeneralWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
