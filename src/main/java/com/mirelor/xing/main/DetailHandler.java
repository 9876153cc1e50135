package com.mirelor.xing.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.xing.db.bean.XingData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计步数据的回复：d 为每天的数组（或带 list 的对象），显示柱状图和列表
 */
class DetailHandler extends Handler {

    private final XingStepActivity activity;

    DetailHandler(XingStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        JSONArray array = msg.obj instanceof JSONArray ? (JSONArray) msg.obj
                : (msg.obj instanceof JSONObject ? ((JSONObject) msg.obj).optJSONArray("list") : null);
        activity.steps.clear();
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            activity.steps.add(gson.fromJson(array.optJSONObject(i).toString(), XingData.class));
        }
        activity.showSteps(activity.steps);
    }
}
