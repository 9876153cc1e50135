package com.mirelor.doctor.account.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点患者一行: 切换该患者的勾选
 */
class PatientItemClickListener implements AdapterView.OnItemClickListener {
	private final DoctorAccountSelectPatientActivity activity;

	PatientItemClickListener(DoctorAccountSelectPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean checked = !activity.patients.get(position).isChecked();
		activity.setCheckedState(position, checked);
		activity.adapter.notifyDataSetChanged();
	}
}
