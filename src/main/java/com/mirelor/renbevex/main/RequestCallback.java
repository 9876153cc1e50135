package com.mirelor.renbevex.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.main.utilClass.RankItem;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜的回复：d.top 为前列，d.down（或 d.list）为后续排名
 */
class RequestCallback implements IRequestClient.RequestListener {

    private final BillboardFragment fragment;

    RequestCallback(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    private static ArrayList<RankItem> parse(JSONArray array) {
        ArrayList<RankItem> items = new ArrayList<RankItem>();
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                items.add(gson.fromJson(array.optJSONObject(i).toString(), RankItem.class));
            }
        }
        return items;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.loadingDialog.dismiss();
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null) {
            return;
        }
        fragment.topData = parse(d.optJSONArray("top"));
        JSONArray down = d.optJSONArray("down");
        fragment.downData = parse(down != null ? down : d.optJSONArray("list"));
        fragment.sendWhat(100);
        fragment.sendWhat(101);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.loadingDialog.dismiss();
    }
}
