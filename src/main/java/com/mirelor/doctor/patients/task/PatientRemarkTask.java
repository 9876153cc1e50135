package com.mirelor.doctor.patients.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 设置患者备注名: 成功后存入患者表、通知患者列表(22), 并以 ACTION_REMARK(obj 为备注)告诉 handler;
 * 失败时以 ACTION_REPEAT(obj 为提示)告诉 handler
 */
public class PatientRemarkTask {

    private final Context context;
    private final LoadingDialog loadingDialog;
    private final Handler handler;

    public PatientRemarkTask(Context context, LoadingDialog loadingDialog, Handler handler) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.handler = handler;
    }

    public void execute(final String patientSn, final String remark) {
        final AppContext appContext = (AppContext) context.getApplicationContext();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", appContext.getActiveUser().getAccessToken());
        params.put("psn", patientSn);
        params.put("remark", remark);
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_SET_PATIENT_REMARK, params,
                new IRequestClient.RequestListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (result == null || result.optInt("s") != -200) {
                            handler.obtainMessage(DMessageAction.ACTION_REPEAT.getActionId(),
                                    result == null ? null : result.optString("m")).sendToTarget();
                            return;
                        }
                        PatientDao dao = PatientDao.getInstance(context);
                        ModelPatient patient = dao.queryPatient(appContext.getActiveUser().getSn(), patientSn);
                        if (patient != null) {
                            patient.setRemarks(remark);
                            dao.updatePatient(patient);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("patient_key", patient);
                            UIBroadcastReceiver.sendBroadcast(context, 22, bundle);
                        }
                        handler.obtainMessage(DMessageAction.ACTION_REMARK.getActionId(), remark).sendToTarget();
                    }

                    @Override
                    public void onFailure(JSONObject result, AppException e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        handler.obtainMessage(DMessageAction.ACTION_REPEAT.getActionId(), e.getMessage()).sendToTarget();
                    }
                });
    }
}
