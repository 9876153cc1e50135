package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 找回密码的回应: 成功时提示服务器的信息(新密码), 回到登录页
 */
class FindPasswordListener implements IRequestClient.RequestListener {
	private final DoctorAccountRegisterActivity activity;

	FindPasswordListener(DoctorAccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingDialog.dismiss();
		if (result == null || result.optInt("s") != -200) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		ToastUtils.ToastMessage(activity, result.optString("m"));
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
