package com.mirelor.doctor.account.main;

import android.app.Activity;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;

import java.util.ArrayList;

/**
 * 验证手势(243): 一致则以 RESULT_OK 关闭, 否则提示
 */
class FavLoadCallback implements GesturePassViewGroup.CallBackInterface {
    private final DoctorAccountGesturePassActivity activity;

    FavLoadCallback(DoctorAccountGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureResult(boolean success, ArrayList<String> gesture) {
        if (success) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.ToastMessage(activity, R.string.reset_password_error);
        }
    }

    @Override
    public void onGestureDrawAgain() {
    }
}
