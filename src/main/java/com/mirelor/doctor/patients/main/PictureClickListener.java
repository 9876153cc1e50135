package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.lorremex.main.addpicture.QuestionDetailPicturePreview;

/**
 * 点问题图片: 打开大图预览(图片 JSON 与所点位置)
 */
class PictureClickListener implements AdapterView.OnItemClickListener {
	private final DoctorQuestionDetailActivity activity;
	private final String pictures;

	PictureClickListener(DoctorQuestionDetailActivity activity, String pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, QuestionDetailPicturePreview.class);
		intent.putExtra("preview_picture", pictures);
		intent.putExtra("current_position", position);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
