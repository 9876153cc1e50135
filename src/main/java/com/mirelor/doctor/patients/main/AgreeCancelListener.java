package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 暂不处理患者的申请: 关闭对话框
 */
class AgreeCancelListener implements View.OnClickListener {
	private final DoctorPatientsListFragment fragment;
	private final ModelPatient patient;
	private final Dialog dialog;

	AgreeCancelListener(DoctorPatientsListFragment fragment, ModelPatient patient, Dialog dialog) {
		this.fragment = fragment;
		this.patient = patient;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
