package com.mirelor.doctor.message.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.doctor.patients.main.DoctorSearchPatientActivity;

/**
 * 标题栏的添加: 打开查找患者页
 */
class AddIconClickListener implements View.OnClickListener {
    private final DoctorMessageMainFragment fragment;

    AddIconClickListener(DoctorMessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), DoctorSearchPatientActivity.class));
        }
    }
}
