package com.mirelor.doctor.patients.main;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

import app.chat2.SendMessageCallback;

/**
 * 添加患者的请求已发出: 关闭页面; 发送失败时提示
 */
class AddFriendCallback implements SendMessageCallback {
	private final DoctorOperationActivity activity;

	AddFriendCallback(DoctorOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendMessageSuccess() {
		activity.finish();
	}

	@Override
	public void onSendMessageError() {
		ToastUtils.ToastMessage(activity, R.string.toast_send_failed_network);
	}
}
