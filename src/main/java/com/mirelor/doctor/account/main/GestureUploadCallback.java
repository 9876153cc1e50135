package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;

import org.json.JSONObject;

/**
 * 手势密码已上传: 记到本地认证信息并关闭页面(交回所设手势); 失败时不交回手势
 */
class GestureUploadCallback implements IRequestClient.RequestListener {
	private final DoctorAccountGesturePassActivity activity;
	private final String gesture;

	GestureUploadCallback(DoctorAccountGesturePassActivity activity, String gesture) {
		this.activity = activity;
		this.gesture = gesture;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (result == null || result.optInt("s") != -200) {
			activity.password.clear();
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		DoctorAccountDao dao = DoctorAccountDao.getInstance(activity);
		String sn = ((AppContext) activity.getApplication()).getActiveUser().getSn();
		DoctorAuthenticationInfoBean info = dao.queryDoctorAuthenticationInfoBySn(sn);
		if (info != null) {
			info.setGesture(gesture);
			dao.updateDoctorAuthentication(info);
		}
		activity.onBackPressed();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.password.clear();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
