package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.RequestClient;

import org.json.JSONObject;

/**
 * 昵称查重结果: s 为 -200 表示昵称未被注册, 交给 RegisterOverHandler 进入下一步, 否则显示服务器的 m
 */
class CheckNameCallback implements RequestClient.RequestListener {
    private final UserRegisterOverActivity activity;

    CheckNameCallback(UserRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("s") == -200) {
            activity.handler.sendEmptyMessage(RegisterOverHandler.NAME_FREE);
        } else {
            activity.handler.obtainMessage(RegisterOverHandler.NAME_ERROR, result.optString("m")).sendToTarget();
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.handler.obtainMessage(RegisterOverHandler.NAME_ERROR,
                activity.getString(R.string.network_not_connected_tips)).sendToTarget();
    }
}
