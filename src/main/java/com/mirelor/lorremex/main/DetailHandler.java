package com.mirelor.lorremex.main;

import android.os.Handler;
import android.os.Message;

/**
 * 医生详情的文字排好后, 按行数决定各段是否可收起
 */
class DetailHandler extends Handler {
    private final CooperationDoctorDetailActivity activity;

    DetailHandler(CooperationDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateExpandState();
    }
}
