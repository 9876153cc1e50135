package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * 收入列表页的消息: 1 收入已读到, 关闭进度并显示
 */
class DataSource extends Handler {
    private final DoctorAccountIncomeListActivity activity;

    DataSource(DoctorAccountIncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.showHistory();
        }
    }
}
