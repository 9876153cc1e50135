package com.mirelor.doctor.patients.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.lorremex.main.bean.QuestionDetailResult;

import org.json.JSONObject;

/**
 * 问题详情的回应(d 中 list 为详情): 缓存并显示
 */
class DetailCallback implements IRequestClient.RequestListener {
	private final DoctorQuestionDetailActivity activity;

	DetailCallback(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.detailLoading = false;
		activity.loadingDialog.dismiss();
		JSONObject data = result == null ? null : result.optJSONObject("d");
		if (result == null || result.optInt("s") != -200 || data == null) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		activity.cacheManager.writeCacheString(data.toString(), String.valueOf(activity.consultation.getId()));
		QuestionDetailResult detail = activity.gson.fromJson(data.optString("list"), QuestionDetailResult.class);
		if (detail != null) {
			activity.questionDetail = detail;
			activity.showQuestionDetail();
		}
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.detailLoading = false;
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
