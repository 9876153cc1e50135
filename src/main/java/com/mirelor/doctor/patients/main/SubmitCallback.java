package com.mirelor.doctor.patients.main;

import android.app.Activity;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

import app.photopicker.PhotoBitmapUtils;

/**
 * 回复已提交: 清空输入与所选图片, 重新读取详情
 */
class SubmitCallback implements IRequestClient.RequestListener {
	private final DoctorQuestionDetailActivity activity;

	SubmitCallback(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.loadingDialog.dismiss();
		if (result == null || result.optInt("s") != -200) {
			ToastUtils.ToastMessage(activity, result == null ? "" : result.optString("m"));
			return;
		}
		activity.replyEditText.setText("");
		activity.replyPrefix = "";
		activity.replyToUserSn = null;
		PhotoBitmapUtils.getDrr().clear();
		activity.picAdapter.loading();
		activity.picGrid.setVisibility(View.GONE);
		ToastUtils.ToastMessage(activity, R.string.user_data_post_success_msg);
		activity.setResult(Activity.RESULT_OK);
		activity.detailLoading = false;
		activity.requestDetail();
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.loadingDialog.dismiss();
		ToastUtils.ToastMessage(activity, e.getMessage());
	}
}
