package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONObject;

import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.util.StringUtils;

/**
 * 修改密码的回应: 成功时记下新密码与已改过密码, 关闭页面
 */
class ResetPasswordListener implements IRequestClient.RequestListener {
	private final DoctorAccountResetPasswordActivity activity;

	ResetPasswordListener(DoctorAccountResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.sendHandlerMessage();
		if (result == null || result.optInt("s") != -200) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		AppSettings.getInstance(activity).setLoginpassword("MD5:" + StringUtils.MD5(activity.newPasswordInput.getText()));
		UserDbManager db = UserDbManager.getInstance(activity);
		SafeInfo safe = db.getSafeInfoBySn(activity.appContext.getActiveUser().getSn());
		if (safe != null) {
			safe.setPass_reset(true);
			db.updateSafeInfo(safe);
		}
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.sendHandlerMessage();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
