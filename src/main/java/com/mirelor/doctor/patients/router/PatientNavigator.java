package com.mirelor.doctor.patients.router;

import android.content.Context;

import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.patients.main.DoctorOperationActivity;
import com.mirelor.doctor.patients.main.DoctorPatientsRemarkActivity;
import com.mirelor.doctor.patients.main.DoctorQuestionDetailActivity;
import com.mirelor.doctor.patients.main.DoctorRankingUserActivity;
import com.mirelor.doctor.patients.main.PatitentMoreInfoActivity;

import app.router2.ActivityLauncher;

/**
 * 医生的患者界面码(160xx): 患者主页、添加患者、患者数据、备注、咨询详情、更多资料。
 */
public class PatientNavigator extends ActivityLauncher {

    private static PatientNavigator singleton;

    private PatientNavigator(Context context) {
        super(context);
        activityClasses.put(16002, DoctorRankingUserActivity.class);
        activityClasses.put(16003, DoctorOperationActivity.class);
        activityClasses.put(16004, DoctorPatientDataActivity.class);
        activityClasses.put(16005, DoctorPatientsRemarkActivity.class);
        activityClasses.put(16006, DoctorQuestionDetailActivity.class);
        activityClasses.put(16007, PatitentMoreInfoActivity.class);
    }

    public static synchronized PatientNavigator getInstance(Context context) {
        if (singleton == null) {
            singleton = new PatientNavigator(context.getApplicationContext());
        }
        return singleton;
    }
}
