package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * DoctorAccountLoginActivity 的消息: CODE_DIALOG_DISMISS 关闭登录进度
 */
class LoginHandler extends Handler {
	private final DoctorAccountLoginActivity activity;

	LoginHandler(DoctorAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.dismissLoadingDialog();
		}
	}
}
