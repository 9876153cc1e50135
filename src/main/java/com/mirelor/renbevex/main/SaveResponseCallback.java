package com.mirelor.renbevex.main;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 收藏或取消收藏的回复：改变收藏状态和次数，返回时把详情交给列表
 */
class SaveResponseCallback implements IRequestClient.RequestListener {

    private final RecipesDetailActivity activity;

    SaveResponseCallback(RecipesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null || result.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        boolean saved = !activity.detail.is_isSave();
        activity.detail.set_isSave(saved);
        activity.detail.set_save(Math.max(0, activity.detail.get_save() + (saved ? 1 : -1)));
        activity.favCountView.setText(String.valueOf(activity.detail.get_save()));
        activity.setFavColor(saved);
        activity.shouldReturnResult = true;
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
