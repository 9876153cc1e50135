package com.mirelor.xing.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.ToastUtils;

import app.prefs.AppSettings;

/**
 * 解绑的结果：成功时清除已绑定设备并回到未绑定页面，失败时提示
 */
class BindingHandler extends Handler {

    private final XingBindingActivity activity;

    BindingHandler(XingBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            ToastUtils.ToastMessage(activity, String.valueOf(msg.obj));
            return;
        }
        String sn = ((AppContext) activity.getApplicationContext()).getActiveUser().getSn();
        AppSettings.getInstance(activity).setCurrentDevicesCode(sn, "");
        activity.startActivity(new Intent(activity, XingUnBindingActivity.class));
        activity.finish();
    }
}
