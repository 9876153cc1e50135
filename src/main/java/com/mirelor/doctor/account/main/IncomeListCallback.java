package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;

import org.json.JSONObject;

/**
 * 收入走势的回应: 记下各月收入并刷新列表
 */
class IncomeListCallback implements IRequestClient.RequestListener {
    private final DoctorAccountIncomeListActivity activity;

    IncomeListCallback(DoctorAccountIncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject data = result != null && result.optInt("s") == -200 ? result.optJSONObject("d") : null;
        activity.incomeData.setData(data == null ? null : data.optJSONObject("trend"));
        activity.sendRefresh();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.incomeData.setData(null);
        activity.sendRefresh();
    }
}
