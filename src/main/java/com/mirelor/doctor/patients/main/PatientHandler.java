package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 咨询详情页的消息: 1 详情仍在请求中(关闭进度), 2 图片上传失败
 */
class PatientHandler extends Handler {
	private final DoctorQuestionDetailActivity activity;

	PatientHandler(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 2) {
			ToastUtils.ToastMessage(activity, R.string.user_data_post_fiale_msg);
		}
	}
}
