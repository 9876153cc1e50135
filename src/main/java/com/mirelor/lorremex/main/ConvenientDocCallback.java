package com.mirelor.lorremex.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 向我的医生图文咨询: 医生可直接咨询时打开提问页, 否则打开其咨询时间
 */
class ConvenientDocCallback implements IRequestClient.RequestListener {
    private final ChooseDoctorActivity activity;
    private final String docId;

    ConvenientDocCallback(ChooseDoctorActivity activity, String docId) {
        this.activity = activity;
        this.docId = docId;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoading();
        if (result != null && result.optInt("s") == -200) {
            activity.openDoctorPage(docId);
        } else {
            activity.openDoctorConsult(docId);
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, e.getMessage());
    }
}
