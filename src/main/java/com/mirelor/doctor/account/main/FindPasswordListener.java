package com.mirelor.doctor.account.main;

import android.os.Bundle;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

import app.navigation2.RouteRegistry;

/**
 * 找回密码的验证码已通过: 进入设置账号与新密码的页面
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
		Bundle bundle = new Bundle();
		bundle.putString("mobile", activity.phoneInput.getText().replaceAll("\\s*", ""));
		bundle.putString("code", activity.checkCodeInput.getText().toString());
		RouteRegistry.getInstance(activity).showActivity(18203, bundle);
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
