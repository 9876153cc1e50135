package com.mirelor.xing.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.request.DeviceRequest;

/**
 * 确认解除绑定：向服务器发送解绑，结果交给页面的 Handler
 */
class UnbindConfirmListener implements View.OnClickListener {

    private final XingBindingActivity activity;
    private final Dialog dialog;

    UnbindConfirmListener(XingBindingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.waitDialog = LoadingDialog.getInstance();
        activity.waitDialog.show(activity, "");
        new DeviceRequest(activity, activity.handler, null, activity.waitDialog).getDeviceInfo(DeviceAction.DEVICE_UNBIND);
    }
}
