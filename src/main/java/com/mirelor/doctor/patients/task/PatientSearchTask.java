package com.mirelor.doctor.patients.task;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.patients.bean.ModelPatient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按关键字查找用户: 结果(ModelPatient 列表)以 DATA_ACTION_QUERY 发给 handler, 没有结果时发 DATA_ACTION_NONE
 */
public class PatientSearchTask {

    private final Context context;
    private final Handler handler;
    private final LoadingDialog loadingDialog;

    public PatientSearchTask(Context context, Handler handler, LoadingDialog loadingDialog) {
        this.context = context;
        this.handler = handler;
        this.loadingDialog = loadingDialog;
    }

    public void cancel() {
        RequestClient.getClient(context).cancelRequest(DoctorAccountUrls.URL_DOCTOR_SEARCH_PATIENT);
    }

    public void execute(String keyword) {
        AppContext appContext = (AppContext) context.getApplicationContext();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", appContext.getActiveUser().getAccessToken());
        params.put("key_value", keyword);
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_SEARCH_PATIENT, params,
                new IRequestClient.RequestListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        JSONArray data = result == null ? null : result.optJSONArray("d");
                        if (result == null || result.optInt("s") != -200 || data == null || data.length() == 0) {
                            handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId()).sendToTarget();
                            return;
                        }
                        ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
                        for (int i = 0; i < data.length(); i++) {
                            ModelPatient patient = new ModelPatient();
                            patient.getSearchValuesFromJson(data.optJSONObject(i));
                            patients.add(patient);
                        }
                        handler.obtainMessage(DataAction.DATA_ACTION_QUERY.getActionId(), patients).sendToTarget();
                    }

                    @Override
                    public void onFailure(JSONObject result, AppException e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.ToastMessage(context, e.getMessage());
                    }
                });
    }
}
