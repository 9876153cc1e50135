package com.mirelor.doctor.patients.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.bean.ModelPatient;

import org.json.JSONObject;

/**
 * 患者资料的回应: 缓存(键为 医生sn+患者sn+"doc")并显示
 */
class PatientInfoCallback implements IRequestClient.RequestListener {
    private final DoctorRankingUserActivity activity;
    private final String patientSn;

    PatientInfoCallback(DoctorRankingUserActivity activity, String patientSn) {
        this.activity = activity;
        this.patientSn = patientSn;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.loadingDialog.dismiss();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || data == null) {
            ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
            return;
        }
        activity.cacheManager.writeCacheString(data.toString(),
                activity.appContext.getActiveUser().getSn() + patientSn + "doc");
        ModelPatient patient = new ModelPatient();
        patient.getDetailsValuesFromJson(data);
        patient.setDid(patientSn);
        activity.patient = patient;
        activity.fillPatientInfo(patient);
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.loadingDialog.dismiss();
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
