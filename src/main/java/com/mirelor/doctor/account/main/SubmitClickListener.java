package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;

/**
 * 提交: 第一步检查手机号, 第二步用验证码更换手机号
 */
class SubmitClickListener implements View.OnClickListener {
	private final DoctorAccountResetPhoneNumberActivity activity;

	SubmitClickListener(DoctorAccountResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.validate()) {
			return;
		}
		activity.loadingDialog = LoadingDialog.getInstance();
		activity.loadingDialog.show(activity, activity.getString(R.string.loading), false);
		if (activity.step == 1) {
			activity.checkRegister();
		} else {
			activity.changeMobile();
		}
	}
}
