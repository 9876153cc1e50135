package com.mirelor.lorremex.main;

import com.google.gson.Gson;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.lorremex.main.bean.DoctorInfo;

import org.json.JSONObject;

/**
 * 医生列表的回应: 缓存并显示
 */
class ChooseDoctorCallback implements IRequestClient.RequestListener {
    private final ChooseDoctorActivity activity;

    ChooseDoctorCallback(ChooseDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoading();
        if (result == null || result.optInt("s") != -200 || result.optJSONObject("d") == null) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        String data = result.optJSONObject("d").toString();
        activity.cacheManager.writeCacheString(data, activity.cacheKey);
        activity.doctorInfo = new Gson().fromJson(data, DoctorInfo.class);
        activity.updateDoctorViews();
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
