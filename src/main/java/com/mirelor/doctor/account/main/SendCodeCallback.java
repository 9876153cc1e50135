package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 验证码已发送: 进入第二步, 显示验证码输入框
 */
class SendCodeCallback implements IRequestClient.RequestListener {
	private final DoctorAccountResetPhoneNumberActivity activity;

	SendCodeCallback(DoctorAccountResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingDialog.dismiss();
		if (result != null && result.optInt("s") == -200) {
			activity.step = 2;
			activity.codeEdit.setVisibility(View.VISIBLE);
			activity.phoneLine.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
		}
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
