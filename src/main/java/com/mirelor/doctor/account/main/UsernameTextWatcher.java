package com.mirelor.doctor.account.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 用户名改变时清空密码
 */
class UsernameTextWatcher implements TextWatcher {
	private final DoctorAccountLoginActivity activity;

	UsernameTextWatcher(DoctorAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.passwordEdit != null) {
			activity.passwordEdit.setText("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
