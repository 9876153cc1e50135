package com.mirelor.doctor.patients.main;

import android.view.View;

/**
 * 取消解除关系
 */
class CancelRemoveClickListener implements View.OnClickListener {
    private final PatitentMoreInfoActivity activity;

    CancelRemoveClickListener(PatitentMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
    }
}
