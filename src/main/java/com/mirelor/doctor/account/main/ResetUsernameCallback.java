package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

import app.database.UserDbManager;

/**
 * 修改用户名的回应: 成功时保存新用户名并记下已改过
 */
class ResetUsernameCallback implements IRequestClient.RequestListener {
	private final DoctorAccountResetUserNameActivity activity;

	ResetUsernameCallback(DoctorAccountResetUserNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		boolean ok = result != null && result.optInt("s") == -200;
		if (ok) {
			User user = activity.appContext.getActiveUser();
			user.setName(activity.usernameEdit.getText());
			UserDbManager db = UserDbManager.getInstance(activity);
			db.updateUser(user);
			SafeInfo safe = db.getSafeInfoBySn(user.getSn());
			if (safe != null) {
				safe.setName_reset(true);
				db.updateSafeInfo(safe);
			}
		}
		activity.handler.obtainMessage(ok ? 1 : 0, result == null ? null : result.optString("m")).sendToTarget();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.handler.obtainMessage(0, e.getMessage()).sendToTarget();
	}
}
