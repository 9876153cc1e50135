package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.view.View;

/**
 * "Cancel" of the photo sheet: no photo for the page.
 */
class PhotoCancelClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final Dialog dialog;

    PhotoCancelClickListener(GeneralWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.cancelUploadCallbacks();
    }
}
