package com.mirelor.doctor.patients.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点留言框时才显示光标
 */
class ContentTouchListener implements View.OnTouchListener {
	private final DoctorOperationActivity activity;

	ContentTouchListener(DoctorOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.contentView.setCursorVisible(true);
		}
		return false;
	}
}
