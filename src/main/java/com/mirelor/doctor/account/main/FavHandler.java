package com.mirelor.doctor.account.main;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 设置(241)或重置(242)手势: 两次一致时记下并上传
 */
class FavHandler implements GesturePassViewGroup.CallBackInterface {
    private final DoctorAccountGesturePassActivity activity;
    private final int gestureType;

    FavHandler(DoctorAccountGesturePassActivity activity, int gestureType) {
        this.activity = activity;
        this.gestureType = gestureType;
    }

    @Override
    public void onGestureResult(boolean success, ArrayList<String> gesture) {
        if (!success) {
            ToastUtils.ToastMessage(activity, R.string.pass_twince_not_same);
            return;
        }
        if (!activity.checkNetwork()) {
            ToastUtils.ToastMessage(activity, R.string.network_not_connected_tips);
            return;
        }
        activity.password = gesture;
        activity.uploadGesture(new JSONArray(gesture).toString());
    }

    @Override
    public void onGestureDrawAgain() {
        ToastUtils.ToastMessage(activity, R.string.user_input_password_again);
    }
}
