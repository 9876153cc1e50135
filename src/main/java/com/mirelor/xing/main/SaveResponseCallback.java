package com.mirelor.xing.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirelor.common.utils.ToastUtils;

/**
 * 绑定的结果：成功时记下设备码（最近输入的码以逗号分隔）并打开已绑定页面，失败时提示
 */
class SaveResponseCallback extends Handler {

    private final XingUnBindingActivity activity;

    SaveResponseCallback(XingUnBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            ToastUtils.ToastMessage(activity, String.valueOf(msg.obj));
            return;
        }
        String code = msg.getData().getString("code");
        activity.deviceCache.setCurrentDevicesCode(activity.serialNumber, code);
        if (!activity.savedCodes.contains(code)) {
            String text = activity.deviceCache.getLastDevicesCode(activity.serialNumber);
            activity.deviceCache.setLastDevicesCode(activity.serialNumber, TextUtils.isEmpty(text) ? code : text + "," + code);
        }
        activity.startActivity(new Intent(activity, XingBindingActivity.class));
        activity.finish();
    }
}
