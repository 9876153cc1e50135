package com.mirelor.data.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * 查看其他用户数据时的统计标签：统计只显示自己的数据，按下时先切换回自己
 */
class TouchListener implements View.OnTouchListener {

	private final DataMainFragment fragment;

	TouchListener(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.isShowFriend()) {
			fragment.changeCurrentUser(fragment.ownUser, fragment.ownUserName);
		}
		// The touch still reaches the tab, so the statistic tab opens.
		return false;
	}
}
