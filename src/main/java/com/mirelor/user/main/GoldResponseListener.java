package com.mirelor.user.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.RequestClient;

import org.json.JSONObject;

import app.prefs.PreferenceStore;

/**
 * 金币查询结果: s 为 -200 时取 d.gold, 按用户缓存(sn + "_gold")并显示
 */
class GoldResponseListener implements RequestClient.RequestListener {
    private final UserMyAccount activity;

    GoldResponseListener(UserMyAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("s") != -200) {
            return;
        }
        JSONObject data = result.optJSONObject("d");
        int gold = data == null ? 0 : data.optInt("gold");
        String sn = ((AppContext) activity.getApplicationContext()).getActiveUser().getSn();
        PreferenceStore.newInstance(activity).setValue(sn + "_gold", String.valueOf(gold));
        activity.sendGoldMessage(gold);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
