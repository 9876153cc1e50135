package com.mirelor.doctor.patients.main;

import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.lorremex.main.views.UserCommentView;

/**
 * 点评论中的名字: 回复此人(输入框填入回复前缀)
 */
class HeadClickListener implements UserCommentView.OnUserNameClickListener {
	private final DoctorQuestionDetailActivity activity;

	HeadClickListener(DoctorQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeadClick(String userName, String userSn) {
		onClick(userName, userSn);
	}

	@Override
	public void onItemClick(String userName, String userSn, int pos) {
		onClick(userName, userSn);
	}

	@Override
	public void onClick(String userName, String userSn) {
		String name = TextUtils.isEmpty(userName) ? activity.getString(R.string.anony_user) : userName;
		activity.replyPrefix = activity.getString(R.string.ask_question_comment_reply) + " " + name + ":";
		activity.replyEditText.setText(activity.replyPrefix);
		activity.replyEditText.setSelection(activity.replyPrefix.length());
		activity.replyEditText.requestFocus();
		activity.replyToUserSn = userSn;
		activity.replyToName = name;
	}
}
