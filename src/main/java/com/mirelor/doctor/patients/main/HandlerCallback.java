package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.MessageAction;

/**
 * 解除患者关系的结果: 成功时把本地患者记为已删除, 通知患者列表(35)并关闭页面
 */
class HandlerCallback extends Handler {
    private final DoctorRankingUserActivity activity;

    HandlerCallback(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (msg.what != MessageAction.ACTION_DELETE.getActionId()) {
            return;
        }
        ModelPatient patient = activity.patientDao.queryPatient(activity.appContext.getActiveUser().getSn(), activity.patientUid);
        if (patient != null) {
            patient.setDeleted(true);
            activity.patientDao.updatePatient(patient);
            Bundle bundle = new Bundle();
            bundle.putParcelable("patient_key", patient);
            UIBroadcastReceiver.sendBroadcast(activity, 35, bundle);
        }
        activity.finish();
    }
}
