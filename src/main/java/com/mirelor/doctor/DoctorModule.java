package com.mirelor.doctor;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.user.db.bean.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.chat.RelationUrls;
import app.log.LogUtils;
import app.network2.HttpRequestHelper;
import app.navigation2.RouteRegistry;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;

/**
 * 医生模块: 患者、医生认证与简介的表(经 content://com.mirelor/路径 访问), 医生账号界面的路由(182xx),
 * 以及读取患者列表的后台工作(16001, 完成后广播 26)。
 */
public class DoctorModule extends AppModule {

    private static final int DB_VER = 1;

    public static final String PATH_PATIENT = "doctor_patients";
    public static final String PATH_AUTHENTICATION = "doctor_authentication";
    public static final String PATH_INTRODUCTION = "doctor_introduction";

    public static final Uri PATIENT_URI = Uri.parse("content://com.mirelor/" + PATH_PATIENT);
    public static final Uri AUTHENTICATION_URI = Uri.parse("content://com.mirelor/" + PATH_AUTHENTICATION);
    public static final Uri INTRODUCTION_URI = Uri.parse("content://com.mirelor/" + PATH_INTRODUCTION);

    private static final int CODE_PATIENT = 16001;
    private static final int CODE_AUTHENTICATION = 18001;
    private static final int CODE_INTRODUCTION = 18002;

    private static DoctorModule sSingleton;

    public static DoctorModule getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DoctorModule(context.getApplicationContext());
        }
        return sSingleton;
    }

    private DoctorModule(Context context) {
        super(context, "doctor", DB_VER);
    }

    @Override
    public ActivityLauncher getRouter(Context context) {
        return RouteRegistry.getInstance(context.getApplicationContext());
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(ModelPatient.getCreateSql());
            db.execSQL(ModelPatient.addNewDataColumn());
            db.execSQL(DoctorAuthenticationInfoBean.getCreateSql());
            db.execSQL(DoctorIntroductionInfoBean.getCreateSql());
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_PATIENT:
                return ModelPatient.TABLE;
            case CODE_AUTHENTICATION:
                return DoctorAuthenticationInfoBean.TABLE;
            case CODE_INTRODUCTION:
                return DoctorIntroductionInfoBean.TABLE;
        }
        return super.getDBTableName(code);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> list = super.getUriMatchers();
        list.add(new RouteTarget(PATH_PATIENT, CODE_PATIENT));
        list.add(new RouteTarget(PATH_AUTHENTICATION, CODE_AUTHENTICATION));
        list.add(new RouteTarget(PATH_INTRODUCTION, CODE_INTRODUCTION));
        return list;
    }

    @Override
    public boolean onDoWorker(int code, String userSn, Bundle data) {
        if (code != CODE_PATIENT) {
            return false;
        }
        AppContext app = (AppContext) getContext().getApplicationContext();
        User user = app.getActiveUser();
        if (user == null || !user.getSn().equals(userSn)) {
            return false;
        }
        RequestParams params = new RequestParams();
        params.put("token", user.getAccessToken());
        try {
            JSONObject reply = HttpRequestHelper._postJSONObject(app, RelationUrls.GET_PATIENT_LIST, params);
            JSONArray list = reply.optJSONArray("d");
            if (reply.optInt("s") != -200 || list == null) {
                return false;
            }
            PatientDao dao = PatientDao.getInstance(app);
            for (int i = 0; i < list.length(); i++) {
                ModelPatient patient = new ModelPatient();
                patient.getValuesFromJson(list.optJSONObject(i));
                patient.setUid(userSn);
                dao.updatePatient(patient);
            }
            UIBroadcastReceiver.sendBroadcast(app, 26, null);
            return true;
        } catch (AppException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }
}
