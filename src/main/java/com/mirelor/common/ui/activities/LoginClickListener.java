package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.view.View;

import app.agreement.ThirdPartyLoginHelper;

/**
 * "Sign in now" of the dialog that asks a temporary user to sign in before the data is kept.
 */
class LoginClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final Dialog dialog;

    LoginClickListener(GeneralWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ThirdPartyLoginHelper.getInstance().onCreate(activity);
    }
}
