package com.mirelor.renbevex.main;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.bean.RecipesDetail;

import org.json.JSONObject;

/**
 * 食谱详情的回复：缓存并显示正文，再加载阅读和收藏信息
 */
class DetailResponseCallback implements IRequestClient.RequestListener {

    private final RecipesDetailActivity activity;

    DetailResponseCallback(RecipesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.handler.sendEmptyMessage(0);
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        activity.cacheHelper.writeCacheString(d.toString(), String.valueOf(activity.recipesId));
        RecipesDetail detail = RecipesDetail.fromJSONObject(d, activity);
        if (detail.get_recipesId() <= 0) {
            detail.set_recipesId(activity.recipesId);
        }
        activity.detail = detail;
        activity.dataLoaded = true;
        activity.showDetail(detail);
        activity.loadTreasureContent(activity.recipesId);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.handler.sendEmptyMessage(0);
        ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
    }
}
