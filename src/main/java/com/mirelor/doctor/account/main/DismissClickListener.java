package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 取消退出
 */
class DismissClickListener implements View.OnClickListener {
	private final DoctorAccountMyAccountActivity activity;
	private final Dialog dialog;

	DismissClickListener(DoctorAccountMyAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
