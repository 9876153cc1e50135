package com.mirelor.xing.main;

import android.app.Dialog;
import android.view.View;

/**
 * 不解除绑定：关闭对话框
 */
class UnbindCancelListener implements View.OnClickListener {

    private final XingBindingActivity activity;
    private final Dialog dialog;

    UnbindCancelListener(XingBindingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
