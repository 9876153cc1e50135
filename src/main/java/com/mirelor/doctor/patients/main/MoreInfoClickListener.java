package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.doctor.patients.router.PatientNavigator;

/**
 * 更多: 打开该患者的更多资料页
 */
class MoreInfoClickListener implements View.OnClickListener {
    private final DoctorRankingUserActivity activity;

    MoreInfoClickListener(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", activity.patientUid);
        bundle.putString("name", activity.patientName);
        PatientNavigator.getInstance(activity).showActivity(16007, bundle);
    }
}
