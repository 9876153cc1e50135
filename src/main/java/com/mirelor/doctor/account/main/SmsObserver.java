package com.mirelor.doctor.account.main;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信变化时让页面读验证码
 */
class SmsObserver extends ContentObserver {
	private final DoctorAccountResetPhoneNumberActivity activity;

	SmsObserver(DoctorAccountResetPhoneNumberActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.sendCheckMessage();
	}
}
