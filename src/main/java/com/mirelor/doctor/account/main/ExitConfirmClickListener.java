package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 确定退出: 注销账户
 */
class ExitConfirmClickListener implements View.OnClickListener {
	private final DoctorAccountMyAccountActivity activity;
	private final Dialog dialog;

	ExitConfirmClickListener(DoctorAccountMyAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.logout();
	}
}
