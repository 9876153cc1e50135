package com.mirelor.xing.main;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 修改语音播报状态的回复：失败时提示
 */
class FavClickListener implements IRequestClient.RequestListener {

    private final XingMainActivity activity;

    FavClickListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoading();
        if (result == null || result.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
