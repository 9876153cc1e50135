package com.mirelor.doctor.account.main;

import android.os.Handler;

/**
 * DoctorAccountMyAccountActivity 的消息处理(该页面不发消息)
 */
class AccountHandler extends Handler {
	private final DoctorAccountMyAccountActivity activity;

	AccountHandler(DoctorAccountMyAccountActivity activity) {
		this.activity = activity;
	}
}
