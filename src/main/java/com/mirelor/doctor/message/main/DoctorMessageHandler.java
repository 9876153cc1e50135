package com.mirelor.doctor.message.main;

import android.os.Handler;

/**
 * DoctorMessageMainFragment 的消息处理(该页面不发消息)
 */
class DoctorMessageHandler extends Handler {
    private final DoctorMessageMainFragment fragment;

    DoctorMessageHandler(DoctorMessageMainFragment fragment) {
        this.fragment = fragment;
    }
}
