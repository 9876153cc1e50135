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
 * 医生登录的回应: 成功则保存账号并进入医生主页, 否则提示服务器的信息
 */
class LoginResponseListener implements IRequestClient.RequestListener {
	private final DoctorAccountLoginActivity activity;

	LoginResponseListener(DoctorAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.dismissLoadingDialog();
		if (result == null || result.optInt("s") != -200) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		JSONObject data = result.optJSONObject("d");
		if (data == null) {
			return;
		}
		User user = User.fromJSON(data);
		user.setActived(true);
		UserDbManager db = UserDbManager.getInstance(activity);
		if (db.queryUserBySn(user.getSn()) == null) {
			db.addUser(user);
		} else {
			db.updateUser(user);
		}
		((AppContext) activity.getApplication()).setActiveUser(user);
		activity.saveLoginUserName();
		activity.saveLoginPassword();
		activity.startActivity(new Intent(activity, DoctorMainActivity.class));
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.dismissLoadingDialog();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
