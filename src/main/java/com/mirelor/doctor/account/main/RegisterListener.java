package com.mirelor.doctor.account.main;

import android.content.Intent;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

import app.database.UserDbManager;

/**
 * 注册的回应: 成功时保存并登录新账号, 进入医生主页
 */
class RegisterListener implements IRequestClient.RequestListener {
	private final DoctorAccountRegisterOverActivity activity;

	RegisterListener(DoctorAccountRegisterOverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.sendHandlerMessage();
		if (result == null || result.optInt("s") != -200 || result.optJSONObject("d") == null) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		User user = User.fromJSON(result.optJSONObject("d"));
		user.setActived(true);
		UserDbManager.getInstance(activity).addUser(user);
		((AppContext) activity.getApplication()).setActiveUser(user);
		activity.startActivity(new Intent(activity, DoctorMainActivity.class));
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.sendHandlerMessage();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
