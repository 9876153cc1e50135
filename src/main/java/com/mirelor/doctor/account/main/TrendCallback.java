package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;

import org.json.JSONObject;

/**
 * 收入走势的回应: 记下收入并刷新页面
 */
class TrendCallback implements IRequestClient.RequestListener {
    private final DoctorAccountIncomeDetailActivity activity;

    TrendCallback(DoctorAccountIncomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.trendAdapter.setData(result != null && result.optInt("s") == -200 ? result.optJSONObject("d") : null);
        activity.sendRefresh();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.sendRefresh();
    }
}
