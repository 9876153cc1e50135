package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

/**
 * 完成: 把勾选的患者(SELECTED)交回调用页
 */
class RightTextClickListener implements View.OnClickListener {
	private final DoctorAccountSelectPatientActivity activity;

	RightTextClickListener(DoctorAccountSelectPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedPatients.clear();
		if (activity.patients != null) {
			for (ModelPatient patient : activity.patients) {
				if (patient.isChecked()) {
					activity.selectedPatients.add(patient);
				}
			}
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra(DoctorAccountSelectPatientActivity.SELECTED,
				new ArrayList<ModelPatient>(activity.selectedPatients));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
