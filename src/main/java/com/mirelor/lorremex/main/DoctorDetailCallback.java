package com.mirelor.lorremex.main;

import com.google.gson.Gson;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.lorremex.main.bean.DoctorDetail;

import org.json.JSONObject;

/**
 * 医生详情的回应({"data": ...} 在 d 中): 缓存并显示
 */
class DoctorDetailCallback implements IRequestClient.RequestListener {
    private final CooperationDoctorDetailActivity activity;

    DoctorDetailCallback(CooperationDoctorDetailActivity activity) {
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
        activity.doctorDetail = new Gson().fromJson(data, DoctorDetail.class);
        activity.bindDoctor(activity.doctorDetail);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
