package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONObject;

import app.database.UserDbManager;

/**
 * 更换手机号的回应: 成功时保存新手机号并关闭页面
 */
class ChangeMobileCallback implements IRequestClient.RequestListener {
	private final DoctorAccountResetPhoneNumberActivity activity;

	ChangeMobileCallback(DoctorAccountResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingDialog.dismiss();
		if (result == null || result.optInt("s") != -200) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		UserDbManager db = UserDbManager.getInstance(activity);
		SafeInfo safe = db.getSafeInfoBySn(activity.appContext.getActiveUser().getSn());
		if (safe != null) {
			safe.setMobile_number(activity.mobileEdit.getText());
			safe.setMobile_checked(true);
			db.updateSafeInfo(safe);
		}
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
