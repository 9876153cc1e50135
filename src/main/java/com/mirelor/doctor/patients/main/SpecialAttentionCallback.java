package com.mirelor.doctor.patients.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 特别关注已切换: 更新关注状态与图标
 */
class SpecialAttentionCallback implements IRequestClient.RequestListener {
    private final DoctorRankingUserActivity activity;

    SpecialAttentionCallback(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loadingDialog.dismiss();
        if (result == null || result.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        activity.amICare = !activity.amICare;
        if (activity.patient != null) {
            activity.patient.setAmICare(activity.amICare);
            activity.fillPatientInfo(activity.patient);
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loadingDialog.dismiss();
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
