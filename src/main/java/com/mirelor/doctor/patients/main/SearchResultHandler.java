package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找患者的结果: 有结果时显示在列表中, 没有结果时清空列表并提示
 */
class SearchResultHandler extends Handler {
    private final DoctorSearchPatientActivity activity;

    SearchResultHandler(DoctorSearchPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == DataAction.DATA_ACTION_QUERY.getActionId()) {
            activity.patientAdapter.setPatients((List<ModelPatient>) msg.obj);
        } else if (msg.what == DataAction.DATA_ACTION_NONE.getActionId()) {
            activity.patientAdapter.setPatients(new ArrayList<ModelPatient>());
            ToastUtils.ToastMessage(activity, R.string.search_no_result);
        }
    }
}
