package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 手机号检查的回应: 可用则发送验证码
 */
class CheckRegisterCallback implements IRequestClient.RequestListener {
	private final DoctorAccountResetPhoneNumberActivity activity;

	CheckRegisterCallback(DoctorAccountResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (result != null && result.optInt("s") == -200) {
			activity.sendCode();
		} else {
			activity.loadingDialog.dismiss();
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
		}
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
