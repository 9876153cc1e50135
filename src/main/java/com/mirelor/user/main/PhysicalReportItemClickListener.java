package com.mirelor.user.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

/**
 * 上传体检报告的图片来源: 0 拍照(存到 tempFile), 1 从相册选择; 选中后关闭对话框
 */
class PhysicalReportItemClickListener implements AdapterView.OnItemClickListener {
    private final UserPhysicalReport activity;

    PhysicalReportItemClickListener(UserPhysicalReport activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(activity, "com.mirelor.FileProvider", activity.tempFile));
                } else {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
                }
                activity.startActivityForResult(capture, 0);
                break;
            case 1:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                activity.startActivityForResult(pick, 1);
                break;
            default:
                break;
        }
        activity.commonDialog.dismiss();
    }
}
