package com.mirelor.renbevex.main.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mirelor.app.ActivityNavigator;

/**
 * 登录提示的确定：关闭对话框并去登录
 */
class LoginConfirmListener implements View.OnClickListener {

    private final RenbeVexFacade facade;
    private final Dialog dialog;
    private final Context dialogContext;

    LoginConfirmListener(RenbeVexFacade facade, Dialog dialog, Context dialogContext) {
        this.facade = facade;
        this.dialog = dialog;
        this.dialogContext = dialogContext;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ActivityNavigator.getInstance(dialogContext).showActivity(2201);
    }
}
