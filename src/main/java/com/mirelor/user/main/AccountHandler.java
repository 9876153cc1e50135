package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * UserMyAccount 的消息: 10 显示金币数(obj 为 Integer)
 */
class AccountHandler extends Handler {
    private final UserMyAccount activity;

    AccountHandler(UserMyAccount activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && !activity.isFinishing()) {
            activity.goldItem.setSubViewStr(String.valueOf(msg.obj));
        }
    }
}
