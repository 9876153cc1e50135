package com.mirelor.doctor.patients.main;

import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.lorremex.main.bean.UserCommentItem;
import com.mirelor.lorremex.main.bean.UserCommentResult;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 回复列表一页的回应: 刷新时替换, 否则接在后面
 */
class CommentsCallback implements IRequestClient.RequestListener {
	private final DoctorQuestionDetailActivity activity;
	private final boolean refresh;

	CommentsCallback(DoctorQuestionDetailActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.commentsLoading = false;
		activity.listView.onRefreshComplete();
		JSONObject data = result == null ? null : result.optJSONObject("d");
		UserCommentResult comments = result != null && result.optInt("s") == -200 && data != null
				? activity.gson.fromJson(data.toString(), UserCommentResult.class) : null;
		if (comments != null && comments.getList() != null) {
			activity.addReplies(new ArrayList<UserCommentItem>(comments.getList()), refresh);
		} else if (!refresh) {
			activity.page--;
		}
	}

	@Override
	public void onFailure(JSONObject result, AppException e) {
		activity.commentsLoading = false;
		activity.listView.onRefreshComplete();
		if (!refresh) {
			activity.page--;
		}
	}
}
