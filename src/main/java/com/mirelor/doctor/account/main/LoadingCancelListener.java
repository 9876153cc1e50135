package com.mirelor.doctor.account.main;

import android.content.DialogInterface;

import com.mirelor.common.net.client.RequestClient;
import com.mirelor.user.main.UserUrls;

/**
 * 取消登录进度时取消登录请求
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private final DoctorAccountLoginActivity activity;

	LoadingCancelListener(DoctorAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestClient.getClient(activity).cancelRequest(UserUrls.login);
	}
}
