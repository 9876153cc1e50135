package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * 更换头像对话框的选项: 0 拍照, 1 从相册选择; 选中后关闭对话框
 */
class HeadPhotoItemListener implements AdapterView.OnItemClickListener {
    private final UserMainFragment fragment;
    private final Dialog dialog;

    HeadPhotoItemListener(UserMainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // 拍照结果写入 photoUri, onActivityResult 从那里取图
                File file = new File(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        System.currentTimeMillis() + ".jpg");
                fragment.photoUri = Uri.fromFile(file);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(fragment.getActivity(), "com.mirelor.FileProvider", file));
                } else {
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
                }
                fragment.startActivityForResult(capture, 0);
                break;
            case 1:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                fragment.startActivityForResult(pick, 1);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
