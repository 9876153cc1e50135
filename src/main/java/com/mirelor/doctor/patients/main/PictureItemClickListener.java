package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.lorremex.main.addpicture.PhotoActivity;

import app.photopicker.PhotoBitmapUtils;

/**
 * 点所选图片一格: 最后的加号格打开相册, 其它格打开该图预览
 */
class PictureItemClickListener implements AdapterView.OnItemClickListener {
	private final DoctorQuestionDetailActivity activity;

	PictureItemClickListener(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == PhotoBitmapUtils.getBmp().size()) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, DoctorQuestionDetailActivity.PICK_PICTURE);
		} else {
			Intent intent = new Intent(activity, PhotoActivity.class);
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
	}
}
