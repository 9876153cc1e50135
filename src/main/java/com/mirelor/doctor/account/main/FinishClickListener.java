package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;

/**
 * 完成: 输入有效时提交新用户名
 */
class FinishClickListener implements View.OnClickListener {
	private final DoctorAccountResetUserNameActivity activity;

	FinishClickListener(DoctorAccountResetUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validate()) {
			activity.loadingDialog = LoadingDialog.getInstance();
			activity.loadingDialog.show(activity, activity.getString(R.string.loading), false);
			activity.resetUsername();
		}
	}
}
