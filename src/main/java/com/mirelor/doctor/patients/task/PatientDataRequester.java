package com.mirelor.doctor.patients.task;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;

import org.json.JSONObject;

import java.util.HashMap;

import app.data.DataUrls;

/**
 * 读取患者最近 30 天的检测数(及最低、最高值), 存入患者表后以 DATA_UPDATED 通知列表
 */
public class PatientDataRequester {

    public static final int DATA_UPDATED = 7681;

    private static final long PERIOD = 30L * 24 * 3600;

    private final Context context;
    private final Handler handler;

    public PatientDataRequester(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void requestData(final ModelPatient patient) {
        long now = System.currentTimeMillis() / 1000;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sn", patient.getDid());
        params.put("start_time", String.valueOf(now - PERIOD));
        params.put("end_time", String.valueOf(now));
        params.put("version", "0");
        RequestClient.getClient(context).requestJsonData(DataUrls.GET_FRIEND_DATA_COUNT, params,
                new IRequestClient.RequestListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject data = result == null ? null : result.optJSONObject("d");
                        if (result == null || result.optInt("s") != -200 || data == null) {
                            return;
                        }
                        patient.setNum(String.valueOf(data.optInt("count")));
                        if (data.has("low")) {
                            patient.setLow(data.optString("low"));
                        }
                        if (data.has("hig")) {
                            patient.setHig(data.optString("hig"));
                        }
                        PatientDao.getInstance(context).updatePatient(patient);
                        handler.obtainMessage(DATA_UPDATED, patient).sendToTarget();
                    }

                    @Override
                    public void onFailure(JSONObject result, AppException e) {
                    }
                });
    }
}
