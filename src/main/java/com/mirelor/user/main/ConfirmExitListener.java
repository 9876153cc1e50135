package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 退出账号对话框的确定按钮: 关闭对话框并退出当前账号
 */
class ConfirmExitListener implements View.OnClickListener {
    private final UserMyAccount activity;
    private final Dialog dialog;

    ConfirmExitListener(UserMyAccount activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.exitAccount();
    }
}
