package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

import app.navigation2.RouteRegistry;

/**
 * 确定更改已绑定的手机: 打开更换手机号页面
 */
class ChangePhoneClickListener implements View.OnClickListener {
	private final DoctorAccountManagerActivity activity;
	private final Dialog dialog;

	ChangePhoneClickListener(DoctorAccountManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RouteRegistry.getInstance(activity).showActivity(18212);
	}
}
