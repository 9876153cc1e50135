package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 发送验证码的回应: 失败时提示并恢复获取按钮
 */
class SendMobileCodeListener implements IRequestClient.RequestListener {
	private final DoctorAccountRegisterActivity activity;

	SendMobileCodeListener(DoctorAccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (result == null || result.optInt("s") != -200) {
			activity.sendCountdownMessage();
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
		}
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.sendCountdownMessage();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
