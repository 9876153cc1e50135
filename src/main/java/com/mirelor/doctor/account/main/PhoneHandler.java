package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * 更换手机号页的消息: 100 收到短信, 读出验证码填入
 */
class PhoneHandler extends Handler {
	private final DoctorAccountResetPhoneNumberActivity activity;

	PhoneHandler(DoctorAccountResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			String code = activity.readSmsCode();
			if (code != null) {
				activity.codeEdit.setText(code);
			}
		}
	}
}
