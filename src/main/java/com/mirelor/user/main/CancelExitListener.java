package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 退出账号对话框的取消按钮: 只关闭对话框
 */
class CancelExitListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelExitListener(UserMyAccount activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
