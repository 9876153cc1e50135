package com.mirelor.doctor.account.main;

import android.view.View;

/**
 * 保存简介
 */
class SaveIntroductionClickListener implements View.OnClickListener {
    private final DoctorAccountIntroductionActivity activity;

    SaveIntroductionClickListener(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveIntroduction();
    }
}
