package com.mirelor.doctor.account.main;

import android.widget.CompoundButton;

import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 全选框: 选中时勾选全部患者; 在全部已勾选时取消则取消全部
 * (单项取消使全选框取消时, 其它项不变)
 */
class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final DoctorAccountSelectPatientActivity activity;

	SelectAllCheckedListener(DoctorAccountSelectPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.patients == null) {
			return;
		}
		if (!isChecked) {
			for (ModelPatient patient : activity.patients) {
				if (!patient.isChecked()) {
					return;
				}
			}
		}
		for (ModelPatient patient : activity.patients) {
			patient.setIsChecked(isChecked);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
