package com.mirelor.doctor.patients.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 备注输入: 显示已输入的字数
 */
class RemarkTextWatcher implements TextWatcher {
	private final DoctorPatientsRemarkActivity activity;

	RemarkTextWatcher(DoctorPatientsRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.watchedText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.remarkCount = s.length();
		activity.countView.setText(String.valueOf(activity.remarkCount));
	}
}
