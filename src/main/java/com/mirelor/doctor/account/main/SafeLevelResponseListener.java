package com.mirelor.doctor.account.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.user.db.bean.SafeInfo;

import org.json.JSONObject;

import app.database.UserDbManager;

/**
 * 账户安全信息的回应: 保存并显示
 */
class SafeLevelResponseListener implements IRequestClient.RequestListener {
	private final DoctorAccountManagerActivity activity;

	SafeLevelResponseListener(DoctorAccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (result == null || result.optInt("s") != -200 || result.optJSONObject("d") == null) {
			return;
		}
		SafeInfo info = SafeInfo.fromJSON(result.optJSONObject("d"));
		info.setSn(activity.app.getActiveUser().getSn());
		UserDbManager.getInstance(activity).addSafeInfo(info);
		activity.safeInfo = info;
		activity.updateSafeInfoViews(info);
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
	}
}
