package com.mirelor.renbevex.main.Views;

import android.app.Dialog;
import android.view.View;

/**
 * 登录提示的取消：关闭对话框
 */
class LoginCancelListener implements View.OnClickListener {

    private final RenbeVexFacade facade;
    private final Dialog dialog;

    LoginCancelListener(RenbeVexFacade facade, Dialog dialog) {
        this.facade = facade;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
