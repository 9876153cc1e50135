package com.mirelor.data.main;

import android.view.View;

/**
 * 标题显示用户名时，点击标题选择要查看的用户
 */
class TitleClickListener implements View.OnClickListener {

	private final DataMainFragment fragment;

	TitleClickListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFriendList(v);
	}
}
