package com.mirelor.renbevex.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.treasure.db.bean.TreasureDetail;

import org.json.JSONObject;

/**
 * 阅读和收藏信息的回复：显示并记入当前详情
 */
class TreasureContentCallback implements IRequestClient.RequestListener {

    private final RecipesDetailActivity activity;

    TreasureContentCallback(RecipesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null) {
            return;
        }
        TreasureDetail data = TreasureDetail.fromJSONObject(d);
        if (activity.detail != null) {
            activity.detail.set_read(data.getRead());
            activity.detail.set_save(data.getSave());
            activity.detail.set_isSave(data.isIssave());
        }
        activity.showTreasureDetail(data);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
