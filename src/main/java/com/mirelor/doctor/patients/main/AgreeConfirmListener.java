package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 同意患者的申请
 */
class AgreeConfirmListener implements View.OnClickListener {
	private final DoctorPatientsListFragment fragment;
	private final Dialog dialog;
	private final ModelPatient patient;

	AgreeConfirmListener(DoctorPatientsListFragment fragment, Dialog dialog, ModelPatient patient) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.patient = patient;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		int position = fragment.patientAdapter.getList().indexOf(patient);
		if (position >= 0) {
			fragment.onAgreeClicked(position);
		}
	}
}
