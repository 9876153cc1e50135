package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;

/**
 * 修改用户名的结果: 1 成功(关闭页面), 其它为失败(obj 为提示)
 */
class UserNameHandler extends Handler {
	private final DoctorAccountResetUserNameActivity activity;

	UserNameHandler(DoctorAccountResetUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (msg.obj != null) {
			ToastUtils.ToastMessage(activity, String.valueOf(msg.obj));
		}
		if (msg.what == 1) {
			activity.finish();
		}
	}
}
