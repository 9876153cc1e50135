package com.mirelor.doctor.patients.main;

import android.view.View;
import android.view.inputmethod.EditorInfo;

/**
 * 保存备注(与输入法的完成键相同)
 */
class SaveClickListener implements View.OnClickListener {
	private final DoctorPatientsRemarkActivity activity;

	SaveClickListener(DoctorPatientsRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onEditorAction(activity.remarkEdit, EditorInfo.IME_ACTION_DONE, null);
	}
}
