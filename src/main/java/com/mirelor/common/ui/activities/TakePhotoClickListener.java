package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

import app.util.CommonUtils;

/**
 * Takes a photo with the camera for the page's upload (result 880).
 */
class TakePhotoClickListener implements View.OnClickListener {

    private final GeneralWebViewActivity activity;
    private final Dialog dialog;

    TakePhotoClickListener(GeneralWebViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File dir = new File(CommonUtils.getCachepath(activity) + "photo");
        CommonUtils.printFileDirState(dir.mkdirs());
        activity.cameraPhotoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, "com.mirelor.FileProvider", activity.cameraPhotoFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPhotoFile));
        }
        activity.startActivityForResult(intent, 880);
    }
}
