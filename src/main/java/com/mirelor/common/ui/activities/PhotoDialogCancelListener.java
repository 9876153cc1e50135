package com.mirelor.common.ui.activities;

import android.content.DialogInterface;

/**
 * A photo sheet closed without a choice tells the page that no photo was picked.
 */
class PhotoDialogCancelListener implements DialogInterface.OnCancelListener {

    private final GeneralWebViewActivity activity;

    PhotoDialogCancelListener(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelUploadCallbacks();
    }
}
