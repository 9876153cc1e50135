package com.mirelor.doctor.patients.main;

import android.view.View;

import java.io.File;

import app.photopicker.PhotoBitmapUtils;
import app.photopicker.PhotoGridAdapter;

/**
 * 删除所选图片: 从选择与缓存中去掉, 没有图片时收起
 */
class PickerListener implements PhotoGridAdapter.OnDeleteListener {
	private final DoctorQuestionDetailActivity activity;

	PickerListener(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void delete(String path) {
		if (PhotoBitmapUtils.getDrr().remove(path)) {
			new File(path).delete();
			activity.picAdapter.loading();
		}
		if (PhotoBitmapUtils.getDrr().isEmpty()) {
			activity.picGrid.setVisibility(View.GONE);
		}
	}
}
