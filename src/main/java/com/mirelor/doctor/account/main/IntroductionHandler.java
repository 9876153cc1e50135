package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * 简介页的消息: 1 简介已读到, 关闭进度并填入
 */
class IntroductionHandler extends Handler {
    private final DoctorAccountIntroductionActivity activity;

    IntroductionHandler(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (activity.introduction != null) {
                activity.fillViews();
            }
        }
    }
}
