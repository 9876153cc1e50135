package com.mirelor.renbevex.main.Views;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.main.utilClass.StepRecord;
import com.mirelor.renbevex.main.utilClass.WalkRecord;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页当日步行的回复（d 含 state、count、data）：缓存并更新步数、热量和趋势
 */
class HomeWalkCallback implements IRequestClient.RequestListener {

    private final RenbeVexFacade facade;

    HomeWalkCallback(RenbeVexFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject d = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || d == null || facade.user == null) {
            return;
        }
        facade.homeCache.setHomeWalk(facade.user.getSn(), d.toString());
        JSONArray array = d.optJSONArray("data");
        if (!"ok".equals(d.optString("state")) || d.optInt("count") == 0 || array == null) {
            return;
        }
        ArrayList<StepRecord> records = new ArrayList<StepRecord>();
        float calorie = 0;
        int sum = 0;
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            WalkRecord record = gson.fromJson(array.optJSONObject(i).toString(), WalkRecord.class);
            sum += record.getSteps();
            calorie += record.getCal();
            records.add(new StepRecord(record.getStartTime(), record.getSteps()));
        }
        facade.steps = sum;
        facade.updateWalkData(calorie, sum, records);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
    }
}
