package com.mirelor.renbevex.main.Views;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.main.utilClass.RankItem;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜的回复：记下用户还差排行第一名多少步（已是第一名为 -1），首页下次显示
 */
class BillboardCallback implements IRequestClient.RequestListener {

    private final RenbeVexFacade facade;
    private final String uid;

    BillboardCallback(RenbeVexFacade facade, String uid) {
        this.facade = facade;
        this.uid = uid;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null) {
            return;
        }
        // 第一名：top 的第一项，top 为空时 down 的第一项
        RankItem first = null;
        for (String key : new String[]{"top", "down"}) {
            JSONArray ranks = d.optJSONArray(key);
            if (ranks != null && ranks.length() > 0) {
                first = new Gson().fromJson(ranks.optJSONObject(0).toString(), RankItem.class);
                break;
            }
        }
        if (first != null) {
            facade.homeCache.setBetweenTop(uid, uid.equals(first.getUser_sn()) ? -1 : first.getSteps() - facade.steps);
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
