package com.mirelor.data.main;

import android.view.View;

/**
 * 左侧用户名：点击选择要查看的用户
 */
class LeftIconListener implements View.OnClickListener {

	private final DataMainFragment fragment;

	LeftIconListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFriendList(v);
	}
}
