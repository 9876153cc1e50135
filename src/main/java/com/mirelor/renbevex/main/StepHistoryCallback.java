package com.mirelor.renbevex.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.renbevex.db.StepDatabase;
import com.mirelor.renbevex.db.bean.ModelStep;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;
import com.mirelor.renbevex.main.utilClass.WalkRecord2;
import com.google.gson.Gson;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateUtils;

/**
 * 步行历史的回复：每天的步数记入本地的每日步行（热量由步数算出），然后显示月明细
 */
class StepHistoryCallback implements IRequestClient.RequestListener {

    private final RenbeVexMonth month;

    StepHistoryCallback(RenbeVexMonth month) {
        this.month = month;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null && result.optInt("s") == -200) {
            JSONArray array = result.optJSONArray("d");
            if (array == null && result.optJSONObject("d") != null) {
                array = result.optJSONObject("d").optJSONArray("list");
            }
            String sn = ((AppContext) month.getApplicationContext()).getActiveUser().getSn();
            Gson gson = new Gson();
            for (int i = 0; array != null && i < array.length(); i++) {
                WalkRecord2 record = gson.fromJson(array.optJSONObject(i).toString(), WalkRecord2.class);
                ModelStep step = new ModelStep();
                step.setUid(sn);
                step.setStep(record.getSteps());
                step.setCaloric(Math.round(Float.parseFloat(CalorieCalculator.getCalorie(record.getSteps()))));
                step.setModifyTime(DateUtils.getDateZero(new Date(record.getSport_date() * 1000L)).getTime() / 1000);
                StepDatabase.getInstance(month).insertStep(step);
            }
        }
        RenbeVexMonth.callPostMessage(month, 0);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        RenbeVexMonth.callPostMessage(month, 0);
    }
}
