package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;

import org.json.JSONObject;

import app.log.LogUtils;

/**
 * 电话咨询价格已提交(页面已关闭, 只记日志)
 */
class PriceSubmitListener implements IRequestClient.RequestListener {
    private final DoctorAccountMyServiceActivity activity;

    PriceSubmitListener(DoctorAccountMyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.priceChanged = false;
        LogUtils.d(DoctorAccountMyServiceActivity.TAG, String.valueOf(result));
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        LogUtils.e(DoctorAccountMyServiceActivity.TAG, "submit price", e);
    }
}
