package com.mirelor.xing.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;

import org.json.JSONObject;

/**
 * 语音播报状态的回复：d.voice 为 1 时打开开关
 */
class ShareClickListener implements IRequestClient.RequestListener {

    private final XingMainActivity activity;

    ShareClickListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoading();
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result != null && result.optInt("s") == -200 && d != null) {
            activity.setVoiceStatus(d.optInt("voice"));
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.dismissLoading();
    }
}
