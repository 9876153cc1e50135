package com.mirelor.xing.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.RequestClient;

/**
 * 取消加载框：取消读取语音播报状态
 */
class MainCancelListener implements DialogInterface.OnCancelListener {

    private final XingMainActivity activity;

    MainCancelListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestClient.getClient(activity).cancelRequest(DetailResponseCallback.GET_VOICE);
    }
}
