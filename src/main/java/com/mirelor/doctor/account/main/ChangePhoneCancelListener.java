package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 取消更改已绑定的手机
 */
class ChangePhoneCancelListener implements View.OnClickListener {
	private final DoctorAccountManagerActivity activity;
	private final Dialog dialog;

	ChangePhoneCancelListener(DoctorAccountManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
