package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 体检报告图片上传完成(消息 1)后关闭加载框
 */
class SyncHandler extends Handler {
    private final UserPhysicalReport activity;

    SyncHandler(UserPhysicalReport activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
