package com.mirelor.renbevex.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.main.utilClass.WalkRecord2;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 步行历史的回复：d 为每天的记录数组（或带 list 的对象）
 */
class WalkResponseListener implements IRequestClient.RequestListener {

    private final WalkHistoryFragment fragment;

    WalkResponseListener(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.loadingDialog.dismiss();
        if (result == null || result.optInt("s") != -200) {
            return;
        }
        JSONArray array = result.optJSONArray("d");
        if (array == null && result.optJSONObject("d") != null) {
            array = result.optJSONObject("d").optJSONArray("list");
        }
        ArrayList<WalkRecord2> records = new ArrayList<WalkRecord2>();
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                records.add(gson.fromJson(array.optJSONObject(i).toString(), WalkRecord2.class));
            }
        }
        fragment.records = records;
        fragment.sendWhat(100);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.loadingDialog.dismiss();
    }
}
