package com.mirelor.doctor.patients.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.doctor.patients.DMessageAction;

import app.friend.FriendRequestHandler;

/**
 * 确定解除与该患者的关系
 */
class ConfirmRemoveClickListener implements View.OnClickListener {
    private final PatitentMoreInfoActivity activity;

    ConfirmRemoveClickListener(PatitentMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
        if (activity.patientHelper != null) {
            activity.patientHelper.cancel();
        }
        activity.loadingDialog.show(activity, activity.getString(R.string.waiting));
        activity.patientHelper = new FriendRequestHandler(activity, activity.handler, activity.loadingDialog);
        activity.patientHelper.execute(DMessageAction.ACTION_DELETE.getActionName(), activity.patientUid);
    }
}
