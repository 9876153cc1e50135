package com.mirelor.doctor.account.main;

import android.view.View;

/**
 * 点全选一行: 切换全选框
 */
class SelectAllClickListener implements View.OnClickListener {
	private final DoctorAccountSelectPatientActivity activity;

	SelectAllClickListener(DoctorAccountSelectPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkAll.setChecked(!activity.checkAll.isChecked());
	}
}
