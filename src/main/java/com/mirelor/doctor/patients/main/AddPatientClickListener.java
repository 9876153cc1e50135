package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏的添加患者: 打开查找患者页
 */
class AddPatientClickListener implements View.OnClickListener {
	private final DoctorPatientsListFragment fragment;

	AddPatientClickListener(DoctorPatientsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.startActivity(new Intent(fragment.getActivity(), DoctorSearchPatientActivity.class));
		}
	}
}
