package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;

import org.json.JSONObject;

/**
 * 手势密码已上传: 记到本地认证信息并关闭页面
 */
class FavItemClickListener implements IRequestClient.RequestListener {
	private final DoctorAccountGestureGuideActivity activity;
	private final String gesture;

	FavItemClickListener(DoctorAccountGestureGuideActivity activity, String gesture) {
		this.activity = activity;
		this.gesture = gesture;
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (result == null || result.optInt("s") != -200) {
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
		activity.finish();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
