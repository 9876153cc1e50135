package com.mirelor.user.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.router.ModuleRouter;
import app.util.ToastUtil;

/**
 * 昵称查重之后: 昵称可用时带上昵称和密码进入选择性别(2234), 否则提示原因
 */
class RegisterOverHandler extends Handler {
    static final int NAME_FREE = 1;
    static final int NAME_ERROR = 2;

    private final UserRegisterOverActivity activity;

    RegisterOverHandler(UserRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case NAME_FREE:
                Bundle data = activity.getIntent().getExtras() == null ? new Bundle() : activity.getIntent().getExtras();
                data.putString("registerName", activity.nameInput.getText());
                data.putString("registerPass", activity.passwordInput.getText());
                ModuleRouter.getInstance(activity).showActivity(2234, data);
                break;
            case NAME_ERROR:
                ToastUtil.ToastMessage(activity, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
